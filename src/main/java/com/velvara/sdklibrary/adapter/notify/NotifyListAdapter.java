/*
 * Shows notices, one row each, through a holder that looks up its four views once when the row is
 * made and rewrites them on every bind. Every style it sets is set on both branches, so a recycled
 * row never keeps the colour, weight or unread mark of the notice it showed before.
 */
package com.velvara.sdklibrary.adapter.notify;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.notify.bean.NotifyInfo;
import com.velvara.sdklibrary.util.GetResIdUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公告列表Adapter
 */
public class NotifyListAdapter extends BaseRecyclerViewAdapter<NotifyInfo> {

    public NotifyListAdapter(List<NotifyInfo> data) {
        super(data);
    }

    @Override
    protected String getItemLayoutName() {
        return "item_notify";
    }

    @Override
    protected BaseHolder<NotifyInfo> createHolder(View itemView) {
        return new NotifyHolder(itemView);
    }

    /**
     * 公告Holder: title in the notice's colour (bold when strong), short title, publish date, and
     * an unread mark while the notice is unread.
     */
    private static class NotifyHolder extends BaseHolder<NotifyInfo> {
        private TextView mTvwTitle;
        private TextView mTvwShortTitle;
        private TextView mTvwTime;
        private View mIvwUnread;

        NotifyHolder(View itemView) {
            super(itemView);
            // Ids are looked up by name through GetResIdUtil rather than by R constants.
            mTvwTitle = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_notify_item_title"));
            mTvwShortTitle = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_notify_item_short_title"));
            mTvwTime = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "tvw_notify_item_time"));
            mIvwUnread = itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", "ivw_notify_item_unread"));
        }

        @Override
        public void setData(NotifyInfo data, int position) {
            mTvwTitle.setText(data.getTitle());
            // Reset on every bind, so a bad colour never carries over from a previous notice.
            int color = Color.BLACK;
            try {
                color = Color.parseColor(data.getColor());
            } catch (RuntimeException e) {
                // 颜色为空或格式不对时使用黑色
            }
            mTvwTitle.setTextColor(color);
            // Only exactly 1 gives bold; 0 or any other value gives normal. A null family keeps
            // the default typeface at that style.
            mTvwTitle.setTypeface(null, data.getIsStrong() == 1 ? Typeface.BOLD : Typeface.NORMAL);
            // The date below is formatted in the device's time zone and default locale.
            mTvwShortTitle.setText(data.getShortTitle());
            // publishTime 单位为秒
            mTvwTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(data.getPublishTime() * 1000)));
            // Only 0 counts as unread; any other value hides the mark, taking no space.
            mIvwUnread.setVisibility(data.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
