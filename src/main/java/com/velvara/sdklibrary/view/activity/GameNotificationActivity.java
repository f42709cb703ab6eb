/*
 * Shows a centered, content-wrapping notice dialog from the dialog_game_notification layout; it
 * only binds the notice text view and does no data loading, listening or click handling.
 */
package com.velvara.sdklibrary.view.activity;

import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.view.base.BaseActivity;

public class GameNotificationActivity extends BaseActivity{

    private TextView mTvwGameNotification;
    private String mNotificationContent;

    public GameNotificationActivity() {
        super(TYPE.TYPE_CENTER_WRAP);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_game_notification";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTvwGameNotification = findView("tvw_notice");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {

    }
}
