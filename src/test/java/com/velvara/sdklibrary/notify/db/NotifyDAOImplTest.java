/*
 * Tests NotifyDAOImpl against the Robolectric database: paging, marking old notices read, deleting
 * by id, clearing, and rolling back a batch that fails partway.
 */
package com.velvara.sdklibrary.notify.db;

import com.velvara.sdklibrary.notify.bean.NotifyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NotifyDAOImplTest {

    @Test
    public void pagesNewestFirstDeletesAndMarksNoticesOlderThanThreeDaysRead() {
        // Created directly rather than through getInstance, so no singleton is involved.
        NotifyDAOImpl dao = new NotifyDAOImpl(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        List<NotifyInfo> list = new ArrayList<>();
        for (int id = 1; id <= 12; id++) {
            // publish times in seconds; notice 1 is four days old
            list.add(new NotifyInfo(id, 0, id == 1 ? now - 4 * 86400 : now - 3600, 0, "t" + id, "#000000", "s", "u"));
        }
        dao.insertNotifyList(list);
        // Page 2 with page size 10 holds the 11th and 12th rows. With 12 first, those are ids 2
        // and 1.
        List<NotifyInfo> page2 = dao.getNotify(2, 10);
        assertEquals(2, page2.size());
        assertEquals(2, page2.get(0).getId());
        assertEquals(1, page2.get(1).getId());

        // Notice 1, being older than three days, is marked read, and notice 2 keeps isRead 0.
        dao.cleanExpirationData();
        assertEquals(1, dao.getNotifyInfo("1").getIsRead());
        assertEquals(0, dao.getNotifyInfo("2").getIsRead());

        // The listed ids 11 and 12 are removed, leaving 10 rows.
        dao.deleteDifNotifys(Arrays.asList(11, 12));
        assertFalse(dao.isExists(12));
        assertEquals(10, dao.getNotifySize());
        dao.clearNotify();
        assertEquals(0, dao.getNotifySize());
    }

    /** A batch whose second item fails lands not at all, and the caller goes on. */
    @Test
    public void aFailedBatchIsRolledBackWithoutThrowing() {
        NotifyDAOImpl dao = new NotifyDAOImpl(RuntimeEnvironment.getApplication());
        // The null second item fails the batch, and the valid first item is not kept either.
        dao.insertNotifyList(Arrays.asList(new NotifyInfo(1, 0, 0, 0, "t", "#000000", "s", "u"), null));
        assertEquals(0, dao.getNotifySize());
        dao.insertNotifyList(Arrays.asList(new NotifyInfo(1, 0, 0, 0, "t", "#000000", "s", "u")));
        // A null in the delete list makes that batch fail as well, so notice 1 remains.
        dao.deleteDifNotifys(Arrays.asList(1, null));
        assertEquals(1, dao.getNotifySize());
    }
}
