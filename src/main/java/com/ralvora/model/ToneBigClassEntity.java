/*
 * A top-level tone category. It inherits the name, short name and image fields of
 * ToneSubClassEntity and adds a child list that starts empty.
 */
package com.ralvora.model;

import java.util.ArrayList;

public class ToneBigClassEntity extends ToneSubClassEntity  {

    private static final long serialVersionUID = -526305940675686663L;

    /**
     * Returns this for chaining. Inherited setters return ToneSubClassEntity, so a chain ending on
     * one of them needs a cast back to this type.
     */
    public ToneBigClassEntity setSubClassArr(ArrayList<ToneSubClassEntity> subClassArr) {
        this.subClassArr = subClassArr;
        return this;
    }
    public ArrayList<ToneSubClassEntity> subClassArr = new ArrayList<ToneSubClassEntity>();

    @Override
    public String toString() {
        return "ToneBigClassEntity [subClassArr=" + subClassArr + ", classifiedName=" + classifiedName + ", classifiedEnName=" + classifiedEnName + ", classifiedImgSrc=" + classifiedImgSrc + "]";
    }
    
}
