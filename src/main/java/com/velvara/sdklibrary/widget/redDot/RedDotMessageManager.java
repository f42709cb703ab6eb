package com.velvara.sdklibrary.widget.redDot;

import java.util.ArrayList;
import java.util.List;

/**
 * Each RedDotImageRadioGroup makes its own, so checking a button unchecks only the other buttons
 * of its group.
 */
public class RedDotMessageManager {

    private RedDotRadioButton mCurrentButton;
    private List<RedDotRadioButton> childList;

    public RedDotRadioButton getCurrentButton() {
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

    public void removeView(RedDotRadioButton mButton) {
        childList.remove(mButton);
    }

    /**
     * It uses setChecked, not toggle, so the unchecked buttons fire no listener and this call does
     * not recurse. A null checkedButton (one checked off) unchecks them all and leaves none current.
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
