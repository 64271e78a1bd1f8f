/*
 * Holds three public String fields, each null until assigned, and prints all three in toString.
 * There is no other logic.
 */
package com.ralvora.model;

/**
 * 速度 相关
 */
public class VelocityArsEntity extends BaseEntity {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * velocity 相关
     */
    public String ams;
    public String bsm;
    public String xxj;
    
    @Override
    public String toString() {
        return "VelocityArsEntity [ams=" + ams + ", bsm=" + bsm + ", xxj=" + xxj+ "]";
    }
    
}
