/*
 * Shows one list that switches between two gift lists, each filled by an asynchronous platform
 * request. Both adapters are built once in initData over lists the fragment owns. Each success
 * callback clears and refills the same list before notifying, so an adapter keeps seeing the list
 * it was given. changeViewToGift picks which adapter the shared RecyclerView shows and reloads
 * that list, and isGiftList records which list loaded successfully last.
 */
package com.velvara.sdklibrary.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velvara.sdklibrary.adapter.gift.AccountGiftAdapter;
import com.velvara.sdklibrary.adapter.gift.AccountReceivedGiftAdapter;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

import java.util.ArrayList;
import java.util.List;

public class AccountGiftV4Fragment extends BaseV4Fragment implements View.OnClickListener {
	
	
	private RecyclerView mGiftList;

	private AccountGiftAdapter mGiftAdapter;
	private AccountReceivedGiftAdapter mReceivedGiftAdapter;

	/**
	 * Passed by reference to the adapter in initData, so refill it in place rather than
	 * reassigning it, or the adapter keeps showing the old list.
	 */
	private List<AccountGiftListResponse.GiftData> mGiftListData = new ArrayList<>();
	private List<AccountReceivedGiftListResponse.GiftData> mReceivedGiftListData = new ArrayList<>();

	/**
	 * Set only in the success callbacks, so after a failed request it still names the previously
	 * loaded list rather than the adapter on screen.
	 */
	private boolean isGiftList = true;


	@Override
    protected String setLayoutName() {
	    return "fragment_account_gift";
    }

	@Override
	protected void initData() {
		mGiftAdapter = new AccountGiftAdapter(mGiftListData);
		mReceivedGiftAdapter = new AccountReceivedGiftAdapter(mReceivedGiftListData);
	}

	@Override
    protected void initView(View view) {
		mGiftList = findView("rcv_gift_list");
		// Needs initData to have run first, or mGiftAdapter is still null when it is attached
		// here.
		changeAdapterToGift();
	}

	private void changeAdapterToGift(){
		getGiftData();
		// The only place a layout manager is set, and the received-gift path reuses it, so this
		// method must run before changeAdapterToReceive.
		mGiftList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mGiftList.setAdapter(mGiftAdapter);
	}

	@Override
    protected void initListener() {
	}

	
	private void getGiftData(){
		mPlatform.sendGetGiftListRequest(getActivity(), new SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>>() {
			@Override
			public void onSuccess(List<AccountGiftListResponse.GiftData> mData) {
				// Clear then addAll keeps the list instance shared with mGiftAdapter, and an empty
				// result leaves an empty list behind.
				mGiftListData.clear();
				mGiftListData.addAll(mData);
				mGiftAdapter.notifyDataSetChanged();
				if (mGiftListData.size() == 0) {
					// TODO: 提示当前用户没有礼包
				}
				isGiftList = true;
			}

			@Override
			public void onFailed(String reason) {
				Toast.makeText(mGiftList.getContext(), reason, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void changeAdapterToReceive(){
		mGiftList.setAdapter(mReceivedGiftAdapter);
		getReceiveGiftList();
	}
	
	private void getReceiveGiftList(){
		mPlatform.sendGetReceivedGiftListRequest(getActivity(), new SDKSimpleCallBack<List<AccountReceivedGiftListResponse.GiftData>>() {
			@Override
			public void onSuccess(List<AccountReceivedGiftListResponse.GiftData> mData) {
				mReceivedGiftListData.clear();
				mReceivedGiftListData.addAll(mData);
				mReceivedGiftAdapter.notifyDataSetChanged();
				isGiftList = false;
			}

			@Override
			public void onFailed(String reason) {
				Toast.makeText(getActivity(),reason,Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public boolean isGiftList(){
		return isGiftList;
	}


	public void changeViewToGift(boolean isGift) {
		if (!isGift) {
			changeAdapterToReceive();
		} else {
			changeAdapterToGift();
		}
    }


	@Override
	public void onClick(View v) {

	}
}
