/*
 * Response bean that carries a server-generated username and password under data, both as plain
 * strings.
 */
package com.velvara.sdklibrary.http.response;

/**
 * 注册时服务器生成的随机账号和密码
 */
public class RandomAccountResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The keys are lowercase username and password, while UserData uses userName and pwd, so
     * fastjson cannot map one bean onto the other by name.
     */
    public static class DataBean {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
