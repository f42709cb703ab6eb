/*
 * Shows a claimed gift's name, description and activation code in a list row. A copy button puts
 * the code on the system clipboard and shows a confirmation label for three seconds. The copy
 * listener is set once, in the constructor, and reads the code from the text view, so it copies
 * whatever the most recent setData displayed.
 */
package com.velvara.sdklibrary.holder.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velvara.sdklibrary.util.GetResIdUtil;

/**
 * 已领礼包列表Holder
 */
public class AccountReceivedGiftHolder  extends BaseHolder<AccountReceivedGiftListResponse.GiftData> {

    private Context mContext;
    private TextView mTvwGiftName;
    private TextView mTvwGiftDescription;
    private TextView mTvwActivationCode;
    private TextView mTvwCopyData;
    private TextView mTvwCopyResult;
    private Handler mTimeHandler;

    public AccountReceivedGiftHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mTvwGiftName = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_gift_name"));
        mTvwGiftDescription = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_gift_description"));
        mTvwActivationCode = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_gift_activation_code"));
        mTvwCopyData = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_copy_code"));
        mTvwCopyResult = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_code_copy_result"));

        // Set once, not on every bind, because copyText takes the code from the view rather than
        // from a bound data object.
        mTvwCopyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
            }
        });
    }

    @Override
    public void setData(AccountReceivedGiftListResponse.GiftData data, int position) {
        mTvwGiftName.setText(data.getGiftName());
        mTvwGiftDescription.setText(data.getDescription());
        // This view is the copy source, so whatever text it shows is exactly what goes to the
        // clipboard.
        mTvwActivationCode.setText(data.getActivationCode());
    }

    /**
     * 复制文本到剪切板
     */
    private void copyText() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", mTvwActivationCode.getText());
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        mTvwCopyResult.setVisibility(View.VISIBLE);
        // Each copy creates a new Handler and posts a new hide without cancelling earlier ones.
        // After several copies within three seconds, the label therefore disappears three seconds
        // after the first copy, not the last.
        mTimeHandler = new Handler();
        mTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvwCopyResult != null) {
                    mTvwCopyResult.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }
}
