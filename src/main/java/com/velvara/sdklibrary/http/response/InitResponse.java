/*
 * Response bean for SDK initialization, nested as data.update with three sections: full for a
 * whole-package update, hot for hot updates and h5 for switching the game address. fastjson fills
 * a level only when its key is present, so a caller that walks getData().getUpdate().getFull()
 * must null-check each step. Field names keep the server's snake_case because fastjson derives the
 * JSON keys from the getter and setter names.
 */
package com.velvara.sdklibrary.http.response;

/**
 * 初始化返回数据：data.update 中的整包更新、热更新与H5切换信息
 */
public class InitResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing, and then none of the three update sections exists.
         */
        private UpdateBean update;

        public UpdateBean getUpdate() {
            return update;
        }

        public void setUpdate(UpdateBean update) {
            this.update = update;
        }

        public static class UpdateBean {
            /**
             * Null when no whole-package update is offered.
             */
            private FullBean full;
            /**
             * The class has no fields, so any keys inside hot are ignored and the only information
             * is whether the object is present.
             */
            private HotBean hot;
            /**
             * Null when no address switch is configured.
             */
            private H5Bean h5;

            public FullBean getFull() {
                return full;
            }

            public void setFull(FullBean full) {
                this.full = full;
            }

            public HotBean getHot() {
                return hot;
            }

            public void setHot(HotBean hot) {
                this.hot = hot;
            }

            public H5Bean getH5() {
                return h5;
            }

            public void setH5(H5Bean h5) {
                this.h5 = h5;
            }

            /**
             * 整包更新
             */
            public static class FullBean {
                /**
                 * Kept as a string, and plain string comparison puts "1.10" before "1.9", so
                 * compare versions numerically, one part at a time.
                 */
                private String sdk_version;
                /**
                 * Any value other than 2 leaves the update optional; a missing key gives 0.
                 */
                private int type;// 2 强制更新
                private String description;
                private String package_size;
                private String package_version;
                private String download;// 下载地址

                public String getSdk_version() {
                    return sdk_version;
                }

                public void setSdk_version(String sdk_version) {
                    this.sdk_version = sdk_version;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getPackage_size() {
                    return package_size;
                }

                public void setPackage_size(String package_size) {
                    this.package_size = package_size;
                }

                public String getPackage_version() {
                    return package_version;
                }

                public void setPackage_version(String package_version) {
                    this.package_version = package_version;
                }

                public String getDownload() {
                    return download;
                }

                public void setDownload(String download) {
                    this.download = download;
                }
            }

            /**
             * 热更新（暂无字段使用）
             */
            public static class HotBean {
            }

            /**
             * H5游戏地址切换
             */
            public static class H5Bean {
                /**
                 * A primitive int, so it is 0 when the key is absent.
                 */
                private int new_game_id;
                private String game_url;
                /**
                 * Milliseconds, unlike the second-based times in the list responses, so it can be
                 * compared directly with System.currentTimeMillis().
                 */
                private long update_time;// 毫秒
                /**
                 * A missing key gives 0, so an h5 object without a type reads as the no-switch
                 * case.
                 */
                private int type;// 0 不切换，1 仅新用户，2 到时切换

                public int getNew_game_id() {
                    return new_game_id;
                }

                public void setNew_game_id(int new_game_id) {
                    this.new_game_id = new_game_id;
                }

                public String getGame_url() {
                    return game_url;
                }

                public void setGame_url(String game_url) {
                    this.game_url = game_url;
                }

                public long getUpdate_time() {
                    return update_time;
                }

                public void setUpdate_time(long update_time) {
                    this.update_time = update_time;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
