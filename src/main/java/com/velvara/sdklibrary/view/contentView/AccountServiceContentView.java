/*
 * Builds one shared support page with two tabs picked by a radio group: a contact panel and a
 * paged question list. The contact panel first fills its rows from the cached contact record, then
 * asks mPlatform for fresh contact data and rewrites the rows, showing a row only when its field
 * is non-empty. The question list loads pages of articles into an adapter wrapped for a loading
 * footer, adding one page per scroll-to-end until totalPage is reached. A tapped question opens in
 * a web content view through ContentViewManager. onRefresh selects the contact tab, and onDestroy
 * clears the shared instance so the next getInstance builds a new one.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.adapter.base.HeaderAndFooterWrapper;
import com.velvara.sdklibrary.adapter.listener.EndlessRecyclerOnScrollListener;
import com.velvara.sdklibrary.adapter.service.ServiceQuestionListAdapter;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.http.response.AccountNotifyListResponse;
import com.velvara.sdklibrary.http.response.AccountServiceDataResponse;
import com.velvara.sdklibrary.manager.CacheManager;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

import java.util.ArrayList;
import java.util.List;

public class AccountServiceContentView extends BaseContentView {
    /**
     * Shared instance handed out by getInstance; onDestroy sets it back to null so a later call
     * inflates a fresh view.
     */
    private static AccountServiceContentView mServiceView;
    private RadioButton mRbtContactService;
    private RadioButton mRbtQuestionList;
    private RadioGroup mTipGroup;
    private ServiceContact mServiceContactView;
    private ServiceQuestion mServiceQuestionView;
    private RelativeLayout mRltQQContent;
    private RelativeLayout mRltWXContent;
    private RelativeLayout mRltMailContent;
    private RelativeLayout mRltTelContent;


    private UserData mUser;
    private UserDataManager mUserDataManager;
    private CacheManager mCacheManager;

    /**
     * Private so the view is only created through getInstance.
     */
    private AccountServiceContentView(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "fragment_account_service"), null, false));

    }

    /**
     * Double-checked lazy creation: the context of the first call builds the view, and later calls
     * return that same object whatever context they pass. The lock is taken on
     * UserDataManager.class, not on this class.
     */
    public static AccountServiceContentView getInstance(Context mContext) {
        if (mServiceView == null)
            synchronized (UserDataManager.class) {
                if (mServiceView == null)
                    mServiceView = new AccountServiceContentView(mContext);
            }

        return mServiceView;
    }


    @Override
    protected void initData() {

        mUserDataManager = UserDataManager.instance(mContext);
        // mCacheManager supplies the cached contact record that ServiceContact.setView draws
        // before any network reply arrives.
        mCacheManager = CacheManager.instance(mContext);
        mUser = mUserDataManager.getCurrentUser();

    }

    @Override
    protected void initView(View view) {

        mServiceContactView = new ServiceContact();
        mServiceQuestionView = new ServiceQuestion();
        mTipGroup = findView("rg_tip_group");

        mRbtContactService = findView("rbt_contact_service");
        mRbtQuestionList = findView("rbt_service_question");

        mRltQQContent = findView("rlt_qq_content");
        mRltWXContent = findView("rlt_wx_content");
        mRltMailContent = findView("rlt_mail_content");
        mRltTelContent = findView("rlt_tel_content");

        // Must come after the four row layouts are found, because ServiceContact.init calls
        // setView, which sets their visibility.
        mServiceContactView.init();
        mServiceQuestionView.init();

    }

    @Override
    protected void initListener() {

        mTipGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Ids are looked up by name on each change. Picking the contact tab redraws from
                // the cache and then fetches fresh contact data; picking the question tab only
                // swaps visibility, since its list was already loaded in init.
                if (checkedId == GetResIdUtil.getId(mContext, "id", "rbt_contact_service")) {

                    mServiceContactView.enable(true);
                    mServiceQuestionView.enable(false);
                    mServiceContactView.setView();
                    mServiceContactView.getServiceData();
                } else if (checkedId == GetResIdUtil.getId(mContext, "id", "rbt_service_question")) {

                    mServiceContactView.enable(false);
                    mServiceQuestionView.enable(true);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // If this button is already checked, the RadioGroup does not fire onCheckedChanged, so the
        // contact data is asked for here.
        if (mRbtContactService.isChecked()) {
            mServiceContactView.getServiceData();
        }
        // When the button was not yet checked, this fires the listener, which shows the contact
        // panel and fetches the data; when it was checked, the call above has already fetched.
        mRbtContactService.setChecked(true);
    }

    @Override
    public String getName() {
        return "客服中心";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mServiceContactView != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared reference so getInstance builds a new view after this one is destroyed.
        mServiceView = null;
    }

    /**
     * Question tab: owns the list data, the paging cursor and the footer wrapper; page is the next
     * page to request and totalPage is taken from the first refresh reply.
     */
    private class ServiceQuestion {
        //头部FooterView
        private HeaderAndFooterWrapper mFooterAdapter;
        private List<AccountNotifyListResponse.DataBeanX.DataBean> mQuestionData;
        //获取recyclerView
        private RecyclerView mRecyclerView;
        //获取线性布局管理器
        private LinearLayoutManager mLayoutManager;
        //获取适配器
        private ServiceQuestionListAdapter questionListAdapter;

        private AccountWebContent mWebContent;

        private ContentViewManager mManager;
        /**
         * Starts at 1 and goes up by one after each non-empty reply, so after the first load it
         * points at page 2.
         */
        private int page = 1;
        private int totalPage = 1;

        public void init() {
            mQuestionData = new ArrayList<>();

            mRecyclerView = AccountServiceContentView.this.findView("rvw_question_list");
            //获取线性布局管理器
            mLayoutManager = new LinearLayoutManager(AccountServiceContentView.this.getContext());

            //添加适配器
            questionListAdapter = new ServiceQuestionListAdapter(mQuestionData);
            // The RecyclerView is given the wrapper, so the footer added on a load shows under the
            // questions.
            mFooterAdapter = new HeaderAndFooterWrapper<>(questionListAdapter);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mFooterAdapter);

            mManager = ContentViewManager.instance();

            mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Loads only while currentPage is at most totalPage: with totalPage 3, a
                    // currentPage of 3 loads and 4 does nothing. The request itself uses this
                    // class's page field, not currentPage.
                    if (currentPage < totalPage + 1) {
                        mFooterAdapter.addFootView(LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext, "layout", "view_default_footer"), null));
                        getData(false);
                    }
                }
            });

            questionListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener<AccountNotifyListResponse.DataBeanX.DataBean>() {
                @Override
                public void onItemClick(View view, int viewType, AccountNotifyListResponse.DataBeanX.DataBean data, int position) {

                    // Each tap builds a new AccountWebContent from the item's title and URL and
                    // shows it in the dialog keyed by AccountDialog's simple class name.
                    mWebContent = new AccountWebContent.Builder(mContext, data.getTitle(), data.getUrl()).build();
                    mManager.showContentIntoView(AccountDialog.class.getSimpleName(), mWebContent);

                }
            });


            // The first load is a refresh: it adds no footer, clears the list, resets page and
            // takes totalPage from the reply.
            getData(true);
        }

        /**
         * Only hides or shows the RecyclerView; the loaded items and the cursor stay as they are.
         */
        public void enable(boolean isEnable) {
            mRecyclerView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }


        public void getData(final boolean isRefresh) {
            // 2 is passed as the article-list category, and page is the current cursor. A failure
            // is taken as an empty reply.
            mPlatform.getArticleList(mContext, 2, page, new SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX>() {
                @Override
                public void onSuccess(AccountNotifyListResponse.DataBeanX mData) {
                    // Only a load-more added a footer, so only that path removes one, whatever the
                    // reply. An empty or null reply changes nothing else: page does not advance.
                    if (!isRefresh) {
                        mFooterAdapter.removeFootView();
                    }
                    // Example: a refresh whose reply has pagecount 4 resets page to 1, appends the
                    // items and leaves page at 2 and totalPage at 4. Both the inner adapter and
                    // the wrapper are notified, since the RecyclerView observes the wrapper.
                    if (mData != null && mData.getData() != null && mData.getData().size() != 0) {
                        if (isRefresh) {
                            mQuestionData.clear();
                            page = 1;
                            totalPage = mData.getPagecount();
                        }
                        mQuestionData.addAll(mData.getData());
                        questionListAdapter.notifyDataSetChanged();
                        mFooterAdapter.notifyDataSetChanged();
                        page++;
                    }
                }

                @Override
                public void onFailed(String reason) {
                    onSuccess(null);
                }
            });
        }
    }

    /**
     * Contact panel: four rows, each shown only when its field is non-empty; setView draws them
     * from the cache and getServiceData draws them from the server.
     */
    private class ServiceContact {

        private TextView mTvwQQ;
        private TextView mTvwWX;
        private TextView mTvwMail;
        private TextView mTvwPhone;
        private FrameLayout mFrameLayout;
        private ImageView mIvwServiceQQ;
        private ImageView mIvwWeixinIcon;


        public void init() {
            mIvwServiceQQ = findView("ivw_contact_qq");
            mFrameLayout = findView("flt_service_contact");
            mIvwWeixinIcon = findView("ivw_wexin_icon");
            mTvwQQ = findView("tvw_service_qq");
            mTvwWX = findView("tvw_service_wx");
            mTvwMail = findView("tvw_service_mail");
            mTvwPhone = findView("tvw_service_phone");
            setView();

            mIvwServiceQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the number from the text view, so a click uses whatever setView or
                    // getServiceData last wrote there.
                    startQQ(mTvwQQ.getText().toString());

                }
            });
            //当不知道QQ是多少时，先让QQ按钮不能点击，直到获取到了kf的qq数字
            mIvwServiceQQ.setEnabled(false);
            //获取客服信息
            getServiceData();

        }

        /**
         * Does nothing when no record is cached, leaving the rows as they were. Unlike
         * getServiceData, it never enables the QQ button.
         */
        void setView() {

            AccountServiceDataResponse.DataBean mDataBean = mCacheManager.getServiceCache();
            if (mDataBean != null) {
                if (!TextUtils.isEmpty(mDataBean.getQq())) {
                    mRltQQContent.setVisibility(View.VISIBLE);
                    mTvwQQ.setText(mDataBean.getQq());
                } else {
                    mRltQQContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mDataBean.getWeixin())) {
                    mRltWXContent.setVisibility(View.VISIBLE);
                    mTvwWX.setText(mDataBean.getWeixin());
                } else {
                    mRltWXContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mDataBean.getMail())) {
                    mRltMailContent.setVisibility(View.VISIBLE);
                    mTvwMail.setText(mDataBean.getMail());
                } else {
                    mRltMailContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mDataBean.getPhone())) {
                    mRltTelContent.setVisibility(View.VISIBLE);
                    mTvwPhone.setText(mDataBean.getPhone());
                } else {
                    mRltTelContent.setVisibility(View.GONE);
                }

            }
        }

        void enable(boolean isEnable) {
            mFrameLayout.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }

        /**
         * Empty input does nothing. startActivity throws when no app handles the mqqwpa URI, and
         * that case shows a toast instead of crashing.
         */
        private void startQQ(String qq) {
            if (!TextUtils.isEmpty(qq)) {
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(mContext, "请检查QQ是否安装，或是否开启“读取已安装应用列表”权限", Toast.LENGTH_SHORT).show();
                }
            }
        }


        /**
         * Rewrites the four rows from the reply and enables the QQ button only once a non-empty
         * number arrives. The reply is not written to the cache here, and a failure leaves the
         * current rows as they are.
         */
        void getServiceData() {
            mPlatform.getServiceData(mContext, new SDKSimpleCallBack<AccountServiceDataResponse.DataBean>() {

                @Override
                public void onSuccess(AccountServiceDataResponse.DataBean mData) {
                    if (!TextUtils.isEmpty(mData.getQq())) {
                        mRltQQContent.setVisibility(View.VISIBLE);
                        mTvwQQ.setText(mData.getQq());
                        mIvwServiceQQ.setEnabled(true);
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

                @Override
                public void onFailed(String reason) {


                }
            });
        }
    }
}
