/*
 * Draws an icon with a small red-dot badge and keeps a checked flag that RedDotImageRadioGroup
 * uses for single selection. The constructor builds both image children first, then applies the
 * XML attributes to them. A click goes through setChildChecked, which tells the listener only when
 * the flag actually changes and then calls setChecked. setChecked alone updates the flag and the
 * selected state without telling anyone, which is how the group's manager unchecks the other
 * buttons. onLayout places the dot at the icon's top-right corner after the normal layout.
 */
package com.velvara.sdklibrary.widget.redDot;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;

/**
 * 带红点的RadioButton，用于RedDotImageRadioGroup的child
 */

public class RedDotRadioButton extends RelativeLayout {

    private Context mContext;

    private ImageView mIconImage;

    private ImageView mRedDot;

    private onChildCheckedListener mChildCheckedListener;

    private boolean isChecked = false;

    public RedDotRadioButton(Context context) {
        this(context, null);
    }

    public RedDotRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init must run first, because initAttr sets the icon image and dot visibility on the
        // views that init creates.
        init();
        initAttr(attrs);
    }

    private void initAttr(AttributeSet set) {
        TypedArray a = mContext.obtainStyledAttributes(set, GetResIdUtil.getStyleableIntArray(mContext, "redDot"));
        // A missing iconBg attribute yields 0, which leaves the icon without an image; isShowDot
        // defaults to false, which keeps the dot hidden.
        int res = a.getResourceId(GetResIdUtil.getStyleableFieldId(mContext, "redDot", "redDot_iconBg"), 0);
        boolean isCanShow = a.getBoolean(GetResIdUtil.getStyleableFieldId(mContext, "redDot", "redDot_isShowDot"), false);
        if (res != 0) {
            mIconImage.setImageResource(res);
        }
        mRedDot.setVisibility(isCanShow ? VISIBLE : GONE);
        a.recycle();
    }

    private void init() {
        mRedDot = new ImageView(mContext);
        mIconImage = new ImageView(mContext);

        LayoutParams dotParams = new LayoutParams(CommonUtil.dip2px(mContext, 10.0F), CommonUtil.dip2px(mContext, 10.0F));
        mRedDot.setLayoutParams(dotParams);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_IN_PARENT);
        mIconImage.setLayoutParams(iconParams);

        mRedDot.setImageResource(GetResIdUtil.getId(mContext, "drawable", "red_dot"));
        addView(mIconImage);
        addView(mRedDot);

        // The dot stays hidden until showDot is called, unless the isShowDot attribute shows it.
        mRedDot.setVisibility(GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChildChecked(true);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int iconRight = mIconImage.getRight();
        int iconTop = mIconImage.getTop();
        // The dot's left edge sits on the icon's right edge, level with its top. For example, an
        // icon ending at x=68 with top 10 and a 20px dot gets bounds 68,10 to 88,30.
        mRedDot.layout(iconRight, iconTop, iconRight + mRedDot.getMeasuredWidth(), iconTop + mRedDot.getMeasuredHeight());
    }

    public void setImageDisplay(int res) {
        mIconImage.setImageResource(res);
    }

    private void setChildChecked(boolean isChecked) {
        // Comparing with the current flag means a click on an already checked button fires
        // nothing; the listener sees the new value before setChecked stores it.
        if (mChildCheckedListener != null && this.isChecked != isChecked) {
            mChildCheckedListener.onChildCheckedChanged(this, isChecked);
        }
        setChecked(isChecked);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        setSelected(isChecked);
        // Each child's selected state follows the button's flag too.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(isChecked);
        }
    }

    public void toggle() {
        setChildChecked(!isChecked);
    }

    public void setOnChildCheckedChangeListener(onChildCheckedListener mChildCheckedListener) {
        this.mChildCheckedListener = mChildCheckedListener;
    }

    public void showDot() {
        mRedDot.setVisibility(VISIBLE);
    }

    public void clearDot() {
        mRedDot.setVisibility(GONE);
    }

    public interface onChildCheckedListener {
        void onChildCheckedChanged(RedDotRadioButton buttonView, boolean isChecked);
    }

}
