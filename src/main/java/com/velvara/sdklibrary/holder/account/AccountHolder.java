/*
 * Binds one saved account (UserData) to a list row. It shows the user name, and when the delete
 * icon is tapped it asks for confirmation in a dialog before passing the account's uid and row
 * position to an OnDeleteAccountListener. The listener is set separately through
 * setDeletelistener, and if none is set, confirming does nothing. Views are found by resource name
 * through GetResIdUtil.
 */
package com.velvara.sdklibrary.holder.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.util.GetResIdUtil;

/**
 * 历史账号列表Holder
 */
public class AccountHolder extends BaseHolder<UserData> {

    private ImageView mAppIcon;
    private TextView mUserName;
    private ImageView mDeleteIcon;

    private Context mContext;

    private OnDeleteAccountListener mListener;

    public AccountHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Ids are looked up by resource name at runtime, so these strings must match the ids in
        // the item layout.
        mAppIcon = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "ivw_multiaccount_appicon"));
        mDeleteIcon = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "ivw_multiaccount_delete"));
        mUserName = itemView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_multiaccount_username"));
    }

    @Override
    public void setData(final UserData data, final int position) {
        mUserName.setText(data.getUserName());
        // Each bind replaces the click listener, so a reused row deletes the account it shows now.
        // The position is the one captured at bind time.
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                alertDialog.setTitle("删除历史账号？");
                alertDialog.setMessage("是否真的要删除:" + data.getUserName() + "?");
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    public void onClick(DialogInterface dialog, int which) { }
                });

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when the user confirms, not when the row is bound,
                        // so a listener set after binding still receives the delete.
                        if (mListener != null) {
                            mListener.onAccountDelete(data.getUid(), position);
                        }
                    }
                });
                alertDialog.show();
            }
        });
    }

    public OnDeleteAccountListener getDeletelistener() {
        return mListener;
    }

    public void setDeletelistener(OnDeleteAccountListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDeleteAccountListener {
        void onAccountDelete(String uid, int position);
    }
}
