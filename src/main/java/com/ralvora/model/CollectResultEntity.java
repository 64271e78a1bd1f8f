/*
 * Serializable holder for the result of a collect request: three int flags with getters and
 * setters and no logic. Each flag is 0 until set, so a reader cannot tell an unset flag from an
 * explicit 0.
 */
package com.ralvora.model;

public class CollectResultEntity extends BaseEntity {

    /**
     * 是否登录
     */
    private int islogin;
    /**
     * 是否已经收藏
     */
    private int iscollect;
    
    /**
     * 是否收藏成功
     */
    private int issuccess;
    
    private static final long serialVersionUID = -11124333L;
    
    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getIssuccess() {
        return issuccess;
    }

    public void setIssuccess(int issuccess) {
        this.issuccess = issuccess;
    }
    
}
