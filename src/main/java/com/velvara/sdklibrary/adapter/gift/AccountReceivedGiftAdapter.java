/*
 * Lists gifts the account has already received, one row per GiftData from the
 * item_account_received_gift layout, filled by AccountReceivedGiftHolder.
 */
package com.velvara.sdklibrary.adapter.gift;

import android.view.View;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.holder.gift.AccountReceivedGiftHolder;
import com.velvara.sdklibrary.http.response.AccountReceivedGiftListResponse;

import java.util.List;

/**
 * 已领礼包列表Adapter
 */
public class AccountReceivedGiftAdapter extends BaseRecyclerViewAdapter<AccountReceivedGiftListResponse.GiftData> {

    public AccountReceivedGiftAdapter(List<AccountReceivedGiftListResponse.GiftData> data) {
        super(data);
    }

    @Override
    protected String getItemLayoutName() {
        // Resolved by name through GetResIdUtil in the base adapter.
        return "item_account_received_gift";
    }

    @Override
    protected BaseHolder<AccountReceivedGiftListResponse.GiftData> createHolder(View itemView) {
        // Binding of each row is done by the holder's setData.
        return new AccountReceivedGiftHolder(itemView);
    }
}
