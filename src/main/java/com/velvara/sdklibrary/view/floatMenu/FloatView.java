/*
 * Shows a draggable floating button in its own application-level window over the current app. On
 * release it snaps to the left or right screen edge, and after idle time it fades and slides half
 * off-screen. Tapping it toggles a menu whose entries open an account dialog on a chosen tab.
 * Dragging changes the shared mWmParams and pushes them through the window manager. A Timer task
 * only posts messages to mTimerHandler, which runs the hide animation on the thread that created
 * the view. Unread badges follow callbacks from the float menu data manager, and destroy() removes
 * the window and stops the timer.
 */
package com.velvara.sdklibrary.view.floatMenu;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvara.sdklibrary.manager.FloatMenuDataManager;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.SDKViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The window position lives in mWmParams.x and y, which are offsets from the top-left corner.
 * mIsRight records which edge the button is docked to, and mCanHide is true from when the hide
 * timer is scheduled until the handler has hidden the button.
 */
public class FloatView extends FrameLayout implements View.OnTouchListener {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;

    private RelativeLayout mRltLogo;
    private LinearLayout mLlFloatMenu;

    private ImageView mIvwTotalUnRead;
    private ImageView mIvwGiftUnRead;
    private ImageView mIvwNotifyUnRead;
    private TextView mTvAccount;
    private TextView mTvGift;
    private TextView mTvNotify;
    private TextView mTvwService;
    private ImageView mIvFloatLogo;

    /**
     * These are coordinates relative to the touched view. Subtracting them from raw screen
     * coordinates keeps the finger over the same point of the button while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Set only at ACTION_UP. It chooses the snap edge, the side the menu opens on and the
     * direction of the half-hide slide.
     */
    private boolean mIsRight;
    /**
     * Reset on ACTION_DOWN and set once a move passes the threshold. The root click listener reads
     * it so a click that ends a drag does not toggle the menu.
     */
    private boolean mDraging;
    private boolean mCanHide;

    /**
     * Natural width of the inflated layout, measured once in createView. Half of it is the slide
     * distance used when hiding and showing.
     */
    private int viewWidth;

    private Context mContext;
    private Timer mTimer;
    private TimerTask mTimerTask;

    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;

    private SDKViewManager mViewManager;
    private FloatMenuDataManager mDataManager;

    public FloatView(Context context) {
        super(context);
        mDataManager = FloatMenuDataManager.instance(context);
        init(context);
        // Registered after init, so the badge views already exist when a callback arrives. Each
        // callback sets its own badge and then recomputes the total badge from both.
        mDataManager.addNewMessageCallBack(new FloatMenuDataManager.NewMessageCallback() {
            @Override
            public void onCheckGiftNewMessage(boolean isHasUnRead) {
                mIvwGiftUnRead.setVisibility(isHasUnRead ? VISIBLE : GONE);
                checkTotalUnRead();
            }

            @Override
            public void onCheckNotifyNewMessage(boolean isHasUnRead) {
                mIvwNotifyUnRead.setVisibility(isHasUnRead ? VISIBLE : GONE);
                checkTotalUnRead();
            }
        });

        // Both requests are made only after the callback above is in place.
        mDataManager.getGiftData(null);
        mDataManager.getNotifyData(null, 1);
    }

    /**
     * The total badge is visible when either the gift or the notify badge is visible. It reads
     * their current visibility rather than keeping separate flags.
     */
    private void checkTotalUnRead() {
        mIvwTotalUnRead.setVisibility(mIvwGiftUnRead.getVisibility() == VISIBLE || mIvwNotifyUnRead.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    private void init(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The cast requires the application context to be an Application, which is the case for a
        // normal Android app.
        mViewManager = SDKViewManager.instance((Application) context.getApplicationContext());
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The window format is RGBA_8888. Focus is disabled so key input keeps going to the app
        // below.
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT | TOP gravity, x and y are measured from the top-left corner, which the drag
        // and snap arithmetic in onTouch relies on.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The height is read again from the display, replacing the metrics value. The start y is
        // one fifth of it, for example 2000 px gives 400.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();

        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 5;

        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View rootView = createView(context);
        addView(rootView);
        // The window is added inside the constructor, so creating a FloatView shows it at once,
        // and destroy() is needed to remove it.
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                int x = mWmParams.x;
                int y = mWmParams.y;
                if (mIsRight) {
                    x = mScreenWidth;
                    y = mWmParams.y;
                }
                mWmParams.x = x;
                mWmParams.y = y;

            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                int x = mWmParams.x;
                int y = mWmParams.y;
                if (mIsRight) {
                    x = mScreenWidth;
                    y = mWmParams.y;
                }
                mWmParams.x = x;
                mWmParams.y = y;
            }
            break;
            default:
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is looked up by name at runtime and inflated with no parent. init then adds
        // it as the only child of this FrameLayout.
        View rootFloatView = inflater.inflate(GetResIdUtil.getId(getContext(), "layout", "layout_float_view"), null);

        mIvFloatLogo = rootFloatView.findViewById(GetResIdUtil.getId(mContext, "id", "ivw_logo"));
        mRltLogo = rootFloatView.findViewById(GetResIdUtil.getId(mContext, "id", "rlt_logo"));
        mLlFloatMenu = rootFloatView.findViewById(GetResIdUtil.getId(mContext, "id", "ll_menu"));


        mIvwTotalUnRead = rootFloatView.findViewById(GetResIdUtil.getId(context, "id", "ivw_total_unread"));
        mIvwGiftUnRead = rootFloatView.findViewById(GetResIdUtil.getId(context, "id", "ivw_gift_unread"));
        mIvwNotifyUnRead = rootFloatView.findViewById(GetResIdUtil.getId(context, "id", "ivw_notify_unread"));

        mTvAccount = rootFloatView.findViewById(GetResIdUtil.getId(context, "id", "tvw_account"));
        mTvAccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(GONE);
                openUserCenter();
            }
        });

        mTvGift = rootFloatView.findViewById(GetResIdUtil.getId(context, "id", "tvw_gift"));
        mTvGift.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openGift();
                mLlFloatMenu.setVisibility(GONE);
            }
        });

        mTvNotify = rootFloatView.findViewById(GetResIdUtil.getId(context, "id", "tvw_notice"));
        mTvNotify.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openNotify();
                mLlFloatMenu.setVisibility(GONE);
            }
        });

        mTvwService = rootFloatView.findViewById(GetResIdUtil.getId(mContext, "id", "tvw_service"));
        mTvwService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openService();
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });

        // onTouch always returns false, so the click listener below still gets the click after
        // ACTION_UP.
        rootFloatView.setOnTouchListener(this);

        rootFloatView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mDraging) {
                    if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                        mLlFloatMenu.setVisibility(GONE);
                    } else {
                        mLlFloatMenu.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Measured with UNSPECIFIED specs before it is attached, so the width does not depend on
        // any parent size.
        rootFloatView.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        viewWidth = rootFloatView.getMeasuredWidth();
        return rootFloatView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event cancels the pending hide task, and ACTION_UP schedules a fresh one.
        removeTimerTask();

        // Raw coordinates are relative to the screen, matching the coordinate space of mWmParams.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                mIvFloatLogo.setImageResource(GetResIdUtil.getId(mContext, "drawable", "xf_icon"));

                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;

                // When mCanHide is false the handler has already slid the button half off-screen,
                // so this slides it back. For example, on the left edge with viewWidth 120,
                // translationX animates from -60 to 0.
                if (!mCanHide) {
                    int edgeX = mIsRight ? mScreenWidth : 0;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(FloatView.this, "translationX", edgeX - viewWidth / 2, 0);

                    animator.start();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap rule: with a width of 1080, x = 540 docks right at x = 1080, while x = 539
                // docks left at x = 0.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }

                mIvFloatLogo.setImageResource(GetResIdUtil.getId(mContext, "drawable", "xf_icon"));
                // The menu side must follow the new edge before the hide timer can fire.
                refreshFloatMenu(mIsRight);

                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);

                mTouchStartX = mTouchStartY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Both axes must move more than 3 px from the touch start. A move of 10 px across
                // and 2 px down is not yet treated as a drag.
                if (Math.abs(mTouchStartX - moveX) > 3
                        && Math.abs(mTouchStartY - moveY) > 3) {
                    mDraging = true;
                    // The new window origin is the raw finger position minus the finger's offset
                    // inside the view.
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);

                    mLlFloatMenu.setVisibility(GONE);
                }
                break;
        }
        // Not consuming the event lets the root view's click listener run after a tap.
        return false;
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Any exception from removeView, for example when the view is not attached, is printed and
     * swallowed.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a hide message at once. The handler only acts on it if mCanHide is still true, and the
     * pending timer task is then cancelled.
     */
    public void dismiss() {
        setVisibility(GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
        removeTimerTask();
    }

    /**
     * The button is restored only if it is currently hidden. The hide timer is rescheduled in
     * every case.
     */
    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            mIvFloatLogo.setImageResource(GetResIdUtil.getId(mContext, "drawable", "xf_icon"));
            mWmParams.alpha = 1.0f;
            mWindowManager.updateViewLayout(this, mWmParams);
            if (!mCanHide) {
                int edgeX = mIsRight ? mScreenWidth : 0;
                ObjectAnimator animator = ObjectAnimator.ofFloat(FloatView.this, "translationX", edgeX - viewWidth / 2, 0);
                animator.start();
            }
        }
        timerForHide();
    }

    public void visibilityToggle() {
        setVisibility(getVisibility() == View.VISIBLE ? GONE : VISIBLE);
    }

    /**
     * Puts the logo on the docked side and offsets the menu by the logo's measured width, so the
     * menu opens next to the logo. On the left the logo's margins are reset; on the right the menu
     * gets a right margin instead of a left one.
     */
    private void refreshFloatMenu(boolean isRight) {
        if (isRight) {
            LayoutParams paramsFloatImage = (LayoutParams) mRltLogo.getLayoutParams();
            paramsFloatImage.gravity = Gravity.RIGHT;
            mRltLogo.setLayoutParams(paramsFloatImage);

            mLlFloatMenu.setBackgroundResource(GetResIdUtil.getId(mContext, "drawable", "float_menu_right"));
            LayoutParams layoutParams = (LayoutParams) mLlFloatMenu.getLayoutParams();
            layoutParams.setMargins(0, 0, mRltLogo.getMeasuredWidth(), 0);
            mLlFloatMenu.setLayoutParams(layoutParams);
        } else {
            LayoutParams params = (LayoutParams) mRltLogo.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            mRltLogo.setLayoutParams(params);

            mLlFloatMenu.setBackgroundResource(GetResIdUtil.getId(mContext, "drawable", "float_menu_left"));
            LayoutParams layoutParams = (LayoutParams) mLlFloatMenu.getLayoutParams();
            layoutParams.setMargins(mRltLogo.getMeasuredWidth(), 0, 0, 0);
            mLlFloatMenu.setLayoutParams(layoutParams);
        }
    }

    /**
     * Created without a Looper argument, so it binds to the constructing thread. The TimerTask
     * runs on the Timer's own thread and only posts messages, so all view changes happen here.
     */
    Handler mTimerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                // Clearing the flag makes the later repeats of the timer, every 3000 ms, do
                // nothing until timerForHide sets it again.
                if (mCanHide) {
                    mCanHide = false;

                    mWmParams.alpha = 0.7f;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    refreshFloatMenu(mIsRight);
                    mLlFloatMenu.setVisibility(View.GONE);
                    if (mIsRight) {
                        mIvFloatLogo.setImageResource(GetResIdUtil.getId(mContext, "drawable", "float_view_hide_right"));
                        // On the right the button slides from mScreenWidth to viewWidth / 2. On
                        // the left it slides to -viewWidth / 2, for example -60 for a width of
                        // 120, so half the button stays visible.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(FloatView.this, "translationX", mScreenWidth, viewWidth / 2);
                        animator.start();
                    } else {
                        mIvFloatLogo.setImageResource(GetResIdUtil.getId(mContext, "drawable", "float_view_hide_left"));
                        ObjectAnimator animator = ObjectAnimator.ofFloat(FloatView.this, "translationX", 0, -viewWidth / 2);
                        animator.start();
                    }
                }
            }
        }

        ;
    };

    private void timerForHide() {
        // Set before scheduling, so a message that arrives from now on will hide the button.
        mCanHide = true;

        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }

        // A cancelled TimerTask cannot be scheduled again, so a new task is created each time.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            //自动隐藏时间
            int delayTime = 6000;
            //间隔时间
            int intervalTime = 3000;
            // The first message comes after 6000 ms, then one every 3000 ms until removeTimerTask
            // cancels the task.
            mTimer.schedule(mTimerTask, delayTime, intervalTime);
        }
    }

    private void openUserCenter() {
        // Each menu entry opens the same dialog on a different tab: 0 account, 1 gift, 2 notify, 3
        // service. visibilityToggle then hides the floating button while it is visible.
        AccountDialog dialog = new AccountDialog(mViewManager.getCurrentActivity());
        mViewManager.showDialog(dialog);
        dialog.setSelectItem(0);
        visibilityToggle();
    }

    private void openGift() {
        AccountDialog dialog = new AccountDialog(mViewManager.getCurrentActivity());
        dialog.setSelectItem(1);
        visibilityToggle();
        mViewManager.showDialog(dialog);
    }

    private void openNotify() {
        AccountDialog dialog = new AccountDialog(mViewManager.getCurrentActivity());
        dialog.setSelectItem(2);
        visibilityToggle();
        mViewManager.showDialog(dialog);
    }

    private void openService() {
        AccountDialog dialog = new AccountDialog(mViewManager.getCurrentActivity());
        dialog.setSelectItem(3);
        visibilityToggle();
        mViewManager.showDialog(dialog);
    }

    /**
     * Order: hide, remove the window, cancel the task and the Timer thread, then drop queued
     * messages. show() and dismiss() must not be called afterwards, because mTimer and
     * mTimerHandler are set to null.
     */
    public void destroy() {
        dismiss();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
            mTimerHandler = null;
        } catch (Exception e) {
        }
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
    }
}
