/*
 * Response bean for a game's gift pack list under data, filled by fastjson through its setters and
 * also written back out for caching.
 */
package com.velvara.sdklibrary.http.response;

import java.util.List;

/**
 * 游戏礼包列表（CacheManager 以 fastjson 缓存）
 */
public class AccountGiftListResponse extends BaseResponse {
    private List<GiftData> data;

    public List<GiftData> getData() {
        return data;
    }

    public void setData(List<GiftData> data) {
        this.data = data;
    }

    /**
     * One gift pack; fastjson maps the keys giftId, giftName and description through the matching
     * getters and setters.
     */
    public static class GiftData {
        private int giftId;
        private String giftName;
        private String description;
        /**
         * 0 可领取，1 已领完，2 已领取。fastjson 写出时不认返回 int 的 isReceived()，
         * 所以此字段为 public，缓存才能保留领取状态。
         */
        public int isReceived;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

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

        /**
         * Returns the int claim code, not a boolean; 0, 1 and 2 are the only codes documented on
         * the field.
         */
        public int isReceived() {
            return isReceived;
        }

        public void setIsReceived(int isReceived) {
            this.isReceived = isReceived;
        }
    }
}
