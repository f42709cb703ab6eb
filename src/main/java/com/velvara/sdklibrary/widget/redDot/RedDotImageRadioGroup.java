package com.velvara.sdklibrary.widget.redDot;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 带红点的RadioButton组
 */

public class RedDotImageRadioGroup extends RadioGroup {

    private onCheckedChangeListener mCheckedListener;
    private RedDotMessageManager mMessageManager;

    public RedDotImageRadioGroup(Context context) {
        this(context, null);
    }

    public RedDotImageRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Registering in init means buttons declared in XML are wired as they are inflated,
        // because each addView reports here.
        setOnHierarchyChangeListener(mChildViewListener);
        // Each group has its own manager, so its buttons go with it and leave other groups alone.
        mMessageManager = new RedDotMessageManager();
    }

    private OnHierarchyChangeListener mChildViewListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct RedDotRadioButton children are wired; other views are added with no
            // listener and no manager entry.
            if (parent == RedDotImageRadioGroup.this && child instanceof RedDotRadioButton) {
                RedDotRadioButton childBtn = (RedDotRadioButton) child;
                childBtn.setOnChildCheckedChangeListener(new RedDotRadioButton.onChildCheckedListener() {
                    @Override
                    public void onChildCheckedChanged(RedDotRadioButton buttonView, boolean isChecked) {
                        RedDotImageRadioGroup.this.onChildCheckedChanged(buttonView, isChecked);
                    }
                });
                // The group's manager keeps this button so that checking another button can uncheck
                // it.
                mMessageManager.addView((RedDotRadioButton) child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RedDotImageRadioGroup.this && child instanceof RedDotRadioButton) {
                RedDotRadioButton childBtn = (RedDotRadioButton) child;
                // The listener is detached and the button leaves the manager's list.
                childBtn.setOnChildCheckedChangeListener(null);
                mMessageManager.removeView(childBtn);
            }
        }
    };

    /**
     * This runs only when a child's checked state actually changes. The external listener runs
     * before the manager unchecks the other buttons; a button checked off leaves none current.
     */
    public void onChildCheckedChanged(RedDotRadioButton buttonView, boolean isChecked) {
        if (mCheckedListener != null) {
            mCheckedListener.onCheckedChange(buttonView, buttonView.getId(), isChecked);
        }
        mMessageManager.onCheckedChange(isChecked ? buttonView : null);
    }

    public void setOnCheckedListener(onCheckedChangeListener mCheckedListener) {
        this.mCheckedListener = mCheckedListener;
    }

    public interface onCheckedChangeListener {
        void onCheckedChange(RedDotRadioButton button, int checkedId, boolean isChecked);
    }


}
