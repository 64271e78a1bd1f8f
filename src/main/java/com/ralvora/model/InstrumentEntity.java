/*
 * One instrument list item. Title, price, sales channel, link and picture are all kept as Strings,
 * so price arithmetic needs parsing first. Serializable through BaseEntity.
 */
package com.ralvora.model;

public class InstrumentEntity extends BaseEntity {
    
    private static final long serialVersionUID = 7578409492553970001L;

    /**
     * 标题
     */
    private String list_title;
    
    /**
     * 价格
     */
    private String price;
    
    /**
     * 销售渠道
     */
    private String modes;
    
    /**
     * 详情
     */
    private String detailurl;
    
    /**
     * 图片
     */
    private String picfull;

    public String getList_title() {
        return list_title;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getModes() {
        return modes;
    }

    public void setModes(String modes) {
        this.modes = modes;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    /**
     * getPicUrl and setPicUrl are a second name for picfull: they share that field with getPicfull
     * and setPicfull.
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
