/*
 * Response bean for customer-service contact details: a single object under data whose four
 * channels are plain strings.
 */
package com.velvara.sdklibrary.http.response;

/**
 * 客服与VIP客服数据，空值的一项不显示
 */
public class AccountServiceDataResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A missing channel leaves its field null and an empty value leaves it "", so test for both
     * before showing an entry.
     */
    public static class DataBean {
        private String qq;
        private String weixin;
        private String mail;
        private String phone;

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
