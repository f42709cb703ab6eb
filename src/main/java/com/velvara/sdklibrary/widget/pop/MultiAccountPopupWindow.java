/*
 * Pops up a vertical RecyclerView of the accounts stored by UserDataManager. Picking a row reports
 * the chosen UserData to the registered listener and closes the popup. The adapter's delete action
 * removes that account from UserDataManager by uid. The base class call order matters:
 * loadViewLayout fetches the manager and layout, findViewById locates the list, processLogic
 * builds the adapter, and setListener wires it.
 */
package com.velvara.sdklibrary.widget.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvara.sdklibrary.adapter.account.MultiAccountAdapter;
import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;

import java.util.List;

public class MultiAccountPopupWindow extends BasePopupWindow {
    /**
     * These fields are assigned from hooks that the superclass constructor calls. They must stay
     * without initializers, since an initializer would run after those hooks and overwrite the
     * values.
     */
    private RecyclerView mLvMultiAccount;
    private MultiAccountAdapter mAdapter;
    private UserDataManager mUserManager;
    private OnItemClickListener mItemClickListener;

    /**
     * This may be set after construction. The row click handler reads it at click time and skips
     * it when it is null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(UserData data);
    }

    public MultiAccountPopupWindow(Context context, int width) {
        super(context, width);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadViewLayout() {
        mUserManager = UserDataManager.instance(mContext);
        setContentView("view_multi_account");
    }

    @Override
    public void findViewById() {
        mLvMultiAccount = (RecyclerView) findViewById("rvw_account_list");
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener<UserData>() {
            @Override
            public void onItemClick(View view, int viewType, UserData data, int position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(data);
                }
                // The popup closes on every row tap, whether or not a listener is set.
                MultiAccountPopupWindow.this.dismiss();
            }
        });
        mAdapter.setDeletelistener(new MultiAccountAdapter.OnDeleteAccountListener() {
            @Override
            public void onAccountDelete(String uid) {
                // Removes the stored account by uid; what the list shows afterwards is left to the
                // adapter.
                mUserManager.removeUserData(uid);
            }
        });
    }

    @Override
    public void processLogic() {
        List<UserData> accountList = mUserManager.getUserList();
        // The adapter and layout manager are created only when the manager returns a list.
        if (accountList != null) {
            mAdapter = new MultiAccountAdapter(accountList);
            mLvMultiAccount.setLayoutManager(new LinearLayoutManager(mContext));
            mLvMultiAccount.setAdapter(mAdapter);
        }

    }
}
