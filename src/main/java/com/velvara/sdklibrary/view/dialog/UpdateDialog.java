/*
 * Offers a full package update and drives it from download through to the install prompt. onCreate
 * inflates the layout and then calls initData, which checks for an already downloaded file and
 * registers mReceiver, before initView reads that result to fill in the labels. Confirm either
 * starts DownloadService, asking first when the device is not on WiFi, or opens the installer if
 * the file is present. mReceiver mirrors the percentage broadcasts and opens the installer at 100.
 * A type of 2 marks a forced update: both cancel and back then end the process instead of closing
 * the dialog.
 */
package com.velvara.sdklibrary.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvara.sdklibrary.download.bean.FileInfo;
import com.velvara.sdklibrary.download.service.DownloadService;
import com.velvara.sdklibrary.http.response.InitResponse;
import com.velvara.sdklibrary.util.DevicesUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private InitResponse.DataBean.UpdateBean.FullBean mFullData;
    private TextView mTvwDownloadProgress, mUpdateVersion, mUpdateSize, mUpdateState, mUpdateContent;
    private TextView mBtnCancel, mBtnConfirm;
    private String updateFilePath;
    //    progressBar
    private ProgressBar mProgressBar;
    // 升级包文件的存储路径 以及名字
    private String mDirPath, mFileName;
    private String mFilePath;
    private View rootView;
    private OnForceStateCancelListener mListener;

    public UpdateDialog(@NonNull Context context, InitResponse.DataBean.UpdateBean.FullBean mData, String dirPath, String fileName,
                        OnForceStateCancelListener mForceListener) {
        super(context, GetResIdUtil.getId(context, "style", "MyDialogStyle"));
        this.mContext = context;
        this.mFullData = mData;
        this.mDirPath = dirPath;
        this.mFileName = fileName;
        // No separator is inserted, so dirPath must end with one; for example "/sdcard/dl/" plus
        // "a.apk" gives "/sdcard/dl/a.apk".
        this.mFilePath = mDirPath + mFileName;
        this.mListener = mForceListener;
        // The trailing "/" lets checkUpdateFileEnable append a file name to this path directly.
        updateFilePath = DevicesUtil.getFilePath(context, "/ZALVALIA/downloads/") + "/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is inflated with a null parent, and it only becomes the content view after the three
        // init steps, because findView searches rootView.
        rootView = LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext, "layout", setLayoutName()), null, false);
        initData();
        initView();
        initListener();
        setContentView(rootView);
    }

    /**
     * 设置页面Layout Name
     */
    protected String setLayoutName() {
        return "dialog_update";
    }


    protected void initData() {
        setCanceledOnTouchOutside(false);
        //先判断更新包是否已下载
        isFileDownload = checkUpdateFileEnable();
        //注册广播接受者
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadService.ACTION_UPDATE);
        // The receiver is registered on the Context passed to the constructor and is removed again
        // in onStop.
        mContext.registerReceiver(mReceiver, filter);
    }

    protected void initView() {
        mProgressBar = findView("progressBar");
        mTvwDownloadProgress = findView("tvw_download_progress");
        mUpdateVersion = findView("tvw_update_version");
        mUpdateSize = findView("tvw_update_size");
        mUpdateState = findView("tvw_update_state");
        mUpdateContent = findView("tvw_content");
        mBtnCancel = findView("tvw_cancel");
        mBtnConfirm = findView("tvw_confirm");

        // Type 2 labels this button as exit, matching onClick and onBackPressed, which end the
        // process for that type.
        mBtnCancel.setText(mFullData.getType() == 2 ? "退出" : "暂不更新");
        mUpdateContent.setText(mFullData.getDescription());
        mUpdateState.setText(isFileDownload == false ? "未下载" : "已下载");
        mUpdateVersion.setText("版本:" + mFullData.getSdk_version());
        mUpdateSize.setText("大小:" + mFullData.getPackage_size());
        mProgressBar.setProgress(isFileDownload ? 100 : 0);
    }

    protected void initListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        // Both view ids are looked up by resource name on every click, so they must match the ids
        // used in the layout.
        if (view.getId() == GetResIdUtil.getId(mContext, "id", "tvw_cancel")) {
            if (mFullData.getType() == 2) {
                // System.exit ends the whole app process, not just this dialog, so a forced update
                // cannot be skipped.
                System.exit(0);
            } else {
                dismiss();
                if (mListener != null)
                    mListener.onNormal();
            }
        } else if (view.getId() == GetResIdUtil.getId(mContext, "id", "tvw_confirm")) {
            if (!isFileDownload) {
                if (DevicesUtil.isWifi(mContext)) {
                    // The package version is parsed as a decimal int to serve as the download id,
                    // and a non-numeric value throws NumberFormatException here.
                    startDownLoadService(mContext, Integer.parseInt(mFullData.getPackage_version()), mFullData.getDownload(), mFullData.getSdk_version());
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("下载提示")
                            .setMessage("您当前网络环境并不是WiFi环境，下载会产生流量费用，确认下载么？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startDownLoadService(mContext, Integer.parseInt(mFullData.getPackage_version()), mFullData.getDownload(), mFullData.getSdk_version());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 点击"取消"按钮只关闭提示框
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                }
            } else {
                // When the file was found at dialog creation, confirm skips the download and opens
                // the installer at once.
                installApk(mContext, mFilePath);
            }
        }
    }

    private boolean isFileDownload = false;

    /**
     * 检查更新包文件是否可用
     */
    private boolean checkUpdateFileEnable() {
        boolean isEnable = false;
        // The expected file is "ZalvaLia" followed by the sdk version and ".apk", placed in
        // updateFilePath; for version 1.2 that is ".../ZalvaLia1.2.apk".
        String updateApkName = "ZalvaLia" + mFullData.getSdk_version() + ".apk";
        if (!TextUtils.isEmpty(updateApkName)) {
            File file = new File(updateFilePath + updateApkName);
            if (file.exists()) {
                if (!TextUtils.isEmpty(updateApkName)) {
                    isEnable = true;
                }
            }
        }
        return isEnable;
    }

    //定义findViewById方法
    protected <T extends View> T findView(String resName) {
        return rootView.findViewById(GetResIdUtil.getId(getContext(), "id", resName));
    }

    /**
     * 安装apk
     *
     * @param mContext contet
     */
    private void installApk(Context mContext, String path) {
        // Resets the stored "cancelTimes" count to 0 before handing off to the installer.
        SharedPreferenceUtil.savePreference(mContext, "cancelTimes", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".velvaRa", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        // The Context may not be an Activity, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 物理键监听back退出
     */
    @Override
    public void onBackPressed() {
        if (mFullData.getType() != 2) {
            super.onBackPressed();
        } else {
            System.exit(0);
        }
    }

    private FileInfo fileInfo;

    /**
     * 开启下载service
     *
     * @param mContext
     * @param downloadId
     * @param downUrl
     */
    private void startDownLoadService(Context mContext, int downloadId, String downUrl, String sdk_version) {
        String fileName = "ZalvaLia" + sdk_version;
        fileInfo = new FileInfo(downloadId, sdk_version, downUrl, fileName, 0, 0);
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.setAction(DownloadService.ACTION_START);
        // The FileInfo travels to DownloadService as the "fileinfo" extra, so it must be
        // Parcelable or Serializable.
        intent.putExtra("fileinfo", fileInfo);
        mContext.startService(intent);
    }

    /**
     * 更新UI的广播接受者
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadService.ACTION_UPDATE.equals(intent.getAction())) {
                // The extra is a percentage that defaults to 0 when it is absent; 42 shows
                // "正在升级（42%）" and moves the bar to 42.
                int finished = intent.getIntExtra("finished", 0);
                mProgressBar.setProgress(finished);
                mTvwDownloadProgress.setText("正在升级（" + finished + "%）");
                // The installer opens only when the reported percentage is exactly 100 and the
                // file also exists at the checked path.
                if (finished == 100 && checkUpdateFileEnable()) {
                    isFileDownload = true;
                    installApk(mContext, mFilePath);
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /***
     * 强制更新和普通更新取消按钮点击事件监听
     */
    public interface OnForceStateCancelListener {
        void onForce();

        void onNormal();
    }
}
