/*
 * Keeps the account service, VIP service and gift-list responses as fastjson strings inside one
 * JSONObject, which is stored under the preference key "cacheManager". The singleton loads that
 * object once in its constructor. Each setter writes its entry and then rewrites the whole object
 * to preferences. Each getter reads its entry from memory and converts it back with fastjson,
 * returning null when the entry is absent or empty.
 */
package com.velvara.sdklibrary.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountServiceDataResponse;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager {
	private Context mContext;
	private long getServiceCacheTime;
	private long getVipServiceCacheTime;
	private long getGiftCacheTime;

	/**
	 * Holds the keys "service", "vip_service" and "gift", each mapped to the JSON text of the
	 * matching response object.
	 */
	private JSONObject mCacheData;
	private static volatile CacheManager mCacheManager;

	public static CacheManager instance (Context context){
		if(mCacheManager == null){
			synchronized(FloatMenuDataManager.class){
				if(mCacheManager == null){
					mCacheManager = new CacheManager(context);//单例模式
				}
			}
		}
		return mCacheManager;
	}
	
	private CacheManager(Context context){
		mContext = context;
		// If the stored text cannot be parsed as a JSON object, the catch starts with an empty
		// cache instead.
		try {
			mCacheData = new JSONObject((String) SharedPreferenceUtil
					.getPreference(context, "cacheManager", ""));
		} catch (JSONException e) {
			mCacheData = new JSONObject();
		}
	}
	
	public AccountServiceDataResponse.DataBean getServiceCache(){
		String cache = mCacheData.optString("service", "");
		if (!TextUtils.isEmpty(cache)) {
			return JSON.toJavaObject(JSON.parseObject(cache), AccountServiceDataResponse.DataBean.class);
		} else {
			return null;
		}
	}
	
	public void setServiceCache(AccountServiceDataResponse.DataBean data){
		try {
			// A JSONException from put is swallowed, and the preference is still rewritten with
			// whatever the object holds at that point.
			mCacheData.put("service", JSON.toJSONString(data));
		} catch (JSONException e) {
		}
		SharedPreferenceUtil.savePreference(mContext, "cacheManager", mCacheData.toString());
	}
	
	public AccountServiceDataResponse.DataBean getVipServiceCache(){
		String cache = mCacheData.optString("vip_service", "");
		if (!TextUtils.isEmpty(cache)) {
			return JSON.toJavaObject(JSON.parseObject(cache), AccountServiceDataResponse.DataBean.class);
		} else {
			return null;
		}
	}
	
	public void setVipServiceCache(AccountServiceDataResponse.DataBean data){
		try {
			mCacheData.put("vip_service", JSON.toJSONString(data));
		} catch (JSONException e) {
		}
		SharedPreferenceUtil.savePreference(mContext, "cacheManager", mCacheData.toString());
	}

	public AccountGiftListResponse getGiftCache(){
		String cache = mCacheData.optString("gift", "");
		if (!TextUtils.isEmpty(cache)) {
			return JSON.toJavaObject(JSON.parseObject(cache), AccountGiftListResponse.class);
		} else {
			return null;
		}
	}
	
	public void setGiftCache(AccountGiftListResponse data){
		try {
			mCacheData.put("gift", JSON.toJSONString(data));
		} catch (JSONException e) {
		}
		SharedPreferenceUtil.savePreference(mContext, "cacheManager", mCacheData.toString());
	}
	
	/**
	 * Re-reads the gift entry from the in-memory object, replaces the element at position in its
	 * data list, then saves through setGiftCache, which writes out the whole object. position must
	 * be a valid index of that list.
	 */
	public void setItemGiftCache(AccountGiftListResponse.GiftData gift, int position){
		AccountGiftListResponse giftCache = JSON.toJavaObject(JSON.parseObject(mCacheData.optString("gift", "")), AccountGiftListResponse.class);
		if(giftCache!=null){
			giftCache.getData().set(position, gift);
		}
		setGiftCache(giftCache);
	}

}
