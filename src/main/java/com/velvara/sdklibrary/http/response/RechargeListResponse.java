/*
 * Response bean for one page of the user's recharge history, nested as data.pagecount and
 * data.data in the same shape as the article list response.
 */
package com.velvara.sdklibrary.http.response;

import java.util.List;

/**
 * 充值记录，分页
 */
public class RechargeListResponse extends BaseResponse {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Total page count; 0 when the key is absent.
         */
        private int pagecount;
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
         * 一条充值记录（RechargeListAdapter 显示）
         */
        public static class DataBean {
            private String cp_order_num;// 游戏订单编号
            /**
             * A string count of fen, so divide the parsed value by 100 to get yuan: "600" shows as
             * 6.00.
             */
            private String total_fee;// 充值金额(分)
            /**
             * In seconds, so multiply by 1000 before formatting with Java date APIs.
             */
            private String addtime;// 下单时间，秒
            /**
             * A string, so compare with "1".equals(status) instead of treating it as a number.
             */
            private String status;// 0 未支付，1 已支付

            public String getCp_order_num() {
                return cp_order_num;
            }

            public void setCp_order_num(String cp_order_num) {
                this.cp_order_num = cp_order_num;
            }

            public String getTotal_fee() {
                return total_fee;
            }

            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
