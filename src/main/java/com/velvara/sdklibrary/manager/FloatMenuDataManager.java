/*
 * Tracks unread state for the floating menu's gift and notification badges and passes it to
 * registered NewMessageCallback listeners. Gift state comes from comparing the highest gift id in
 * a fresh list with the last id saved in preferences. Notification state comes from reconciling a
 * page of server notices with the local notify database, then scanning the cached rows for unread
 * entries. The singleton is built once with the first context, removes expired rows, and preloads
 * page 1 of stored notices. Both fetch methods update this state before passing the result to the
 * caller's callback.
 */
package com.velvara.sdklibrary.manager;

import android.content.Context;

import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountNotifyListResponse;
import com.velvara.sdklibrary.notify.bean.NotifyInfo;
import com.velvara.sdklibrary.notify.db.NotifyDAOImpl;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮数据管理器,主要有两部分服务构成:
 * <p>
 * cwsdk的通知服务：
 * {@link com.velvara.sdklibrary.platform.ZalvaLiaPlatform#getArticleList(Context, int, int, SDKSimpleCallBack)}
 * 礼包服务:{@link com.velvara.sdklibrary.platform.ZalvaLiaPlatform#sendGetGiftListRequest(Context, SDKSimpleCallBack)}
 */
public class FloatMenuDataManager {

    private Context mContext;
    /**
     * 消息回调接口监听的集合
     */
    private List<NewMessageCallback> mMessageCallbacks;
    /**
     * Last computed badge states, overwritten both by the refresh methods and by the fetch
     * handlers.
     */
    private boolean isGiftUnRead = false;
    private boolean isNotifyUnRead = false;
    protected ZalvaLiaPlatform mPlatform;
    private NotifyDAOImpl mNotifyDao;
    /**
     * Rows from the notify database, reloaded for each requested page and appended to when new
     * server notices are inserted; checkUnReadData scans this list.
     */
    private List<NotifyInfo> mDBNotifyData;

    private static volatile FloatMenuDataManager mFloatDataManager;

    /**
     * 获取悬浮菜单数据管理实例
     *
     * @param context 上下文
     * @return 悬浮菜单数据管理实例
     */
    public static FloatMenuDataManager instance(Context context) {
        if (mFloatDataManager == null) {
            synchronized (FloatMenuDataManager.class) {
                if (mFloatDataManager == null) {
                    mFloatDataManager = new FloatMenuDataManager(context);//单例模式
                }
            }
        }
        return mFloatDataManager;
    }

    private FloatMenuDataManager(Context context) {
        this.mContext = context;
        mMessageCallbacks = new ArrayList<>();
        mPlatform = ZalvaLiaPlatform.instance(context);
        mNotifyDao = NotifyDAOImpl.getInstance(mContext);
        // Expired rows are removed first so that the preload below does not include them.
        mNotifyDao.cleanExpirationData();//开启前清扫一遍过期的数据
        mDBNotifyData = mNotifyDao.getNotify(1, 10);//获取本地存储的通知消息(第一页,最大10条)
    }

    /**
     * 设置消息回调
     *
     * @param callBack 消息回调
     */
    public void addNewMessageCallBack(NewMessageCallback callBack) {
        // Listeners are not checked for duplicates, so one added twice receives each update twice;
        // ArrayList.remove takes out a single occurrence.
        mMessageCallbacks.add(callBack);
    }

    /**
     * 移除消息回调（界面关闭时）
     *
     * @param callBack 消息回调
     */
    public void removeNewMessageCallBack(NewMessageCallback callBack) {
        mMessageCallbacks.remove(callBack);
    }

    /**
     * 刷新礼包的状态
     *
     * @param isNew 是否有新礼包
     */
    public void refreshGiftState(boolean isNew) {
        // The flag is stored before the early return, so it is kept even when no listener is
        // registered.
        this.isGiftUnRead = isNew;
        if (mMessageCallbacks == null || mMessageCallbacks.size() == 0) return;
        for (NewMessageCallback callback : mMessageCallbacks) {
            callback.onCheckGiftNewMessage(isNew);
        }
    }

    /**
     * 刷新通知的状态
     *
     * @param isNew 是否有新通知状态
     */
    public void refreshNotifyState(boolean isNew) {
        this.isNotifyUnRead = isNew;
        if (mMessageCallbacks == null || mMessageCallbacks.size() == 0) return;
        for (NewMessageCallback callback : mMessageCallbacks) {
            callback.onCheckNotifyNewMessage(isNew);
        }
    }

    /**
     * 获取礼包数据
     *
     * @param mGiftCallback 回调接口
     */
    public void getGiftData(final SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>> mGiftCallback) {

        mPlatform.sendGetGiftListRequest(mContext, new SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>>() {
            @Override
            public void onSuccess(List<AccountGiftListResponse.GiftData> mData) {
                // Starting at 0 means an empty list keeps giftId at 0, which is never greater than
                // the default saved id of 0.
                int giftId = 0;
                int oldGiftId = (int) SharedPreferenceUtil
                        .getPreference(mContext, "gift_refresh_id", 0);

                for (AccountGiftListResponse.GiftData gift : mData) {
                    if (gift.getGiftId() >= giftId) {
                        giftId = gift.getGiftId();
                    }
                }
                // Example: a saved id of 12 and gifts with ids 10, 15 and 13 give giftId 15, so
                // isGiftUnRead is true and 15 is stored; a later list whose highest id is 15
                // reports false.
                isGiftUnRead = giftId > oldGiftId;

                // 刷新礼包新消息红点
                if (mMessageCallbacks != null && mMessageCallbacks.size() != 0) {
                    for (NewMessageCallback callback : mMessageCallbacks) {
                        callback.onCheckGiftNewMessage(isGiftUnRead);
                    }
                }

                //如果是新礼包就存储最新id
                if (isGiftUnRead) {
                    // The id is stored only when it is newer, so the badge is raised once for each
                    // new maximum and later fetches compare against that value.
                    SharedPreferenceUtil.savePreference(mContext, "gift_refresh_id", giftId);
                }

                if (mGiftCallback != null) {
                    mGiftCallback.onSuccess(mData);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mGiftCallback != null) {
                    mGiftCallback.onFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 获取通知数据
     *
     * @param callBack 通知数据回调接口
     * @param page     获取通知数据的页码
     */
    public void getNotifyData(final SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX> callBack, final int page) {
        // The second argument is fixed at 1; only the page changes between calls.
        mPlatform.getArticleList(mContext, 1, page, new SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX>() {
            @Override
            public void onSuccess(AccountNotifyListResponse.DataBeanX mData) {
                // Reloads the same page from the database, at most 10 rows, so the comparison uses
                // the local rows that match the requested page.
                mDBNotifyData = mNotifyDao.getNotify(page, 10);//获取本地存储的通知消息(最大10条)
                List<AccountNotifyListResponse.DataBeanX.DataBean> netData = mData.getData();//获取请求数据

                //如果数据库没有任何东西,那么就取0,反之取第一条
                int dbLastRefreshId = mDBNotifyData.size() == 0 ? 0 : mDBNotifyData.get(0).getId();
                boolean isHasNewData = false; //是否有新消息,有则存储到数据库
                int netMaxId = 0;

                //计算网络数据中的最新ID
                for (int i = 0; i < netData.size(); i++) {
                    // Ids arrive as strings and are parsed here; a non-numeric id throws
                    // NumberFormatException inside the success handler.
                    int currentId = Integer.parseInt(netData.get(i).getId());
                    if (currentId >= netMaxId) {
                        netMaxId = currentId;
                    }
                }

                List<Integer> dbIds = new ArrayList<>();
                List<Integer> netIds = new ArrayList<>();

                for (NotifyInfo data : mDBNotifyData) {
                    dbIds.add(data.getId());
                }
                for (AccountNotifyListResponse.DataBeanX.DataBean data : netData) {
                    netIds.add(Integer.parseInt(data.getId()));
                }
                // Whatever CommonUtil returns, dropping every id present in netIds leaves only ids
                // that the server page lacks, and those rows are deleted from the database.
                List<Integer> listDiffrentIds = CommonUtil.getListDiffrent(dbIds, netIds);
                Map<Integer, Integer> idsContainer = new HashMap<>();
                List<Integer> exclusiveList = new ArrayList<>();
                for (Integer data : netIds) {
                    idsContainer.put(data, 1);
                }

                for (Integer exclusive : listDiffrentIds) {
                    if (!idsContainer.containsKey(exclusive)) {
                        exclusiveList.add(exclusive);
                    }
                }

                if (exclusiveList.size() != 0) {
                    mNotifyDao.deleteDifNotifys(exclusiveList);
                }
                if (mNotifyDao == null) return;

                List<NotifyInfo> mNotifyInfoData = new ArrayList<>();
                // An empty first page means the server has no notices, so the whole local table is
                // cleared.
                if (page == 1 && netData.size() == 0) {
                    mNotifyDao.clearNotify();//清空数据库中的通知数据
                } else if (netMaxId > dbLastRefreshId) {
                    for (AccountNotifyListResponse.DataBeanX.DataBean notifyData : netData) {
                        if (Integer.parseInt(notifyData.getId()) > dbLastRefreshId) {
                            NotifyInfo notifyInfo = new NotifyInfo(Integer.parseInt(notifyData.getId()),
                                    0, Long.parseLong(notifyData.getAddtime()),
                                    Integer.parseInt(notifyData.getIsstrong()), notifyData.getTitle(),
                                    notifyData.getColor(), notifyData.getShorttitle(), notifyData.getUrl());

                            mNotifyInfoData.add(notifyInfo);
                            // Appending to the cached list lets checkUnReadData see the new unread
                            // rows without reloading from the database.
                            mDBNotifyData.add(notifyInfo);
                            isNotifyUnRead = true;
                            isHasNewData = true;
                        }
                    }
                    if (isHasNewData) {
                        mNotifyDao.insertNotifyList(mNotifyInfoData);
                    }
                }
                // Recomputes the badge from all cached rows, not only from the new insertions.
                checkUnReadData();

                if (callBack != null) {
                    callBack.onSuccess(mData);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 通知消息红点回调
     */
    private void checkUnReadData() {
        // Returns before touching isNotifyUnRead when nobody is listening, so the flag keeps its
        // last value until a listener exists.
        if (mMessageCallbacks == null || mMessageCallbacks.size() == 0) return;

        isNotifyUnRead = false;
        for (NotifyInfo cache : mDBNotifyData) {
            // A read flag of 0 marks an unread notice; the scan stops at the first one it finds.
            if (cache.getIsRead() == 0) {
                isNotifyUnRead = true;
                break;
            }
        }

        for (NewMessageCallback callback : mMessageCallbacks) {
            callback.onCheckNotifyNewMessage(isNotifyUnRead);
        }
    }

    /**
     * Implemented by the UI that shows the badges; register through addNewMessageCallBack and
     * remove on close to stop receiving updates.
     */
    public interface NewMessageCallback {
        /**
         * 新礼包回调接口
         *
         * @param hasNew true表示有新礼包,false表示没有新礼包
         */
        void onCheckGiftNewMessage(boolean hasNew);

        /**
         * 新通知回调接口
         *
         * @param hasNew true表示有新通知,false表示没有新通知
         */
        void onCheckNotifyNewMessage(boolean hasNew);
    }
}
