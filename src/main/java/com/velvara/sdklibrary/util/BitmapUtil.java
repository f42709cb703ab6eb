/*
 * Draws a view into a PNG file under external storage.
 */
package com.velvara.sdklibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 截图保存
 */
public class BitmapUtil {

    /**
     * 把 view 画成图片，存到外部图片目录的 ZALVALIA 文件夹（注册时保存账号密码截图）
     */
    public static void savePhoto(Context context, View view) {
        // Bitmap.createBitmap throws for a zero width or height, which a view has before layout,
        // so such calls return early.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Built from DevicesUtil.getSDCardPath, so the file lands under the shared external
            // storage root.
            File dir = new File(DevicesUtil.getSDCardPath() + "/Pictures/ZALVALIA");
            dir.mkdirs();
            // A timestamped name such as account_<milliseconds>.png, so successive saves do not
            // overwrite each other.
            File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bitmap.recycle();
        } catch (Exception e) {
            CWLog.e("savePhoto: " + e);
        }
    }
}
