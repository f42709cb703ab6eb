/*
 * Response type that adds two strings, an H5 game URL and a game id, to what BaseResponse carries.
 * The fields are public, so the getters and setters are only one way to reach them.
 */
package com.velvara.sdklibrary.entity;

import com.velvara.sdklibrary.http.response.BaseResponse;

/**
 * 初始化返回信息
 */

public class InitInfo extends BaseResponse {

    /**
     * h5游戏地址
     */
    public String h5_game_url;
    /**
     * h5游戏id
     */
    public String game_id;

    public String getH5_game_url() {
        return h5_game_url;
    }

    public void setH5_game_url(String h5_game_url) {
        this.h5_game_url = h5_game_url;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

}
