/*
 * Serializable wrapper around a list of CommunityEntity items. The list stays null until
 * setEntities stores the caller's own list object.
 */
package com.ralvora.model;

import java.util.ArrayList;

public class CommunityListEntity extends BaseEntity {
    
    private static final long serialVersionUID = 5979249533179705030L;
    
    ArrayList<CommunityEntity> entities;

    public ArrayList<CommunityEntity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<CommunityEntity> entities) {
        this.entities = entities;
    }
 
}
