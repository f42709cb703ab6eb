/*
 * Holds a game role's server, name, level and update time as filled in by the game, serializable
 * for passing as one object. The uid is protected so SubmitRequest can read it back; here it has
 * only a setter.
 */
package com.velvara.sdklibrary.entity.role;

import java.io.Serializable;

/**
 * 游戏传入的角色信息，由游戏填写各字段
 */
public class SubmitRoleData implements Serializable {
    /**
     * Protected so subclasses such as SubmitRequest can expose it.
     */
    protected String uid;
    private int server_id;// 游戏服ID
    private String server_name;// 游戏服名称
    private int role_id;// 游戏角色ID
    private String role_name;// 游戏角色名称 string(30)
    private int role_level;// 游戏角色等级
    /**
     * An int of seconds, not milliseconds.
     */
    private int update_time;// 游戏角色信息更新时间（精确到秒）

    /**
     * Only setter for the uid here; SubmitRequest.getUid reads it.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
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

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
}
