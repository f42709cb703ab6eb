/*
 * Connects the SDK library to AppRunner. register adds a start hook that starts PlatformServer,
 * points the SDK's base and pay URLs at it and creates CWApplicationManager. It also adds the sdk
 * and server commands. sdk calls ZalvaLiaSDK with the activity on top, and the shared CALLBACK
 * prints each answer and keeps the uid of a successful login. "server notice" pushes to that uid.
 */
package com.pridevio.runner;

import static com.pridevio.runner.AppRunner.out;
import static com.pridevio.runner.AppRunner.top;

import android.content.Intent;

import com.velvara.sdklibrary.CWApplicationManager;
import com.velvara.sdklibrary.ZalvaLiaSDK;
import com.velvara.sdklibrary.callback.SDKCallback;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.entity.InitInfo;
import com.velvara.sdklibrary.entity.pay.PayInfo;
import com.velvara.sdklibrary.entity.role.SubmitRoleData;
import com.velvara.sdklibrary.view.activity.AccountActivity;

import platformserver.PlatformServer;

/**
 * The game's part for the SDK library: the server stand-in and CWApplicationManager at start, then
 * "sdk init|login|pay|role|float|logout|open" from the activity on top, with a callback that prints;
 * and the platform's operator ("server update|notice").
 */
final class SdkGame
{
    /**
     * One server for the whole run, started by the start hook and shared by every sdk and server
     * command.
     */
    private static final PlatformServer SERVER = new PlatformServer();
    /** The uid the game was told of last: whom "server notice" reaches. */
    private static String loggedIn;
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
            // A failed login keeps the previous uid rather than clearing it.
            loggedIn = success ? uid : loggedIn;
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
            try
            {
                SERVER.start();
            }
            catch (java.io.IOException e)
            {
                // Rethrown unchecked because a Runnable cannot throw IOException; it escapes run
                // before any command is read.
                throw new IllegalStateException(e);
            }
            // Before GlobalConstance loads, so every endpoint points at the stand-in.
            System.setProperty("sdk.base.url", SERVER.url());
            System.setProperty("sdk.pay.url", SERVER.url());
            out("  server " + SERVER.url() + " (account test001 / 123456, phone 13800000000)");
            // Created only after both properties are set, so it sees the server's URL.
            CWApplicationManager.instance().onCreate(AppRunner.app());
        });
        AppRunner.COMMANDS.put("sdk", (w, rest) -> {
            ZalvaLiaSDK sdk = ZalvaLiaSDK.defaultSDK();
            // A missing w[1] throws ArrayIndexOutOfBoundsException, which run prints like any
            // other fault.
            switch (w[1])
            {
                case "init":
                    sdk.init(top(), CALLBACK);
                    break;
                case "login":
                    sdk.login(top());
                    break;
                // Server and role ids are fixed at 1: "sdk pay o1 600 Hero" orders o1 for 600 fen
                // as role Hero.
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
                case "open": // sdk open <activity in view.activity> [selectedItem]
                    // The class is looked up by simple name in AccountActivity's package, so "sdk
                    // open X 2" starts X with selectedItem 2; follow then builds it.
                    top().startActivity(new Intent(top(), Class.forName(AccountActivity.class.getPackage().getName() + "." + w[2]))
                            .putExtra("selectedItem", w.length > 3 ? Integer.parseInt(w[3]) : 0));
                    break;
                default:
                    throw new IllegalArgumentException("sdk init|login|pay|role|float|logout|open");
            }
        });
        // The platform's operator: "server update <sdk_version> [forced]", "server notice <title> <text>".
        AppRunner.COMMANDS.put("server", (w, rest) -> {
            if ("update".equals(w[1]))
            {
                // Only the literal word forced as the fourth word makes the update forced.
                SERVER.setUpdate(w[2], w.length > 3 && "forced".equals(w[3]));
            }
            else if ("notice".equals(w[1]))
            {
                // Re-splitting rest with limit 3 keeps spaces inside the text: "notice Hi see you
                // soon" gives title Hi and text "see you soon".
                String[] notice = rest.split("\\s+", 3);
                out("  pushed to " + SERVER.pushNotice(loggedIn, notice[1], notice[2]) + " client(s)");
            }
            else
            {
                throw new IllegalArgumentException("server update <sdk_version> [forced] | server notice <title> <text>");
            }
        });
    }
}
