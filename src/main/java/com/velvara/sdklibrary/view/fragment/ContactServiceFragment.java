/*
 * Shows customer-service contact rows for QQ, weixin, mail and phone, hiding any row whose value
 * is empty. initView first fills the rows from the service data held by CacheManager. initListener
 * then asks the platform for fresh data and redraws every row on success; on failure the cached
 * rows stay and the reason is logged. The QQ icon stays disabled until a successful response
 * carries a non-empty QQ value, and tapping it tries to open a chat with the number shown in the
 * QQ text view.
 */
package com.velvara.sdklibrary.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.AccountServiceDataResponse;
import com.velvara.sdklibrary.manager.CacheManager;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

public class ContactServiceFragment extends BaseV4Fragment {

    /**
     * Disabled in initListener and enabled only by a successful fetch with a QQ value; setView
     * never touches it, so cached data alone leaves it disabled.
     */
    private ImageView mIvwServiceQQ;

    private ZalvaLiaPlatform platform;
    private TextView mTvwMail;
    private TextView mTvwQQ;
    private TextView mTvwWX;
    private TextView mTvwPhone;
    private RelativeLayout mRltQQContent;
    private RelativeLayout mRltWXContent;
    private RelativeLayout mRltMailContent;
    private RelativeLayout mRltTelContent;
    private CacheManager mCacheManager;

    @Override
    protected String setLayoutName() {
        return "fragment_contact_service";
    }

    @Override
    protected void initData() {
        platform = ZalvaLiaPlatform.instance(getContext());
        mCacheManager = CacheManager.instance(getContext());


    }

    @Override
    protected void initView(View view) {
        mTvwQQ = findView("tvw_service_qq");
        mTvwWX = findView("tvw_service_wx");
        mTvwMail = findView("tvw_service_mail");
        mTvwPhone = findView("tvw_service_tel");
        mIvwServiceQQ = findView("ivw_contact_qq");
        mRltQQContent = findView("rlt_qq_content");
        mRltWXContent = findView("rlt_wx_content");
        mRltMailContent = findView("rlt_mail_content");
        mRltTelContent = findView("rlt_tel_content");

        setView();

    }

    private void setView(){
        // With no cache (null) every row keeps its visibility from the layout until the network
        // result arrives.
        AccountServiceDataResponse.DataBean serviceCache = mCacheManager.getServiceCache();
        if(serviceCache!=null){
            if(!TextUtils.isEmpty(serviceCache.getQq())){
                mRltQQContent.setVisibility(View.VISIBLE);
                mTvwQQ.setText(serviceCache.getQq());
            }else {
                mRltQQContent.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(serviceCache.getWeixin())){
                mRltWXContent.setVisibility(View.VISIBLE);
                mTvwWX.setText(serviceCache.getWeixin());
            }else {
                mRltWXContent.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(serviceCache.getMail())){
                mRltMailContent.setVisibility(View.VISIBLE);
                mTvwMail.setText(serviceCache.getMail());
            }else {
                mRltMailContent.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(serviceCache.getPhone())){
                mRltTelContent.setVisibility(View.VISIBLE);
                mTvwPhone.setText(serviceCache.getPhone());
            }else {
                mRltTelContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        mIvwServiceQQ.setEnabled(false);
        // The success branch applies the same empty-or-show rule as setView to each field, and a
        // non-empty QQ also enables the icon; an empty QQ hides its row and leaves the icon
        // disabled.
        platform.getServiceData(getContext(), new SDKSimpleCallBack<AccountServiceDataResponse.DataBean>() {
            @Override
            public void onSuccess(AccountServiceDataResponse.DataBean mData) {
                if(!TextUtils.isEmpty(mData.getQq())){
                    mRltQQContent.setVisibility(View.VISIBLE);
                    mTvwQQ.setText(mData.getQq());
                    mIvwServiceQQ.setEnabled(true);
                }else {
                    mRltQQContent.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mData.getWeixin())){
                    mRltWXContent.setVisibility(View.VISIBLE);
                    mTvwWX.setText(mData.getWeixin());
                }else {
                    mRltWXContent.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mData.getMail())){
                    mRltMailContent.setVisibility(View.VISIBLE);
                    mTvwMail.setText(mData.getMail());
                }else {
                    mRltMailContent.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mData.getPhone())){
                    mRltTelContent.setVisibility(View.VISIBLE);
                    mTvwPhone.setText(mData.getPhone());
                }else {
                    mRltTelContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String reason) {
                // Only logged: the rows drawn from the cache, if any, remain as they were.
                CWLog.d(reason);
            }
        });

        mIvwServiceQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the number from the text view, so it uses whichever value was set there
                // last, from the cache or from the network.
                startQQ(mTvwQQ.getText().toString());
            }
        });
    }
    /**
     * An empty string does nothing. Otherwise the number is appended to a custom-scheme URI and
     * sent with ACTION_VIEW; if no app handles it, startActivity throws ActivityNotFoundException,
     * which is caught, and a toast asks the user to check that QQ is installed and that the
     * installed-apps permission is granted.
     */
    private void startQQ(String qq) {
        if (!TextUtils.isEmpty(qq)) {
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.makeText(getContext(), "请检查QQ是否安装，或是否开启“读取已安装应用列表”权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
