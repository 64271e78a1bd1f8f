/*
 * Serializable base type that the entity classes in this package extend.
 */
package com.ralvora.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    
    private static final long serialVersionUID = -1658003833578058239L;

}
