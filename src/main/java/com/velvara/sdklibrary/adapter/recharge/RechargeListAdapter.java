/*
 * Shows recharge records, one row per order, through a holder that turns the server's string
 * fields into readable text. Amount and time are parsed as numbers; when parsing fails, the raw
 * string is shown instead, so a malformed record still fills its row.
 */
package com.velvara.sdklibrary.adapter.recharge;

import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.http.response.RechargeListResponse;
import com.velvara.sdklibrary.util.GetResIdUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 充值记录列表Adapter
 */
public class RechargeListAdapter extends BaseRecyclerViewAdapter<RechargeListResponse.DataBeanX.DataBean> {

    public RechargeListAdapter(List<RechargeListResponse.DataBeanX.DataBean> data) {
        super(data);
    }

    @Override
    protected String getItemLayoutName() {
        return "item_recharge";
    }

    @Override
    protected BaseHolder<RechargeListResponse.DataBeanX.DataBean> createHolder(View itemView) {
        return new RechargeHolder(itemView);
    }

    /**
     * 充值记录Holder: order number, amount in yuan, order date and paid state
     */
    private static class RechargeHolder extends BaseHolder<RechargeListResponse.DataBeanX.DataBean> {
        private TextView mTvwOrder;
        private TextView mTvwMoney;
        private TextView mTvwTime;
        private TextView mTvwStatus;

        RechargeHolder(View itemView) {
            super(itemView);
            // Ids are looked up by name through GetResIdUtil rather than by R constants.
            mTvwOrder = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_recharge_order"));
            mTvwMoney = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_recharge_money"));
            mTvwTime = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_recharge_time"));
            mTvwStatus = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_recharge_status"));
        }

        @Override
        public void setData(RechargeListResponse.DataBeanX.DataBean data, int position) {
            mTvwOrder.setText(data.getCp_order_num());
            // total_fee 单位为分, addtime 单位为秒
            try {
                // For example "12345" fen shows as 123.45元; the decimal mark follows the device
                // locale.
                mTvwMoney.setText(String.format(Locale.getDefault(), "%.2f元", Long.parseLong(data.getTotal_fee()) / 100.0));
            } catch (NumberFormatException e) {
                // Non-numeric or null fee text is shown as it came.
                mTvwMoney.setText(data.getTotal_fee());
            }
            try {
                // The seconds value is parsed to a long, so the multiplication by 1000 happens in
                // long arithmetic and cannot overflow an int.
                mTvwTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        .format(new Date(Long.parseLong(data.getAddtime()) * 1000)));
            } catch (NumberFormatException e) {
                // Non-numeric or null time text is shown as it came.
                mTvwTime.setText(data.getAddtime());
            }
            // Only the exact string "1" counts as paid; "0", "2" or null show as unpaid.
            mTvwStatus.setText("1".equals(data.getStatus()) ? "已支付" : "未支付");
        }
    }
}
