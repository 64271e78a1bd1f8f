/*
 * Holds one VerMode in the field data, which stays null until set.
 */
package com.ralvora.model;

// 请求yp detail 版本控制 的结果数据
public class YpVerModel {

    public VerMode data;

    public VerMode getData() {
        return data;
    }

    public void setData(VerMode data) {
        this.data = data;
    }
}
