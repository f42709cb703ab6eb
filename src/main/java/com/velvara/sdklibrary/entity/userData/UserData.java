/*
 * Holds one signed-in account's identity, credentials and status flags as a plain bean that
 * fastjson reads and writes through its getters and setters. The pairs getIsAuth/setIsAuth and
 * getIsPhone/setIsPhone give fastjson the property names isAuth and isPhone, while isVip/setVip
 * gives the property vip.
 */
package com.velvara.sdklibrary.entity.userData;

/**
 * 本地保存的用户信息（UserDataManager 以 fastjson 存取）
 */
public class UserData {
    /**
     * Server account id, kept as a string.
     */
    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private boolean isAuth;// 是否实名认证
    private boolean isPhone;// 是否绑定手机
    private boolean vip;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public boolean getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
