/*
 * Base for popups that sets up focus, outside touches and a blank background, then drives
 * subclasses through a fixed sequence: loadViewLayout, findViewById, processLogic, setListener.
 * loadViewLayout is expected to call one of the setContentView overloads. These record the root in
 * mContentView so the name-based lookup helpers can search it. The hooks run from the constructor,
 * before the subclass's own field initializers.
 */
package com.velvara.sdklibrary.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvara.sdklibrary.util.GetResIdUtil;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;
    protected View mContentView;
    protected int mDirection;
    /**
     * With type 0 the width argument is ignored and the popup wraps its content; any other type
     * uses the given width. Only this constructor sets mDirection.
     */
    public BasePopupWindow(Context context, int direction, int width, int type) {
        super(context);
        this.mDirection = direction;
        if(type == 0){
            init(context);
        }else {
            init(context, width);
        }
    }

    public BasePopupWindow(Context context, int width) {
        super(context);
        init(context, width);
    }

    /**
     * A non-null background is set together with outside-touchable, so touches outside the window
     * can dismiss it.
     */
    private void init(Context context, int width) {
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        // This must run before findViewById(), because the lookups search mContentView, and only
        // the content-view setters assign it.
        loadViewLayout();
        // 设置弹窗的宽度
        setWidth(width);
        // 设置弹窗的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 初始化控件
        findViewById();
        // 处理逻辑
        processLogic();
        // 设置监听
        setListener();
    }

    /**
     * Same sequence as the sized variant, except the width follows the content.
     */
    private void init(Context context) {
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        loadViewLayout();
        // 设置弹窗的宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 初始化控件
        findViewById();
        // 处理逻辑
        processLogic();
        // 设置监听
        setListener();
    }

    public abstract void loadViewLayout();

    public abstract void findViewById();

    public abstract void processLogic();

    public abstract void setListener();

    public void setContentView(int resId) {
        // The layout is inflated without a parent and then handed to PopupWindow. Keeping the
        // reference is what lets the lookup helpers below work.
        mContentView = LayoutInflater.from(mContext).inflate(resId, null);
        super.setContentView(mContentView);
    }
    public void setContentView(String resId) {
        mContentView = LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext,"layout",resId), null);
        super.setContentView(mContentView);
    }

    @Override
    public void setContentView(View v) {
        this.mContentView = v;
        super.setContentView(mContentView);
    }

    public View findViewById(int viewId) {
        return mContentView.findViewById(viewId);
    }
    /**
     * Resolves the id by name through GetResIdUtil and searches only inside the current content
     * view.
     */
    public View findViewById(String  id) {
        return mContentView.findViewById(GetResIdUtil.getId(mContext,"id",id));
    }

    /**
     * Calls PopupWindow's dismiss directly, bypassing any dismiss override a subclass adds.
     */
    public void dismissAnimation(){
        super.dismiss();
    }


}
