/*
 * Reads and writes whole text files in a named charset. Any IOException, including one for an
 * unknown charset name, turns into a null read or a logged write failure.
 */
package com.velvara.sdklibrary.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文本文件读写
 */
public class FileUtil {

    /**
     * 读出整个文件，读不到时返回 null
     */
    public static String readString(String path, String charset) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), charset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 覆盖写入，目录不存在时先创建
     */
    public static void writeString(String path, String content, String charset) {
        File file = new File(path);
        try {
            // A bare name such as "a.txt" has no parent, so no directory is made and the path
            // resolves against the working directory.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), content.getBytes(charset));
        } catch (IOException e) {
            CWLog.e("write " + path + ": " + e);
        }
    }
}
