/*
 * Holds the result of a membership query as three int fields, with getters, setters and a
 * toString. Unlike the BaseEntity types, it is not Serializable.
 */
package com.ralvora.model;

public class VipMax {
    /**
     * 是否成功
     */
    private int success;

    /**
     * 是否是会员
     */
    private int is_paid;
    
    /**
     * 最大的下载乐谱数
     */
    private int max_offline_count;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getMax_offline_count() {
        return max_offline_count;
    }

    public void setMax_offline_count(int max_offline_count) {
        this.max_offline_count = max_offline_count;
    }

    @Override
    public String toString() {
        // Output is labelled VipMaxCount, not VipMax.
        return "VipMaxCount [success=" + success + ", is_paid=" + is_paid + ", max_offline_count=" + max_offline_count
                + "]";
    }

    /**
     * Takes the ints in the order success, is_paid, max_offline_count. Swapping two of them still
     * compiles, so check the argument order.
     */
    public VipMax(int success, int is_paid, int max_offline_count) {
        super();
        this.success = success;
        this.is_paid = is_paid;
        this.max_offline_count = max_offline_count;
    }
    
    /**
     * Leaves every field at 0, for code that fills the object through setters.
     */
    public VipMax() {
        super();
    }
    
}
