/*
 * Binds one gift to a list row and lets the user claim it. setData shows the gift's name and
 * description, sets up the claim button through setButtonEnable, and wires a click that asks the
 * platform object to receive the gift by its id. On success the gift is marked claimed both in its
 * data and in CacheManager. If the row still shows that gift, the button is refreshed and a result
 * label appears for three seconds. On failure the reason is shown in a toast.
 */
package com.velvara.sdklibrary.holder.gift;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.manager.CacheManager;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.util.GetResIdUtil;

/**
 * 账号礼包Holder
 */
public class AccountGiftHolder extends BaseHolder<AccountGiftListResponse.GiftData> {

    private Context mContext;
    private TextView mTvwGiftName;
    private TextView mTvwGiftDescription;
    private TextView mTvwIsReceived;
    private TextView mReceiveResult;
    private ZalvaLiaPlatform mPlatform;
    private Handler mTimeHandler;
    private CacheManager mCacheManager;
    /**
     * The gift this row shows now; a list that reuses the row binds another one.
     */
    private AccountGiftListResponse.GiftData mGift;

    public AccountGiftHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mCacheManager = CacheManager.instance(mContext);
        mTvwGiftName = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_gift_name"));
        mTvwGiftDescription = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_gift_description"));
        mTvwIsReceived = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_is_received"));
        mReceiveResult = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_receive_result"));
        mPlatform = ZalvaLiaPlatform.instance(mContext);
    }

    @Override
    public void setData(final AccountGiftListResponse.GiftData data, final int position) {
        mGift = data;
        mTvwGiftName.setText(data.getGiftName());
        mTvwGiftDescription.setText(data.getDescription());

        setButtonEnable(data);
        // The callback captures the data and position from this bind, so the cache update hits the
        // gift that was tapped even if the row is reused before the reply comes back.
        mTvwIsReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlatform.receiveGift(mContext, data.getGiftId(), new SDKSimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse mData) {
                        // The gift is marked locally as claimed (2) and the cache entry at its
                        // position is updated, so a rebind shows the new state without reloading.
                        data.setIsReceived(2);
                        mCacheManager.setItemGiftCache(data, position);
                        // A row reused for another gift meanwhile keeps showing that gift.
                        if (mGift != data) {
                            return;
                        }
                        setButtonEnable(data);
                        mReceiveResult.setVisibility(View.VISIBLE);
                        // Handler() attaches to the looper of the calling thread, so this callback
                        // must run on a thread that has one. Earlier pending hides are not
                        // cancelled, so a timer from an earlier success can hide the label early.
                        mTimeHandler = new Handler();
                        mTimeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mReceiveResult != null) {
                                    mReceiveResult.setVisibility(View.GONE);
                                }
                            }
                        }, 3000);
                    }

                    @Override
                    public void onFailed(String reason) {
                        // A failure changes neither the gift state nor the cache, so the button
                        // stays enabled and the user can try again.
                        Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 设置点击状态
     *
     * @param data 此条礼包数据
     */
    private void setButtonEnable(final AccountGiftListResponse.GiftData data){
        // Only state 0 (not yet claimed) enables the button. For example, 1 shows the "all given
        // out" text and 2 shows the "claimed" text, and both leave the button disabled. Any other
        // value keeps the previous text and also disables the button.
        boolean isEnable = data.isReceived() == 0;
        switch (data.isReceived()){
            case 0:
                mTvwIsReceived.setText("马上领取");
                break;
            case 1:
                mTvwIsReceived.setText("已经领完了");
                break;
            case 2:
                mTvwIsReceived.setText("已领取");
                break;
        }
        mTvwIsReceived.setClickable(isEnable);
        mTvwIsReceived.setEnabled(isEnable);
    }
}
