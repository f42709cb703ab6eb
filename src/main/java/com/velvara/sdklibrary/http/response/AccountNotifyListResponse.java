/*
 * Response bean for a paged article list, nested as data.pagecount and data.data. Each entry has
 * the same fields as NotifyInfo, but all of them are strings.
 */
package com.velvara.sdklibrary.http.response;

import java.util.List;

/**
 * 文章列表：type 1 公告，type 2 常见问题
 */
public class AccountNotifyListResponse extends BaseResponse {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Total number of pages the server reports; it is a primitive int, so it is 0 when the key
         * is absent.
         */
        private int pagecount;
        /**
         * Articles on the current page; null when the key is absent.
         */
        private List<DataBean> data;

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Every field is a String, so id, addtime and isstrong must be parsed to numbers before
         * they can fill NotifyInfo's int and long fields.
         */
        public static class DataBean {
            private String id;
            /**
             * In seconds, while Java time APIs take milliseconds, so multiply by 1000 first: "60"
             * becomes 60000.
             */
            private String addtime;// 发布时间，秒
            private String isstrong;
            private String title;
            private String color;
            private String shorttitle;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getIsstrong() {
                return isstrong;
            }

            public void setIsstrong(String isstrong) {
                this.isstrong = isstrong;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getShorttitle() {
                return shorttitle;
            }

            public void setShorttitle(String shorttitle) {
                this.shorttitle = shorttitle;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
