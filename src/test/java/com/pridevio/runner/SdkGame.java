package com.pridevio.runner;

import static com.pridevio.runner.AppRunner.out;
import static com.pridevio.runner.AppRunner.top;

import com.velvara.sdklibrary.CWApplicationManager;
import com.velvara.sdklibrary.ZalvaLiaSDK;
import com.velvara.sdklibrary.callback.SDKCallback;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.entity.InitInfo;
import com.velvara.sdklibrary.entity.pay.PayInfo;
import com.velvara.sdklibrary.entity.role.SubmitRoleData;

import platformserver.PlatformServer;

/**
 * The game's part for the SDK library: the server stand-in and CWApplicationManager at start, then
 * "sdk init|login|pay|role|float|logout" from the activity on top, with a callback that prints.
 */
final class SdkGame
{
    private static final SDKCallback CALLBACK = new SDKCallback()
    {
        @Override
        public void onInit(boolean success, InitInfo info)
        {
            out("< onInit " + success + (info == null ? "" : " game_id=" + info.getGame_id()));
        }

        @Override
        public void onLogin(boolean success, String uid, String code)
        {
            out("< onLogin " + success + " uid=" + uid + " code=" + code);
        }

        @Override
        public void onLogout(boolean success)
        {
            out("< onLogout " + success);
        }

        @Override
        public void onFailed(ErrorEntity.ERROR_TYPE type, String msg)
        {
            out("< onFailed " + type + " " + msg);
        }
    };

    static void register()
    {
        AppRunner.AT_START.add(() -> {
            PlatformServer server = new PlatformServer();
            try
            {
                server.start();
            }
            catch (java.io.IOException e)
            {
                throw new IllegalStateException(e);
            }
            // Before GlobalConstance loads, so every endpoint points at the stand-in.
            System.setProperty("sdk.base.url", server.url());
            System.setProperty("sdk.pay.url", server.url());
            out("  server " + server.url() + " (account test001 / 123456, phone 13800000000)");
            CWApplicationManager.instance().onCreate(AppRunner.app());
        });
        AppRunner.COMMANDS.put("sdk", (w, rest) -> {
            ZalvaLiaSDK sdk = ZalvaLiaSDK.defaultSDK();
            switch (w[1])
            {
                case "init":
                    sdk.init(top(), CALLBACK);
                    break;
                case "login":
                    sdk.login(top());
                    break;
                case "pay": // sdk pay <cp_order_num> <total_fee in fen> <role_name>
                    PayInfo pay = new PayInfo();
                    pay.setCp_order_num(w[2]);
                    pay.setTotal_fee(Integer.parseInt(w[3]));
                    pay.setRole_name(w[4]);
                    pay.setServer_id(1);
                    pay.setRole_id(1);
                    sdk.pay(top(), pay);
                    break;
                case "role": // sdk role <server_id> <role_id> <role_name> <role_level>
                    SubmitRoleData role = new SubmitRoleData();
                    role.setServer_id(Integer.parseInt(w[2]));
                    role.setServer_name("S" + w[2]);
                    role.setRole_id(Integer.parseInt(w[3]));
                    role.setRole_name(w[4]);
                    role.setRole_level(Integer.parseInt(w[5]));
                    sdk.submitRoleData(top(), role);
                    break;
                case "float":
                    sdk.showFloatMenu(top());
                    break;
                case "logout":
                    sdk.logout(top());
                    break;
                default:
                    throw new IllegalArgumentException("sdk init|login|pay|role|float|logout");
            }
        });
    }
}
