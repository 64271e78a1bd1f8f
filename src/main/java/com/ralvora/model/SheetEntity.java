/*
 * Sheet metadata kept in public fields that callers assign directly. Only the id is set by the
 * constructor, so the other strings start null and the ints start 0.
 */
package com.ralvora.model;

public class SheetEntity extends BaseEntity {
    
    private static final long serialVersionUID = -8062197731173094187L;

    public int yp_id;

    /**
     * 乐谱名称
     */
    public String yp_title;

    /**
     * 乐谱 路由key
     */
    public String yp_key;

    /**
     * 乐谱 key note
     */
    public int yp_key_note;
    /**
     * 乐谱页数
     */
    public int yp_page_count;

    /**
     * 乐谱宽度
     */
    public int yp_page_width;

    /**
     * 乐谱高度
     */
    public int yp_page_height;

    /**
     * 乐谱编辑 时间
     */
    public int yp_create_time;

    /**
     * 是否有大跳
     */
    public int yp_is_dadiao;

    /**
     * 是否有延音数据
     */
    public int yp_is_yanyin;

    public String ypad_url;
    public String ypad_url2;
    public byte[] ypadData;


    /**
     * Takes only the id. Every other field, including the byte data in ypadData, must be assigned
     * after construction.
     */
    public SheetEntity(int id) {
        this.yp_id = id;
    }
    
}
