/*
 * Static helpers for the SDK's forms and setup: reading asset text, checking phone, username and
 * password formats, converting dp and reading screen orientation, plus a list difference. The form
 * checks return false and show a Toast that states the broken rule, so a caller only has to stop
 * when it gets false.
 */
package com.velvara.sdklibrary.util;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具：assets 读取、账号密码格式检查、屏幕方向
 */
public class CommonUtil {
    private static final String USER_NAME_RULE = "用户名4-20位字母 数字 下划线";
    private static final String PASSWORD_RULE = "密码6-20位字母 数字 下划线";

    /**
     * 读取 assets 中的文本文件，读不到时返回空字符串
     */
    public static String getAssetJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4 KB chunks until read returns -1, then decodes the whole buffer at once,
            // so a multi-byte UTF-8 character split across two chunks is not broken.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            CWLog.e("asset " + fileName + ": " + e);
            // Returns an empty string instead of null, so callers cannot tell a missing asset from
            // an empty one.
            return "";
        }
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isPhoneNumber(String phone) {
        // matches tests the whole string: 11 digits, the first 1 and the second 3 to 9, so
        // "13800000000" passes while "12800000000" or a 12-digit string fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码6-20位字母 数字 下划线
     */
    public static boolean isPasswordCorrect(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9_]{6,20}");
    }

    /**
     * 检查用户名与密码格式，不符合时提示规则
     */
    public static boolean checkFormat(Context context, String userName, String pwd) {
        // Same character set as the password but a minimum length of 4, so "abc_" passes here but
        // would fail as a password.
        if (userName == null || !userName.matches("[A-Za-z0-9_]{4,20}")) {
            Toast.makeText(context, USER_NAME_RULE, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isPasswordCorrect(pwd)) {
            Toast.makeText(context, PASSWORD_RULE, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 检查新密码格式及两次输入是否一致，不符合时提示
     */
    public static boolean checkPasswordSameFormat(Context context, String newPwd, String confirmPwd) {
        if (!isPasswordCorrect(newPwd)) {
            Toast.makeText(context, PASSWORD_RULE, Toast.LENGTH_SHORT).show();
            return false;
        }
        // newPwd cannot be null here because isPasswordCorrect already rejected null; a null
        // confirmPwd just compares unequal.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    /**
     * 当前屏幕方向 Configuration.ORIENTATION_*
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * 只在其中一个列表里出现的元素
     */
    public static List<Integer> getListDiffrent(List<Integer> first, List<Integer> second) {
        // For {1,2,2} and {2,3} the result is [1,3]. The first loop keeps items that second lacks,
        // the second loop keeps items that first lacks, and an item that appears twice in one list
        // and not at all in the other is added twice. Each contains call scans the other list, so
        // the cost grows with the product of the two sizes.
        List<Integer> result = new ArrayList<>();
        for (Integer item : first) {
            if (!second.contains(item)) {
                result.add(item);
            }
        }
        for (Integer item : second) {
            if (!first.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
