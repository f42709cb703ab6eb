/*
 * Connects the game's SDK_Interface calls to the SqSdk channel SDK. It forwards lifecycle hooks
 * and turns the game's JSON strings into login, logout, payment and role-report requests. Results
 * return through QYMainActivity.mQYMainActivity.DoCallBack under tags such as Login, Logout, Pay,
 * Exit and DoInit. onCreate starts SDK init, and DoInit shares m_initFlag with the init callbacks,
 * so the game hears the outcome whichever of the two comes first. Exit and role uploads go through
 * a Handler, and Login and Exit each drop repeats within one second.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_ShouQu implements SDK_Interface
{
	/**
	 * Last init outcome; it is only meaningful once m_initFlag is non-zero.
	 */
	private boolean m_isSDKInitSuccess = false;
	/**
	 * 0 until an init callback runs, then 1 after success or 2 after failure.
	 */
	private int m_initFlag = 0;
	/**
	 * Exit calls the SDK only while this is true. onGameExit clears it, and the
	 * SetGameQuitWindowHidden command sets it again.
	 */
	boolean m_isGameQuitWindowHidden = true;
	/* 防重复调用Exit和Login */
	long m_LastExitInvokeTime = 0;
	/**
	 * Times of the last accepted Login and Exit calls in milliseconds; because they start at 0,
	 * the first call always gets through.
	 */
	long m_LastLoginInvokeTime = 0;
	/* 处理退出和上报用户数据消息的Handler */
	private static final int HANDLER_EXIT_CODE = 1;
	private static final int HANDLER_UPLOADUSERINFO = 2;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created this object.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HANDLER_EXIT_CODE:
					Exit();
					break;
				case HANDLER_UPLOADUSERINFO:
					Bundle bundle = msg.getData();
					// The key must match the one UploadUserData stores, "uploadStr".
					String userInfo = bundle.getString("uploadStr");
					SqSdk.getInstance(QYMainActivity.mActivity).setUserInfo(QYMainActivity.mActivity, userInfo);
					ToolActivity.Logger("上报用户数据："+userInfo);
					break;
			}
			super.handleMessage(msg);
		}
	};

	public SDK_ShouQu()
	{
		ToolActivity.Logger("Create Instance SDK_ShouQu");
	}

	@Override
	public void SetUserListener()
	{
		// Account results from the SDK arrive here. Both login paths send a JSON string under the
		// Login tag and differ only in the success flag.
		SqSdk.getInstance(QYMainActivity.mActivity).setUserListener(QYMainActivity.mActivity, new SqUserCallBackListener()
		{
			@Override
			public void onLoginFailed(String reason, Object customParams)
			{
				JSONObject json = new JSONObject();
				try
				{ //登录失败后调用
					json.put("Reason", reason);
					// A null customParams leaves CustomParams out.
					json.put("CustomParams", customParams == null ? null : customParams.toString());
				}
				catch (Exception e)
				{
					QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e.toString());
				}
				QYMainActivity.mQYMainActivity.DoCallBack("Login", false, json.toString());
			}

			@Override
			public void onLoginSuccess(SqUser user, Object customParams)
			{
				//登录成功后回调
				JSONObject json = new JSONObject();
				try
				{
					JSONObject json2 = new JSONObject();
					json2.put("Uid", user.getUid());
					json2.put("Tstamp", Long.toString(user.getTstamp()));//单点登录时间戳(毫秒)
					json2.put("Sign", user.getSign());
					// The success body has the form
					// {"User":{"Uid":…,"Tstamp":…,"Sign":…},"CustomParams":…}, with the timestamp
					// sent as a decimal string.
					json.put("User", json2);
					json.put("CustomParams", customParams == null ? null : customParams.toString());
				}
				catch (Exception e)
				{
					QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e.toString());
				}
				QYMainActivity.mQYMainActivity.DoCallBack("Login", true, json.toString());
			}

			@Override
			public void onLogout(Object customParams)
			{
				//注销/切换账号
				if (customParams !=null)
				{
					String params = "{}";
					try
					{
						// If toString throws, the game still gets "{}".
						params = customParams.toString();
					}
					catch (Exception e)
					{
					}
					QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, params);
				}
				else
				{
					QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
				}
			}
		});
	}

	@Override
	public void DoInit()
	{
		// If init has already answered, its outcome is reported now; otherwise the init callback
		// reports it when it arrives. When init answers first, the game hears DoInit twice, once
		// from each side.
		if (m_initFlag != 0)
		{
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}
	}

	@Override
	public void Login(String loginParam)
	{
		long nowT = System.currentTimeMillis();
		// Calls within 1000 ms of the last accepted one are dropped without moving the timestamp.
		// For example, a call accepted at 5000 ms means one at 5600 is dropped and one at 6000 is
		// accepted.
		if ((nowT - m_LastLoginInvokeTime) < 1000)
		{
			QYMainActivity.Logger("过滤Login重复调用");
		}
		else
		{
			m_LastLoginInvokeTime = nowT;
			SqSdk.getInstance(QYMainActivity.mActivity).login(QYMainActivity.mActivity, loginParam);
		}
	}

	static String _logoutStr = "";

	@Override
	public void Logout(String logoutParam)
	{
		// The runnable reads this static field when it runs on the UI thread, not when it is
		// posted.
		_logoutStr = logoutParam;
		QYMainActivity.mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SqSdk.getInstance(QYMainActivity.mActivity).logout(QYMainActivity.mActivity, _logoutStr);
			}
		});
	}

	@Override
	public void Pay(String strParam)
	{
		SqPayParams payParams = new SqPayParams();
		try
		{
			JSONObject json = new JSONObject(strParam);
			// Amount and Ratio go to the SDK unchanged as integers; no unit conversion happens
			// here.
			payParams.setAmount(json.getInt("Amount"));
			payParams.setCount(json.getInt("Count"));
			payParams.setItemName(json.getString("ItemName"));
			payParams.setRatio(json.getInt("Ratio"));

			payParams.setCustomParam(json.getString("CustomParam"));
		}
		catch (JSONException e)
		{
			// Only JSON parsing errors are caught. On one, the SDK pay call is skipped and Pay
			// fails with the exception text.
			QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, e.toString());
			return;
		}

		SqSdk.getInstance(QYMainActivity.mActivity).pay(QYMainActivity.mActivity, payParams, new SqPayCallBackListener()
		{
			@Override
			public void onSuccess(String data)
			{
				QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, data);
			}

			@Override
			public void onFail(String message)
			{
				QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, message);
			}
		});

	}

	@Override
	public String UploadUserData(String strParam)
	{
		String ret = "";
		try
		{
			// All nine fields are read with getString and copied under the same keys, so a missing
			// one aborts the upload.
			Map<String, String> roleInfo = new HashMap<String, String>();
			JSONObject json = new JSONObject(strParam);
			roleInfo.put("_id", json.getString("_id"));
			roleInfo.put("roleId", json.getString("roleId"));
			roleInfo.put("roleName", json.getString("roleName"));
			roleInfo.put("roleLevel", json.getString("roleLevel"));
			roleInfo.put("zoneId", json.getString("zoneId"));
			roleInfo.put("zoneName", json.getString("zoneName"));
			roleInfo.put("balance", json.getString("balance"));
			roleInfo.put("vip", json.getString("vip"));
			roleInfo.put("partyName", json.getString("partyName"));
			JSONObject roleJson = new JSONObject(roleInfo);
			Message msg = Message.obtain();
			msg.what = HANDLER_UPLOADUSERINFO;
			Bundle bundle = new Bundle();
			bundle.putString("uploadStr", roleJson.toString());
			msg.setData(bundle);
			// The SDK call happens later on the handler's thread, so an empty return only means
			// the JSON parsed.
			handler.sendMessage(msg);
		}
		catch (JSONException e)
		{
			ret = e.toString();
		}
		return ret;
	}

	@Override
	public String ExecCmd(String Cmd, String params)
	{
		// Unknown commands are ignored, and every command returns an empty string.
		switch (Cmd)
		{
			case "SetGameQuitWindowHidden":
				m_isGameQuitWindowHidden = true;
				break;
			case "Exit":
				Message msg = Message.obtain();
				msg.what = HANDLER_EXIT_CODE;
				// Exit is posted rather than called, so it runs on the handler's thread.
				handler.sendMessage(msg);
				break;
			case "Destory":
				Destory();
				break;
			default:
				break;
		}
		return "";
	}

	private void Destory()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).applicationDestory(QYMainActivity.mActivity);
	}

	private void Exit()
	{
		long nowT = System.currentTimeMillis();
		// This uses the same one-second filter as Login, tracked with its own timestamp.
		if ((nowT - m_LastExitInvokeTime) < 1000)
		{
			QYMainActivity.Logger("过滤Exit重复调用");
		}
		else
		{
			m_LastExitInvokeTime = nowT;
			if (m_isGameQuitWindowHidden)
			{
				try
				{
					/*
					 * 回调: 1.渠道退出回调接口 2.游戏退出回调接口
					 */
					SqSdk.getInstance(QYMainActivity.mActivity).exit(QYMainActivity.mActivity, new SqExitCallBackListener()
					{
						@Override
						public void onChannelExit()
						{ // 渠道处理退出
							// onChannelExit leaves the flag set, so a later Exit can reach the SDK
							// again; only onGameExit clears it.
							QYMainActivity.mQYMainActivity.DoCallBack("Exit", true, "ChannelExit");
						}

						@Override
						public void onGameExit()
						{ // 游戏处理退出
							m_isGameQuitWindowHidden = false;
							QYMainActivity.mQYMainActivity.DoCallBack("Exit", true, "GameExit");
						}
					});
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onActivityResult(QYMainActivity.mActivity, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The SDK's onCreate runs before initSDK. Each init callback records the outcome and
		// reports DoInit only if m_initFlag was still 0.
		SqSdk.getInstance(QYMainActivity.mActivity).onCreate(QYMainActivity.mActivity);
		// SDK初始化
		SqSdk.getInstance(QYMainActivity.mActivity).initSDK(QYMainActivity.mActivity, new SqInitCallBackListener()
		{

			@Override
			public void onInitSuccess()
			{
				m_isSDKInitSuccess = true;
				if (m_initFlag == 0)
				{
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				m_initFlag = 1;
			}

			@Override
			public void onInitFail(String message)
			{
				m_isSDKInitSuccess = false;
				if (m_initFlag == 0)
				{
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				m_initFlag = 2;
			}
		});
	}

	@Override
	public void onDestroy()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onDestroy(QYMainActivity.mActivity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key code is forwarded to the game as text, for example the back key as "4", and
		// the method always returns false.
		QYMainActivity.mQYMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keyCode));
		QYMainActivity.Logger("Android onKeyDown:" + keyCode);
		return false;
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onNewIntent(intent);
	}

	@Override
	public void onPause()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onPause(QYMainActivity.mActivity);
	}

	@Override
	public void onRestart()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onRestart(QYMainActivity.mActivity);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onResume(QYMainActivity.mActivity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onStart(QYMainActivity.mActivity);
	}

	@Override
	public void onStop()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onStop(QYMainActivity.mActivity);
	}
}// class
