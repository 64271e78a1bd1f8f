/*
 * Serializable wrapper around a list of InstrumentEntity items. The list is null until setEntities
 * stores the caller's list.
 */
package com.ralvora.model;

import java.util.ArrayList;

public class InstrumentListEntity extends BaseEntity {
    
    private static final long serialVersionUID = 5979249533179705030L;
    
    ArrayList<InstrumentEntity> entities;

    public ArrayList<InstrumentEntity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<InstrumentEntity> entities) {
        this.entities = entities;
    }
 
}
