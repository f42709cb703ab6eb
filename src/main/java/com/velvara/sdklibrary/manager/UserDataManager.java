/*
 * Stores saved user accounts keyed by uid in an insertion-ordered map that is mirrored to a single
 * JSON file under the app's files directory. The singleton loads the file once on construction,
 * and every update or removal rewrites the whole file. updateUserData removes and then reinserts
 * an entry, so the most recently updated user moves to the end, and getLastUserData returns that
 * user. The current user is held only in memory and is never written to the file.
 */
package com.velvara.sdklibrary.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserDataManager {

    private Context mContext;
    private String savePath;
    /**
     * Iteration order is the order of last update, not of first insertion, because of how
     * updateUserData reinserts.
     */
    private LinkedHashMap<String, UserData> mUser;
    private UserData mCurrentUser;
    private static volatile UserDataManager mUserManager;

    public static UserDataManager instance(Context context) {
        if (mUserManager == null) {
            synchronized (UserDataManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserDataManager(context);//单例模式
                }
            }
        }
        return mUserManager;
    }

    private UserDataManager(Context context) {
        mContext = context;
        // Saved accounts hold passwords and tokens, so they stay in the app's private files.
        savePath = context.getFilesDir().getPath() + "/ZALVALIA/userInfo/";
        this.mUser = getUserMap();
        if (mUser == null) {
            mUser = new LinkedHashMap<>();
        }
    }

    public void updateUserData(UserData userData) {
        // LinkedHashMap keeps a key's original position when put replaces a value, so removing
        // first forces the entry to the end. Example: with users a, b and c, updating a gives b,
        // c, a, and getLastUserData then returns a.
        if (mUser.containsKey(userData.getUid())) {
            mUser.remove(userData.getUid());
        }
        mUser.put(userData.getUid(), userData);
        saveUserMap(mUser);
    }

    public void removeUserData(String uid) {
        mUser.remove(uid);
        saveUserMap(mUser);
    }

    public UserData getUserData(String uid) {
        return mUser.get(uid);
    }

    public UserData getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(UserData user) {
        this.mCurrentUser = user;
    }

    /**
     * Builds a new list in map order each call; changing the list leaves the map alone, though the
     * UserData objects in it are the same ones the map holds.
     */
    public List<UserData> getUserList() {
        List<UserData> mUserList = new ArrayList<>();
        if (mUser == null || mUser.size() == 0) {
            return mUserList;
        }
        for (Map.Entry<String, UserData> entry : mUser.entrySet()) {
            mUserList.add(entry.getValue());
        }
        return mUserList;
    }

    /**
     * 获取列表中最后一个元素
     *
     * @return 最后一个用户数据,列表为空时返回null
     */
    public UserData getLastUserData() {
        UserData lastData = null;
        List<UserData> userList = getUserList();
        if (userList != null && userList.size() > 0) {
            lastData = userList.get(userList.size() - 1);
        }
        return lastData;
    }

    private void saveUserMap(LinkedHashMap map) {
        // Serializes the map to JSON, makes sure the directory and file exist while only logging
        // IO failures, then writes the text as UTF-8 through FileUtil.
        String userData = JSON.toJSONString(map);
        File userDirectoryFile = new File(savePath);
        File userInfoFile = new File(savePath + "user");
        try {
            if (!userDirectoryFile.exists()) {
                userDirectoryFile.mkdirs();
            }
            if (!userInfoFile.exists()) {
                userInfoFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileUtil.writeString(savePath + "user", userData, "utf-8");
    }

    private LinkedHashMap<String, UserData> getUserMap() {
        LinkedHashMap<String, UserData> mapToReturn = new LinkedHashMap<>();
        File userDirectoryFile = new File(savePath);
        File userInfoFile = new File(savePath + "user");
        try {
            if (!userDirectoryFile.exists()) {
                userDirectoryFile.mkdirs();
            }
            if (!userInfoFile.exists()) {
                userInfoFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String userData = FileUtil.readString(savePath + "user", "utf-8");
        if (TextUtils.isEmpty(userData)) {
            // Returning null for an empty file makes the constructor fall back to a new empty map.
            return null;
        } else {
            // OrderedField keeps the file's key order while parsing, so the rebuilt map restores
            // the saved user order; each value is then reparsed from its text into a UserData.
            Map userMap = JSON.toJavaObject(JSON.parseObject(userData, Feature.OrderedField), Map.class);
            for (Object key : userMap.keySet()) {
                UserData user = JSON.toJavaObject(JSON.parseObject(userMap.get(key).toString())
                        , UserData.class);
                mapToReturn.put((String) key, user);
            }
        }
        return mapToReturn;
    }
}
