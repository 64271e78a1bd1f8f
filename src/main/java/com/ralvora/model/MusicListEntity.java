/*
 * Serializable wrapper holding an ArrayList of MusicEntity items. The list stays null until
 * setEntities stores a caller's list.
 */
package com.ralvora.model;

import java.util.ArrayList;

public class MusicListEntity extends BaseEntity {

    private static final long serialVersionUID = 1512120918421066180L;
    
    ArrayList<MusicEntity> entities;

    public ArrayList<MusicEntity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<MusicEntity> entities) {
        this.entities = entities;
    }

}
