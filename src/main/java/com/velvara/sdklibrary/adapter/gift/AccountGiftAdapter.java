/*
 * Lists gift packs, one row per GiftData, drawn from the item_account_gift layout with
 * AccountGiftHolder filling each row.
 */
package com.velvara.sdklibrary.adapter.gift;

import android.view.View;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.holder.gift.AccountGiftHolder;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;

import java.util.List;

/**
 * 礼包列表Adapter
 */
public class AccountGiftAdapter extends BaseRecyclerViewAdapter<AccountGiftListResponse.GiftData> {

    public AccountGiftAdapter(List<AccountGiftListResponse.GiftData> data) {
        super(data);
    }

    @Override
    protected String getItemLayoutName() {
        // Resolved by name through GetResIdUtil in the base adapter.
        return "item_account_gift";
    }

    @Override
    protected BaseHolder<AccountGiftListResponse.GiftData> createHolder(View itemView) {
        // Binding of each row is done by the holder's setData.
        return new AccountGiftHolder(itemView);
    }
}
