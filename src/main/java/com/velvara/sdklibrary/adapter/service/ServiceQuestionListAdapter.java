/*
 * Lists customer-service questions, one title per row. Items are the data beans of
 * AccountNotifyListResponse, and the holder finds its one title view by name when the row is made.
 */
package com.velvara.sdklibrary.adapter.service;

import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.http.response.AccountNotifyListResponse;
import com.velvara.sdklibrary.util.GetResIdUtil;

import java.util.List;

/**
 * 客服常见问题列表Adapter
 */
public class ServiceQuestionListAdapter extends BaseRecyclerViewAdapter<AccountNotifyListResponse.DataBeanX.DataBean> {

    /**
     * The list is shared with the caller, who refills it and then notifies.
     */
    public ServiceQuestionListAdapter(List<AccountNotifyListResponse.DataBeanX.DataBean> data) {
        super(data);
    }

    @Override
    protected String getItemLayoutName() {
        // Resolved by name through GetResIdUtil in the base adapter.
        return "item_service_question";
    }

    @Override
    protected BaseHolder<AccountNotifyListResponse.DataBeanX.DataBean> createHolder(View itemView) {
        return new QuestionHolder(itemView);
    }

    /**
     * 问题Holder: shows the question's title
     */
    private static class QuestionHolder extends BaseHolder<AccountNotifyListResponse.DataBeanX.DataBean> {
        /**
         * Found once per inflated row and reused on every bind.
         */
        private TextView mTvwTitle;

        QuestionHolder(View itemView) {
            super(itemView);
            mTvwTitle = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_question_title"));
        }

        @Override
        public void setData(AccountNotifyListResponse.DataBeanX.DataBean data, int position) {
            // Only the title is shown; the position is not used.
            mTvwTitle.setText(data.getTitle());
        }
    }
}
