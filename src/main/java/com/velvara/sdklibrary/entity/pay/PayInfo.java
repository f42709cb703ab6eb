/*
 * Holds one purchase as filled in by the game, serializable so it can be passed as one object. The
 * uid has a setter but no getter here, while every other field has both.
 */
package com.velvara.sdklibrary.entity.pay;

import java.io.Serializable;

/**
 * 游戏传入的支付信息，由游戏填写各字段
 */
public class PayInfo implements Serializable {
    /**
     * Write-only in this class.
     */
    private String uid;
    private int server_id;// 游戏服务器ID
    private int role_id;// 游戏角色ID
    private String role_name;// 游戏角色名称 string(30)
    private int role_level;// 游戏角色等级
    private String cp_order_num;// 游戏订单编号(唯一) string(64)
    /**
     * Whole fen as an int, so 600 means 6.00 yuan.
     */
    private int total_fee;// 充值金额总数(分)
    private String ext;// cp透传字段 string(255)
    private String appstore_id;// 苹果商店商品ID

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getCp_order_num() {
        return cp_order_num;
    }

    public void setCp_order_num(String cp_order_num) {
        this.cp_order_num = cp_order_num;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    /**
     * No checks: zero or negative amounts are stored as given.
     */
    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAppstore_id() {
        return appstore_id;
    }

    public void setAppstore_id(String appstore_id) {
        this.appstore_id = appstore_id;
    }
}
