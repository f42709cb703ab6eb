/*
 * Carries the address and base name of one file to download; serialized so it can ride in the
 * start Intent.
 */
package com.velvara.sdklibrary.download.bean;

import java.io.Serializable;

/**
 * 下载文件信息，随 Intent 的 "fileinfo" 传给 DownloadService
 */
public class FileInfo implements Serializable {
    private String url;
    private String fileName;// 不带 .apk 后缀

    /**
     * DownloadService reads back only the URL and file name through the getters.
     */
    public FileInfo(int id, String version, String url, String fileName, long length, long finished) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
