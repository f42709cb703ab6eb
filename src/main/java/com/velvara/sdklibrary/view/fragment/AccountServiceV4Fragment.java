/*
 * Contact page that opens a chat client when its icon is tapped and sizes another icon to the
 * screen orientation. startQQ first checks the installed packages with isQQClientAvailable, then
 * either fires a view intent on a chat URI or shows a toast. resetIconSize runs once after the
 * views are found and again on each configuration change delivered to the fragment.
 */
package com.velvara.sdklibrary.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.view.base.BaseV4Fragment;

import java.util.List;

public class AccountServiceV4Fragment extends BaseV4Fragment {

	
	private TextView mTvwServiceQQ;
	
	private ImageView mIvwServiceQQ;
	private ImageView mIvwWeixinIcon;
	

    @Override
    protected String setLayoutName() {
	    return "fragment_account_service";
    }

	@Override
    protected void initData() {
	}

	@Override
    protected void initView(View view) {
		
		mTvwServiceQQ = findView("tvw_service_qq");
		mIvwServiceQQ = findView("ivw_service_qq");
		mIvwWeixinIcon = findView("ivw_wexin_icon");

		resetIconSize();

	}

	@Override
    protected void initListener() {
		mIvwServiceQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startQQ();
			}
		});

	}

	
	private void startQQ(){
		// The chat URI is fired only when the package check passes, and otherwise a toast is shown
		// instead.
		if (isQQClientAvailable(getActivity())) {
			String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

		} else {
			Toast.makeText(getActivity(),"请在手机上安装QQ",Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Walks every installed package (flags 0, so basic info only) and returns true on the first
	 * exact name match, while a null list or no match gives false.
	 */
	public static boolean isQQClientAvailable(Context context) {
	     final PackageManager packageManager = context.getPackageManager();
	     List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
	     if(pinfo != null){
	         for(int i=0;i<pinfo.size();i++){
	             String pn = pinfo.get(i).packageName;
	             if(pn.equals("com.tencent.mobileqq")){
	                 return true;
	             }
	         }
	     }
	     return false;
	 }


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		resetIconSize();
	}

	private void resetIconSize() {
		Configuration mConfiguration = this.getResources().getConfiguration();
		// In landscape the icon gets height 0 with weight 1, so it takes a weighted share of its
		// LinearLayout parent's height, and in portrait it goes back to wrapping its content.
		// Replacing the params this way assumes the parent is a LinearLayout.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mIvwWeixinIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
		} else {
			mIvwWeixinIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
