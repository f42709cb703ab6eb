/*
 * Drives FloatMenuDataManager's red-dot checks against data from a logged-in session, recording
 * each dot callback as "gift <bool>" or "notify <bool>". The notice check follows the read flags
 * stored through NotifyDAOImpl. The gift check follows the saved "gift_refresh_id" preference. The
 * last step shows that refreshGiftState no longer changes an account dialog that has been
 * dismissed.
 */
package com.velvara.sdklibrary.manager;

import android.view.View;
import android.view.ViewGroup;

import com.velvara.sdklibrary.LoggedInTestCase;
import com.velvara.sdklibrary.notify.db.NotifyDAOImpl;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Red-dot counting: the notice dot follows unread stored notices, the gift dot a gift newer than the last seen. */
public class FloatMenuDataManagerTest extends LoggedInTestCase {

    @Test
    public void dotsCountUnreadNoticesAndNewGifts() {
        login(false);
        NotifyDAOImpl dao = NotifyDAOImpl.getInstance(app);
        // The login fetched three notices into the database.
        waitFor(() -> dao.getNotifySize() == 3);
        FloatMenuDataManager data = FloatMenuDataManager.instance(app);
        List<String> dots = new ArrayList<>();
        data.addNewMessageCallBack(new FloatMenuDataManager.NewMessageCallback() {
            @Override
            public void onCheckGiftNewMessage(boolean hasNew) {
                dots.add("gift " + hasNew);
            }

            @Override
            public void onCheckNotifyNewMessage(boolean hasNew) {
                dots.add("notify " + hasNew);
            }
        });
        // Marks notices 1 to 3 read, so the next check reports none unread.
        for (int id = 1; id <= 3; id++) {
            dao.updateNotify(id, true);
        }
        data.getNotifyData(null, 1);
        waitFor(() -> dots.contains("notify false"));
        // Marking notice 2 unread makes the dot return, and the count stays at 3, so the checks
        // added no rows.
        dao.updateNotify(2, false);
        data.getNotifyData(null, 1);
        waitFor(() -> dots.contains("notify true"));
        assertEquals(3, dao.getNotifySize());

        data.getGiftData(null);
        waitFor(() -> dots.contains("gift false"));
        // With "gift_refresh_id" saved as 2, the same gift data now reports the dot.
        SharedPreferenceUtil.savePreference(app, "gift_refresh_id", 2);
        data.getGiftData(null);
        waitFor(() -> dots.contains("gift true"));

        // a closed account centre no longer follows the dots
        View closed = openFromFloatMenu("tvw_account");
        dialog(AccountDialog.class).dismiss();
        // Child 1 of the gift tab is its dot.
        View giftDot = ((ViewGroup) view(closed, "rdrb_gift")).getChildAt(1);
        int shown = giftDot.getVisibility();
        // Asks for the opposite of the dot's current visibility, so any change would show up.
        data.refreshGiftState(shown != View.VISIBLE);
        assertEquals(shown, giftDot.getVisibility());
    }
}
