/*
 * Shows the VIP customer-service contacts for QQ, weixin, mail and phone as a content page. Cached
 * contact data from CacheManager fills the rows as soon as the views are bound. A request through
 * mPlatform then replaces that data with fresh values, and onRefresh repeats the request. Each of
 * the four rows is shown with its text only when its value is non-empty and is hidden otherwise,
 * so a channel with no contact disappears. The QQ contact icon is disabled while a request is
 * pending and is enabled again only when a non-empty QQ value arrives.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.AccountServiceDataResponse;
import com.velvara.sdklibrary.manager.CacheManager;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;

public class AccountVipServiceContent extends BaseContentView {

    private TextView mTvwQQ;
    private TextView mTvwWX;
    private TextView mTvwMail;
    private TextView mTvwPhone;
    private RelativeLayout mRltQQContent;
    private RelativeLayout mRltWXContent;
    private RelativeLayout mRltMailContent;
    private RelativeLayout mRltTelContent;
    /**
     * Enabled only after a non-empty QQ value has been displayed; getVIPServiceData disables it
     * again at the start of every request.
     */
    private ImageView mIvwContactQQ;
    /**
     * Source of the cached contact data that setView reads.
     */
    private CacheManager mCacheManager;

    public AccountVipServiceContent(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "fragment_account_vip_service"), null, false));
    }

    @Override
    protected void initData() {
        // setView, reached from initView, reads this field, so initData has to have run first.
        mCacheManager = CacheManager.instance(mContext);
    }

    @Override
    protected void initView(View mRootView) {
        mTvwQQ = findView("tvw_service_qq");
        mTvwWX = findView("tvw_service_wx");
        mTvwMail = findView("tvw_service_mail");
        mTvwPhone = findView("tvw_service_phone");
        mRltQQContent = findView("rlt_qq_content");
        mRltWXContent = findView("rlt_wx_content");
        mRltMailContent = findView("rlt_mail_content");
        mRltTelContent = findView("rlt_tel_content");
        mIvwContactQQ = findView("ivw_contact_qq");

        // Fills the rows from the cache straight away, before the network result started in
        // initListener arrives.
        setView();
    }

    private void setView() {
        AccountServiceDataResponse.DataBean mData = mCacheManager.getVipServiceCache();
        // With no cache yet, the rows keep the visibility and text the layout gives them until a
        // request succeeds.
        if(mData != null) {
            // TextUtils.isEmpty is true for both null and an empty string, so a missing or blank
            // QQ hides the row; in that case the icon's enabled state is left as it was.
            if (!TextUtils.isEmpty(mData.getQq())) {
                mRltQQContent.setVisibility(View.VISIBLE);
                mTvwQQ.setText(mData.getQq());
                mIvwContactQQ.setEnabled(true);
            } else {
                mRltQQContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mData.getWeixin())) {
                mRltWXContent.setVisibility(View.VISIBLE);
                mTvwWX.setText(mData.getWeixin());
            } else {
                mRltWXContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mData.getMail())) {
                mRltMailContent.setVisibility(View.VISIBLE);
                mTvwMail.setText(mData.getMail());
            } else {
                mRltMailContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mData.getPhone())) {
                mRltTelContent.setVisibility(View.VISIBLE);
                mTvwPhone.setText(mData.getPhone());
            } else {
                mRltTelContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        // Starts the request once listeners are set up; its result overwrites what setView took
        // from the cache.
        getVIPServiceData();
    }

    @Override
    public void onRefresh() {
        getVIPServiceData();
    }

    @Override
    public String getName() {
        // Title the host dialog shows in its header for this page.
        return "VIP客服";
    }

    private void getVIPServiceData() {
        // Disabled before the request so a stale QQ value cannot be acted on; only a non-empty QQ
        // in onSuccess turns the icon back on.
        mIvwContactQQ.setEnabled(false);
        mPlatform.getVipServiceData(mContext, new SDKSimpleCallBack<AccountServiceDataResponse.DataBean>() {
            @Override
            public void onSuccess(AccountServiceDataResponse.DataBean data) {
                // Same per-row rule as setView, applied to the fresh data: a response with an
                // empty phone and a set mail shows the mail row and hides the phone row.
                if (!TextUtils.isEmpty(data.getQq())) {
                    mRltQQContent.setVisibility(View.VISIBLE);
                    mTvwQQ.setText(data.getQq());
                    mIvwContactQQ.setEnabled(true);
                } else {
                    mRltQQContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getWeixin())) {
                    mRltWXContent.setVisibility(View.VISIBLE);
                    mTvwWX.setText(data.getWeixin());
                } else {
                    mRltWXContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getMail())) {
                    mRltMailContent.setVisibility(View.VISIBLE);
                    mTvwMail.setText(data.getMail());
                } else {
                    mRltMailContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getPhone())) {
                    mRltTelContent.setVisibility(View.VISIBLE);
                    mTvwPhone.setText(data.getPhone());
                } else {
                    mRltTelContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String message) {
                // On failure the rows stay as setView left them, and the server's message is shown
                // as a short toast.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
