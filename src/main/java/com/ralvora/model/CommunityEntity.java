/*
 * One community list item, with every value kept as a String, the reply count and fee flag
 * included, so callers parse them themselves. Instances are plain Serializable data through
 * BaseEntity, with getters and setters and no validation.
 */
package com.ralvora.model;

public class CommunityEntity extends BaseEntity {
    
    private static final long serialVersionUID = -2257845613773137417L;

    /**
     * 标题
     */
    private String subject;
    
    /**
     * 时间
     */
    private String dateline;
    
    /**
     * 回复数
     */
    private String hf;
    
    /**
     * 是否要收费
     */
    private String isfree;
    
    /**
     * 详情
     */
    private String detailurl;
    
    /**
     * 图片
     */
    private String picfull;
    
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getDateline() {
        return dateline;
    }
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
    public String getHf() {
        return hf;
    }
    public void setHf(String hf) {
        this.hf = hf;
    }
    public String getIsfree() {
        return isfree;
    }
    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }
    public String getDetailurl() {
        return detailurl;
    }
    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
    /**
     * getPicUrl and setPicUrl read and write the same picfull field as getPicfull and setPicfull,
     * so a value set through either pair is returned by both getters.
     */
    public String getPicUrl() {
        return picfull;
    }
    public void setPicUrl(String picfull) {
        this.picfull = picfull;
    }
    public String getPicfull() {
        return picfull;
    }
    public void setPicfull(String picfull) {
        this.picfull = picfull;
    }
}
