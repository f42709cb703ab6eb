/*
 * Typed result of the login-family requests; everything under data except vip arrives as a string.
 */
package com.velvara.sdklibrary.http.response;

/**
 * 登录、自动登录、注册、手机登录的返回数据
 */
public class LoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a string, as UserData also stores it, so it copies across without conversion.
         */
        private String uid;
        private String code;
        /**
         * Split at the last ':' to get the host and the port text, then parse the port with
         * Integer.parseInt: "host:9000" gives port 9000.
         */
        private String socket_ip;// "host:port"
        private String token;
        /**
         * Only the exact string "true" means yes, so use "true".equals(auth) to fill UserData's
         * boolean; this also gives false for null.
         */
        private String auth;// "true" 已实名认证
        /**
         * Converted to a boolean the same way as auth.
         */
        private String phone;// "true" 已绑定手机
        /**
         * Already a boolean, unlike auth and phone, so it maps straight to UserData's vip.
         */
        private boolean vip;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSocket_ip() {
            return socket_ip;
        }

        public void setSocket_ip(String socket_ip) {
            this.socket_ip = socket_ip;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }
}
