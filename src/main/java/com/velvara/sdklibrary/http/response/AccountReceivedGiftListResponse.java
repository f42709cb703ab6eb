/*
 * Response bean for the gift packs the user has already claimed: a list under data, each entry
 * with a name, a description and an activation code, mapped by fastjson through getters and
 * setters.
 */
package com.velvara.sdklibrary.http.response;

import java.util.List;

/**
 * 用户已领取的礼包列表
 */
public class AccountReceivedGiftListResponse extends BaseResponse {
    private List<GiftData> data;

    public List<GiftData> getData() {
        return data;
    }

    public void setData(List<GiftData> data) {
        this.data = data;
    }

    /**
     * A different type from AccountGiftListResponse.GiftData. It has no giftId or claim status but
     * adds activationCode, so the two cannot be swapped for each other.
     */
    public static class GiftData {
        private String giftName;
        private String description;
        private String activationCode;// 激活码

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getActivationCode() {
            return activationCode;
        }

        public void setActivationCode(String activationCode) {
            this.activationCode = activationCode;
        }
    }
}
