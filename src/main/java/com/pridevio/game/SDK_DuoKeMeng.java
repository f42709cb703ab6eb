/*
 * Bridges the game's SDK_Interface calls to the AkSDK channel SDK. Lifecycle hooks are forwarded
 * one-for-one, while login, logout, payment and role reports are built from JSON strings sent by
 * the game. Results go back to the game through QYMainActivity.mQYMainActivity.DoCallBack under
 * tags such as ResultCallback, DoInit, GetPKGCallback, ExitCallBack or Error. onCreate must run
 * before DoInit, because onCreate installs the result listener and starts the SDK, and the init
 * outcome it records in initStatus is what DoInit reads. The back key and onBackPressed both let
 * AkSDK handle the exit first, falling back to a local confirm dialog.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.openapi.AkSDK;

import org.json.JSONObject;

public class SDK_DuoKeMeng implements SDK_Interface
{
	public SDK_DuoKeMeng()
	{
		ToolActivity.Logger("Create Instance SDK_DuoKeMeng");
	}

	/**
	 * Init outcome from the AkSDK result listener: 0 while no result has arrived, 1 after result
	 * code 1, 2 after code 2; any other code leaves it unchanged.
	 */
	private int initStatus = 0;

	/**
	 * Installs the single result listener. Every result, not only init ones, is forwarded to the
	 * game as ResultCallback with a body such as {"code":1,"content":"{}"}.
	 */
	private void InitDKM()
	{
		// The callback must be registered before AkSDK.init in onCreate, or an early init result
		// would be missed and initStatus would stay 0.
		AkSDK.getInstance().setResultCallback(new AkResultCallback()
		{
			@Override
			public void onResult(int code, JSONObject jsonObject)
			{
				// A null payload is sent on as the literal "{}", so content is never null.
				String content = "{}";
				if (jsonObject != null)
				{
					content = jsonObject.toString();
				}
 				ToolActivity.Logger("setResultCallback code:" + code + "  json:" + content );
				try
				{
					if (code == 1)
					{
						initStatus = 1;
						//初始化成功回调
					}
					else if (code == 2)
					{
						initStatus = 2;
						//初始化失败回调
					}
					
					JSONObject json =new JSONObject();
					json.put("code", code);
					json.put("content", content);
					QYMainActivity.mQYMainActivity.DoCallBack("ResultCallback", true, json.toString());
				}
				catch (Exception e)
				{
					// If building the JSON fails, the game gets an Error callback in place of
					// ResultCallback.
					ToolActivity.Logger(e.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
				}
			}
		});
	}

	@Override
	public void SetUserListener()
	{
	}

	@Override
	public void DoInit()
	{
		// Success is reported only when initStatus is 1, and the status itself is the message, so
		// a call before the SDK answered sends false with "0".
		QYMainActivity.mQYMainActivity.DoCallBack("DoInit", initStatus ==1, initStatus+"");
		// The package name follows on every DoInit call, whatever the init outcome.
		GetPKG();
	}

	@Override
	public void Login(String strParam)
	{
		AkSDK.getInstance().login();
	}

	@Override
	public void Logout(String strParam)
	{
		AkSDK.getInstance().logout();
	}

	@Override
	public void Pay(String strParam)
	{
		try
		{
			// Any missing or mistyped key throws here. The payment is then skipped and the game
			// gets an Error callback with the exception text.
			final JSONObject json = new JSONObject(strParam);
			final String customParam = json.getString("CustomParam");
			final int itemId = json.getInt("ItemID");
			final String itemName = json.getString("ItemName");
			final int count = json.getInt("Count");
			final String serverName = json.getString("ServerName");
			final long actorId = json.getLong("ActorID");
			final String actorName = json.getString("ActorName");
			final int actorLevel = json.getInt("ActorLevel");
			final int sid = json.getInt("SID");
			// Amount arrives in hundredths and is divided as a double: 600 becomes 6.0 and 99
			// becomes 0.99, then setPrice receives it cast to float.
			final double amount = json.getDouble("Amount") / 100;

			AkPayParam akPayParam = new AkPayParam();
			// The bill ID is the current time in milliseconds as text, taken from the clock rather
			// than from the request.
			akPayParam.setCpBill(System.currentTimeMillis()+""); //厂商订单ID,透传此字段
			akPayParam.setProductId(itemId+""); //商品ID
			akPayParam.setProductName(itemName); //商品名称
			// Count and name are joined with no separator, so Count 10 and ItemName "Gem" give
			// "10Gem".
			akPayParam.setProductDesc(count+itemName);//商品描述
			akPayParam.setServerId(sid+"");   //服ID
			akPayParam.setServerName(serverName); //区服名称
			akPayParam.setRoleId(actorId+"");  //范例: 角色ID
			akPayParam.setRoleName(actorName); //范例：角色名
			akPayParam.setRoleLevel(actorLevel);  //范例: 角色等级
			akPayParam.setPrice((float)amount );  //范例: 6.00(单位: 元)
			akPayParam.setExtension(customParam); //范例：其它信息

			AkSDK.getInstance().pay(akPayParam);
		}
		catch (Exception e)
		{
			ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
 	}

	@Override
	public String UploadUserData(String strParam)
	{
		// Returns an empty string for every known report type and for unknown _id values alike;
		// only a parse failure gives a non-empty result, which is the exception text.
		String ret = "";
		try
		{
			JSONObject json = new JSONObject(strParam);
			String type = json.getString("_id");
			long actorId = json.getLong("ActorID");
			String actorName = json.getString("ActorName");
			int actorLevel = json.getInt("ActorLevel");
			int sid = json.getInt("SID");
			String serverName = json.getString("ServerName");

			// Read as a long, so a millisecond timestamp is passed on whole.
			String createRoleTime = json.getLong("RoleCreateTime") + "";

			AkRoleParam akRoleParam = new AkRoleParam();
			akRoleParam.setRoleId(actorId+""); //范例: 角色ID
			akRoleParam.setRoleName(actorName); //范例：角色名
			akRoleParam.setRoleLevel(actorLevel);  //范例: 角色等级
			akRoleParam.setServerId(sid+"");   //服ID
			akRoleParam.setServerName(serverName); //区服名称
			akRoleParam.setRoleCreateTime(createRoleTime); //创角时间
 

			switch (type)
			{
				case "createRole":
					//创角上报
					AkSDK.getInstance().createRole(akRoleParam);
					return "";
				case "enterServer":
					//登录上报
					AkSDK.getInstance().enterGame(akRoleParam);
					return "";
				case "levelUp":
					//升级上报
					AkSDK.getInstance().roleUpLevel(akRoleParam);
					return "";
				// An unrecognised _id sends nothing to AkSDK.
				default:
					break;
			}
		}
		catch (Exception e)
		{
			ret = e.toString();
		}
		return ret;
	}

	@Override
	public String ExecCmd(String Cmd, String param)
	{
 		return "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Finishes the main activity and then kills this process; it is reached from the confirm
	 * button of the exit dialogs.
	 */
	private void exitGame()
	{
		QYMainActivity.mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onBackPressed()
	{
		ToolActivity.Logger("onBackPressed");
		// AkSDK returns true when it handled the back press itself. Only on false does the local
		// confirm dialog appear, where cancel just closes it.
		boolean isSuccess = AkSDK.getInstance().onBackPressed();
		if (!isSuccess)
		{
			//没有弹出退出游戏页面, 退出游戏操作
			new AlertDialog.Builder(QYMainActivity.mContext).setTitle("退出游戏").setMessage("您确定要退出游戏么?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						exitGame();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		AkSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		InitDKM();
		// The SDK is initialised with the main activity before its own onCreate hook runs.
		AkSDK.getInstance().init(QYMainActivity.mActivity);
		AkSDK.getInstance().onCreate(savedInstanceState);
 	}

	@Override
	public void onDestroy()
	{
		AkSDK.getInstance().onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		ToolActivity.Logger("onKeyDown:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// This follows the same flow as onBackPressed, but the SDK's answer is also passed to
			// the game as ExitCallBack before any dialog is shown.
			boolean isSuccess = AkSDK.getInstance().onBackPressed();
			QYMainActivity.mQYMainActivity.DoCallBack("ExitCallBack", isSuccess, "{}");
			if (!isSuccess)
			{
				//没有弹出退出游戏页面, 退出游戏操作
				new AlertDialog.Builder(QYMainActivity.mContext).setTitle("退出游戏").setMessage("您确定要退出游戏么?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						exitGame();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
			}
		}
		// Returns false for every key, back included.
		return false;
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		AkSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause()
	{
		AkSDK.getInstance().onPause();
	}

	@Override
	public void onRestart()
	{
		AkSDK.getInstance().onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
 	}

	@Override
	public void onResume()
	{
		AkSDK.getInstance().onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		 AkSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		AkSDK.getInstance().onStart();
	}

	@Override
	public void onStop()
	{
		AkSDK.getInstance().onStop();
	}


	public void GetPKG()
	{
		// Reads the AK_GAME_PKG entry from the platform config, falling back to an empty string.
		// It is reported as successful even when empty.
		String pkg = PlatformConfig.getInstance().getData("AK_GAME_PKG", "");
		ToolActivity.Logger( "pkg:" + pkg);
		QYMainActivity.mQYMainActivity.DoCallBack("GetPKGCallback", true, pkg);
	}
}// class
