/*
 * Lists saved accounts with a delete button on each row. A holder's delete removes that row from
 * the shared list and redraws, then passes the uid on to the outer listener, which must do any
 * lasting removal itself.
 */
package com.velvara.sdklibrary.adapter.account;

import android.view.View;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.holder.account.AccountHolder;
import com.velvara.sdklibrary.holder.base.BaseHolder;

import java.util.List;

/**
 * 历史账号列表Adapter
 */
public class MultiAccountAdapter extends BaseRecyclerViewAdapter<UserData> {

    /**
     * May stay null; deletes then only change the list on screen.
     */
    private OnDeleteAccountListener mDeleteListener;

    public MultiAccountAdapter(List<UserData> data) {
        super(data);
    }

    public void setDeletelistener(OnDeleteAccountListener listener) {
        this.mDeleteListener = listener;
    }

    @Override
    protected String getItemLayoutName() {
        return "item_multi_account";
    }

    @Override
    protected BaseHolder<UserData> createHolder(View itemView) {
        AccountHolder holder = new AccountHolder(itemView);
        holder.setDeletelistener(new AccountHolder.OnDeleteAccountListener() {
            @Override
            public void onAccountDelete(String uid, int position) {
                // 移除此行后再通知删除账号
                if (position >= 0 && position < mData.size()) {
                    // A position outside 0..size-1 leaves the list as it is, but the outer
                    // listener still gets the uid.
                    mData.remove(position);
                    // A full refresh rebinds every row, so each holder gets its shifted position.
                    notifyDataSetChanged();
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onAccountDelete(uid);
                }
            }
        });
        return holder;
    }

    public interface OnDeleteAccountListener {
        void onAccountDelete(String uid);
    }
}
