/*
 * Base DataCallback that ties a DefaultHttpProgress to the request lifecycle and leaves onSuccess
 * to subclasses; with a null progress every hook does nothing.
 */
package com.velvara.sdklibrary.http.work;

import com.velvara.sdklibrary.http.progress.DefaultHttpProgress;

import org.apache.http.Header;

/**
 * 请求开始时显示进度框，失败或结束时关闭
 */
public abstract class ProgressDataCallback<T> implements DataCallback<T> {
    private DefaultHttpProgress mProgress;

    public ProgressDataCallback(DefaultHttpProgress progress) {
        this.mProgress = progress;
    }

    @Override
    public void onStart() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Exception error) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onFinish() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }
}
