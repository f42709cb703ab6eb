package com.velvara.sdklibrary.widget.redDot;

import com.velvara.sdklibrary.manager.UserDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a process-wide singleton. Buttons from every group share one list, so checking a button
 * unchecks buttons in other groups too.
 */
public class RedDotMessageManager {

    private static volatile RedDotMessageManager mManager;
    private RedDotRadioButton mCurrentButton;
    private List<RedDotRadioButton> childList;

    /**
     * Double-checked locking depends on the field being volatile.
     */
    public static RedDotMessageManager getInstance() {
        if (mManager == null) {
            synchronized (UserDataManager.class) {
                if (mManager == null) {
                    mManager = new RedDotMessageManager();
                }
            }
        }
        return mManager;
    }

    public RedDotRadioButton getmCurrentButton() {
        return mCurrentButton;
    }

    public RedDotMessageManager() {
        childList = new ArrayList<RedDotRadioButton>();
    }

    /**
     * 隐藏小红点
     *
     * @param targetButton
     */
    public void clearRedDot(RedDotRadioButton targetButton) {
        targetButton.clearDot();
    }

    /**
     * 显示小红点
     *
     * @param targetButton
     */
    public void showRedDot(RedDotRadioButton targetButton) {
        targetButton.showDot();
    }

    public void addView(RedDotRadioButton mButton) {
        childList.add(mButton);
    }

    /**
     * It uses setChecked, not toggle, so the unchecked buttons fire no listener and this call does
     * not recurse.
     */
    public void onCheckedChange(RedDotRadioButton checkedButton) {
        mCurrentButton = checkedButton;
        for (RedDotRadioButton cancelButton : childList) {
            if(cancelButton != checkedButton){
                cancelButton.setChecked(false);
            }
        }
    }

}
