/*
 * Groups five lists of ConInfoEntity items, one per kind of resource named in the field comments,
 * behind plain getters and setters. Each list is created empty, so a getter returns an empty list
 * rather than null unless a setter was given null.
 */
package com.ralvora.model;

import java.util.ArrayList;
import java.util.List;

public class ConInfoListEntity extends BaseEntity {
    private static final long serialVersionUID = -388503847901622299L;
    
    

    /**
     * 乐谱集合
     */
    private List<ConInfoEntity> yp = new ArrayList<ConInfoEntity>();
    
    /**
     * 乐谱 背景图url
     */
    private List<ConInfoEntity> sq = new ArrayList<ConInfoEntity>();
    
    /**
     * 发声器效果url
     */
    private List<ConInfoEntity> pno = new ArrayList<ConInfoEntity>();
    
    /**
     * 练耳主界面图集 背景图url
     */
    private List<ConInfoEntity> indC = new ArrayList<ConInfoEntity>();
    
    /**
     * 神秘男孩动画图集
     */
    private List<ConInfoEntity> mys = new ArrayList<ConInfoEntity>();

    public List<ConInfoEntity> getYp() {
        return yp;
    }

    /**
     * Each setter swaps in the caller's list object rather than copying it, so later changes to
     * that list show through the matching getter.
     */
    public void setYp(List<ConInfoEntity> yp) {
        this.yp = yp;
    }

    public List<ConInfoEntity> getSq() {
        return sq;
    }

    public void setSq(List<ConInfoEntity> sq) {
        this.sq = sq;
    }

    public List<ConInfoEntity> getPno() {
        return pno;
    }

    public void setPno(List<ConInfoEntity> pno) {
        this.pno = pno;
    }

    public List<ConInfoEntity> getIndC() {
        return indC;
    }

    public void setIndC(List<ConInfoEntity> indC) {
        this.indC = indC;
    }

    public List<ConInfoEntity> getMys() {
        return mys;
    }

    public void setMys(List<ConInfoEntity> mys) {
        this.mys = mys;
    }

}
