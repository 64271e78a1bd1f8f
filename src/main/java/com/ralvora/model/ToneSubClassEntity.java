/*
 * A category record with public name fields and an int image value. Each setter returns this, so
 * calls chain, for example new ToneSubClassEntity().setClassifiedName(a).setClassifiedEnName(b).
 */
package com.ralvora.model;

public class ToneSubClassEntity extends BaseEntity {
    
    private static final long serialVersionUID = 1L;

    /**
     * 分类 名字
     */
    public String classifiedName;
    /**
     * 分类小名字
     */
    public String classifiedEnName;
    
    /**
     * An int rather than a String. It defaults to 0 when never set.
     */
    public int classifiedImgSrc;
    
    public ToneSubClassEntity setClassifiedName(String classifiedName) {
        this.classifiedName = classifiedName;
        return this;
    }
    public ToneSubClassEntity setClassifiedEnName(String classifiedEnName) {
        this.classifiedEnName = classifiedEnName;
        return this;
    }
    public ToneSubClassEntity setClassifiedImgSrc(int classifiedImgSrc) {
        this.classifiedImgSrc = classifiedImgSrc;
        return this;
    }
    @Override
    public String toString() {
        // ToneBigClassEntity overrides this to print its child list too, which in turn calls this
        // method on each child.
        return "ToneSubClassEntity [classifiedName=" + classifiedName + ", classifiedEnName=" + classifiedEnName + ", classifiedImgSrc=" + classifiedImgSrc + "]";
    }
    
    
    
}
