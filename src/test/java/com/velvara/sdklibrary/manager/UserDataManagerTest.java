/*
 * Checks that UserDataManager keeps one entry per uid, moving a re-saved user to the end, and that
 * the list survives a restart read from its saved file.
 */
package com.velvara.sdklibrary.manager;

import com.velvara.sdklibrary.SdkTestCase;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.util.DevicesUtil;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserDataManagerTest extends SdkTestCase {
    @Test
    public void savedUsersComeBackInTheOrderSavedWithTheLatestLast() throws Exception {
        // uid 3 is saved twice, so the order 3, 1, 2, 3 should come back as 1, 2, 3.
        for (String uid : new String[]{"3", "1", "2", "3"}) {
            UserData user = new UserData();
            user.setUid(uid);
            user.setUserName("user" + uid);
            UserDataManager.instance(app).updateUserData(user);
        }
        // the accounts (passwords, tokens) stay out of the shared storage that other apps read
        assertFalse(new File(DevicesUtil.getSDCardPath(), "ZALVALIA/userInfo/user").exists());
        // Clears the singletons, so the next instance() has to read what was saved.
        resetSdk(); // a new start reads the saved file
        List<String> names = new ArrayList<>();
        for (UserData user : UserDataManager.instance(app).getUserList()) {
            names.add(user.getUserName());
        }
        assertEquals(Arrays.asList("user1", "user2", "user3"), names);
        // The last user saved is the one returned as the last user.
        assertEquals("user3", UserDataManager.instance(app).getLastUserData().getUserName());
    }
}
