/*
 * Version data carried inside YpVerModel: three public String fields, also reachable through
 * getters and setters. It does not extend BaseEntity, so it is not Serializable.
 */
package com.ralvora.model;

public class VerMode {

    public String isfree;

    public String lastupdate;

    public String ypadver;

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public String getYpadver() {
        return ypadver;
    }

    public void setYpadver(String ypadver) {
        this.ypadver = ypadver;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

}
