/*
 * Bean for one stored notification row; each field's comment names its column. The no-argument
 * constructor suits filling through setters, and the full constructor builds a row in one call.
 */
package com.velvara.sdklibrary.notify.bean;

/**
 * 通知消息，对应数据库表 notify_info
 */
public class NotifyInfo {
    private int id;// notify_id
    private int isRead;// is_read 0 未读 1 已读
    /**
     * Seconds, the same unit as the article list's addtime.
     */
    private long publishTime;// publish_time 秒
    private int isStrong;// is_strong
    private String title;
    private String color;// title_color
    private String shortTitle;// short_title
    private String url;

    public NotifyInfo() {
    }

    /**
     * Arguments follow field order. id, isRead and isStrong are all ints, so swapping them still
     * compiles but stores the wrong values.
     */
    public NotifyInfo(int id, int isRead, long publishTime, int isStrong, String title, String color,
                      String shortTitle, String url) {
        this.id = id;
        this.isRead = isRead;
        this.publishTime = publishTime;
        this.isStrong = isStrong;
        this.title = title;
        this.color = color;
        this.shortTitle = shortTitle;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getIsStrong() {
        return isStrong;
    }

    public void setIsStrong(int isStrong) {
        this.isStrong = isStrong;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
