/*
 * Shows the account's gift packs in two tabs switched by a radio group. The all-gifts tab loads
 * first from the cache and then from FloatMenuDataManager; the received-gifts tab loads through
 * the platform. Each tab fills a list in place, notifies its adapter and hides the other tab's
 * view. A single instance is kept in a static field and handed out by getInstance until onDestroy
 * clears it.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velvara.sdklibrary.adapter.gift.AccountGiftAdapter;
import com.velvara.sdklibrary.adapter.gift.AccountReceivedGiftAdapter;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velvara.sdklibrary.manager.CacheManager;
import com.velvara.sdklibrary.manager.FloatMenuDataManager;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Description : 账号--礼包显示页面
 * </pre>
 */

public class AccountGiftContentView extends BaseContentView {
    private RadioGroup mTipsGroup;
    private RadioButton mTotalButton, mReceivedButton;
    private FloatMenuDataManager mDataManager;

    private RecyclerView mGiftList;
    private List<AccountGiftListResponse.GiftData> mGiftListData;
    private AccountGiftAdapter mGiftAdapter;

    private RecyclerView mReceivedGiftList;
    private List<AccountReceivedGiftListResponse.GiftData> mReceivedGiftListData;
    private AccountReceivedGiftAdapter mReceivedGiftAdapter;
    private LinearLayout mReceivedGiftContent;
    private CacheManager mCacheManager;
    /**
     * The single shared instance that getInstance hands out.
     */
    private static AccountGiftContentView mGiftContent;

    /**
     * Double-checked creation under the class lock. The context is used only when no instance
     * exists, so later calls get the existing view with its first context.
     */
    public static AccountGiftContentView getInstance(Context mContext) {
        if (mGiftContent == null) {
            synchronized (AccountGiftContentView.class) {
                if (mGiftContent == null) {
                    mGiftContent = new AccountGiftContentView(mContext);
                }
            }
        }
        return mGiftContent;
    }

    private AccountGiftContentView(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context,"layout","fragment_account_gift"), null, false));
    }

    @Override
    protected void initData() {
        // These list objects are passed to the adapter constructors below and are later cleared
        // and refilled, never replaced.
        mGiftListData = new ArrayList<>();
        mReceivedGiftListData = new ArrayList<>();

        mGiftAdapter = new AccountGiftAdapter(mGiftListData);
        mReceivedGiftAdapter = new AccountReceivedGiftAdapter(mReceivedGiftListData);
        mDataManager = FloatMenuDataManager.instance(mContext);
        mCacheManager = CacheManager.instance(mContext);
    }

    @Override
    protected void initView(View view) {
        mGiftList = findView("rcv_gift_list");
        mReceivedGiftList = findView("rcv_received_gift_list");
        mReceivedGiftContent = findView("llt_received_gift_content");
        mTotalButton = findView("rbt_total_gift");
        mReceivedButton = findView("rbt_received_gift");
        mTipsGroup = findView("rg_tip_group");

        // Loads the gift tab during view setup, after initData has made the adapters, lists and
        // cache manager it uses. The adapters are attached to the RecyclerViews only afterwards,
        // in initListener.
        changeAdapterToGift();
    }

    private void setView(){
        // With no cached response the list is left as it is until the network result arrives.
        AccountGiftListResponse response = mCacheManager.getGiftCache();
        if (response != null){
            mGiftListData.clear();
            mGiftListData.addAll(response.getData());
            mGiftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        mGiftList.setLayoutManager(new LinearLayoutManager(mContext));
        mGiftList.setAdapter(mGiftAdapter);

        mReceivedGiftList.setLayoutManager(new LinearLayoutManager(mContext));
        mReceivedGiftList.setAdapter(mReceivedGiftAdapter);


        mTipsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id matching neither button leaves the shown tab unchanged.
                if (checkedId == GetResIdUtil.getId(mContext,"id","rbt_total_gift")){
                    changeAdapterToGift();
                } else if (checkedId == GetResIdUtil.getId(mContext,"id","rbt_received_gift")){
                    changeAdapterToReceive();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Checking the total button fires the group listener, which reloads the gift tab; if it is
        // already checked no change event fires, so the tab is reloaded here.
        if (mTotalButton.isChecked()) {
            changeAdapterToGift();
        }
        mTotalButton.setChecked(true);
    }

    @Override
    public String getName() {
        return "礼包";
    }

    private void changeAdapterToGift() {
        // Hides the received block and shows the gift list, then shows cached data at once and
        // asks for fresh data.
        mReceivedGiftContent.setVisibility(View.GONE);
        mGiftList.setVisibility(View.VISIBLE);
        setView();
        getGiftData();
    }

    private void getGiftData() {
        mDataManager.getGiftData(new SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>>() {
            @Override
            public void onSuccess(List<AccountGiftListResponse.GiftData> mData) {
                // Fresh data replaces the cached entries entirely.
                mGiftListData.clear();
                mGiftListData.addAll(mData);
                mGiftAdapter.notifyDataSetChanged();
            }

            // On failure the cached or earlier entries stay shown and no message appears.
            @Override
            public void onFailed(String reason) {

            }
        });
    }

    private void changeAdapterToReceive() {
        mReceivedGiftContent.setVisibility(View.VISIBLE);
        mGiftList.setVisibility(View.GONE);
        // Received gifts have no cache step, so the list keeps its last contents until the request
        // returns.
        getReceiveGiftList();
    }

    private void getReceiveGiftList() {
        mPlatform.sendGetReceivedGiftListRequest(mContext, new SDKSimpleCallBack<List<AccountReceivedGiftListResponse.GiftData>>() {
            @Override
            public void onSuccess(List<AccountReceivedGiftListResponse.GiftData> mData) {
                mReceivedGiftListData.clear();
                mReceivedGiftListData.addAll(mData);
                mReceivedGiftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String reason) {
                // A failure shows the platform's reason as a short toast, and the old received
                // list stays.
                Toast.makeText(mContext,reason,Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field lets the next getInstance build a new view instead of
        // returning this destroyed one.
        mGiftContent = null;
    }
}
