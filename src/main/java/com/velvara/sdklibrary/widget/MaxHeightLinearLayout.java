/*
 * Limits a LinearLayout's height to 70% of the value DisplayUtil.getHeightMetrics returns, by
 * rewriting the height measure spec before the normal LinearLayout measurement runs. The limit is
 * computed once in each constructor and kept in maxValue, so it does not change later while the
 * view exists.
 */
package com.velvara.sdklibrary.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvara.sdklibrary.util.DisplayUtil;

public class MaxHeightLinearLayout extends LinearLayout {
    private Context mContext;
    /**
     * The cap is kept as a double and truncated to an int only when a new spec is built. For
     * example, 1334 × 0.7 = 933.8 becomes 933, while a height of exactly 933 still passes the
     * comparison unchanged.
     */
    private double maxValue;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        this.mContext = context;
        maxValue = DisplayUtil.getHeightMetrics(mContext) * 0.7;
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        maxValue = DisplayUtil.getHeightMetrics(mContext) * 0.7;
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        maxValue = DisplayUtil.getHeightMetrics(mContext) * 0.7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newHeightSpec = heightMeasureSpec;
        // An exact height above the cap is replaced by an exact cap. With a cap of 1344, an
        // EXACTLY 1500 spec becomes EXACTLY 1344, while EXACTLY 1200 passes through.
        if (mMode == MeasureSpec.EXACTLY) {
            if (height <= maxValue) {
                newHeightSpec = heightMeasureSpec;
            } else {
                newHeightSpec = MeasureSpec.makeMeasureSpec((int) maxValue,
                        mMode);
            }
        } else if (mMode == MeasureSpec.UNSPECIFIED) {
            // An unspecified height (a scrolling parent) gives no size to compare, so the cap
            // applies as an upper bound.
            newHeightSpec = MeasureSpec.makeMeasureSpec((int) maxValue,
                    MeasureSpec.AT_MOST);
        } else if (mMode == MeasureSpec.AT_MOST) {
            // An AT_MOST bound is lowered to the cap only when it is larger, and it keeps its
            // mode. Children therefore still wrap up to the tighter of the two limits.
            if (height <= maxValue) {
                newHeightSpec = heightMeasureSpec;
            } else {
                 newHeightSpec = MeasureSpec.makeMeasureSpec((int) maxValue,
                        mMode);
            }
        }
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
