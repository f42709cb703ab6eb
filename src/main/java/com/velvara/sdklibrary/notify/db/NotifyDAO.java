/*
 * Declares storage operations for notifications keyed by notify_id: single and batch insert,
 * deletion, clearing, read-flag updates, paged reads, counting and existence checks.
 */
package com.velvara.sdklibrary.notify.db;

import com.velvara.sdklibrary.notify.bean.NotifyInfo;

import java.util.List;

public interface NotifyDAO {

    void insertNotify(NotifyInfo notifyInfo);

    void insertNotifyList(List<NotifyInfo> notifyInfos);

    void deleteNotify(int id);

    void deleteDifNotifys(List<Integer> ids);

    void clearNotify();

    void updateNotify(int itemId, boolean isRead);

    List<NotifyInfo> getNotify(int page, int pageSize);

    int getNotifySize();

    boolean isExists(int id);

    void removeDifferent(List<NotifyInfo> difInfos);
}
