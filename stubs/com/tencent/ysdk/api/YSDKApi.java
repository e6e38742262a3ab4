/* Stand-in for the YSDK sign-in and payment SDK, which no registry serves: not the real SDK. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

/**
 * Signs in with no service and takes no money. It keeps one session of its own open id and
 * tokens, reports logins and launches by an account to the user listener, and answers every
 * recharge unpaid.
 */
public class YSDKApi {
    /** The extras of an intent that names the account launching the game. */
    public static final String EXTRA_OPEN_ID = "open_id";
    public static final String EXTRA_PLATFORM = "platform";

    private static final String TAG = "YSDKApi";
    private static UserListener userListener;
    private static UserLoginRet session;
    private static UserLoginRet launchAccount;

    /**
     * In this stub the lifecycle calls only write a log line, while the real YSDK does its own
     * work on them.
     */
    public static void onCreate(Activity a) {
        Log.d(TAG, "onCreate " + a);
    }

    public static void onResume(Activity a) {
        Log.d(TAG, "onResume " + a);
    }

    public static void onPause(Activity a) {
        Log.d(TAG, "onPause " + a);
    }

    public static void onStop(Activity a) {
        Log.d(TAG, "onStop " + a);
    }

    public static void onDestroy(Activity a) {
        Log.d(TAG, "onDestroy " + a);
    }

    public static void onRestart(Activity a) {
        Log.d(TAG, "onRestart " + a);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * The listener is logged, not kept, so this stub never asks it for crash data. The real SDK
     * hands it to Bugly crash reporting.
     */
    public static void setBuglyListener(BuglyListener listener) {
        Log.d(TAG, "setBuglyListener " + listener);
    }

    /** QQ, WeChat and guests get a new session; any other platform fails. */
    public static void login(ePlatform platform) {
        if (platform == ePlatform.QQ || platform == ePlatform.WX || platform == ePlatform.Guest) {
            session = newAccount(platform.val, UUID.randomUUID().toString().replace("-", ""));
            reportLogin();
        } else {
            UserLoginRet ret = new UserLoginRet();
            ret.flag = -1;
            ret.ret = 1;
            ret.platform = platform.val;
            ret.msg = "no login on platform " + platform;
            userListener.OnLoginNotify(ret);
        }
    }

    /** Fills ret from the session and returns its platform, or None's without one. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (session == null) {
            return ePlatform.None.val;
        }
        ret.flag = 0;
        ret.ret = 0;
        ret.platform = session.platform;
        ret.open_id = session.open_id;
        ret.pf = session.pf;
        ret.pf_key = session.pf_key;
        ret.login_type = session.login_type;
        ret.access_token = session.access_token;
        ret.pay_token = session.pay_token;
        return session.platform;
    }

    public static void logout() {
        session = null;
    }

    /** An intent whose extras name a launching account is reported as a wakeup. */
    public static void handleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_OPEN_ID) == null) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.open_id = intent.getStringExtra(EXTRA_OPEN_ID);
        ret.platform = intent.getIntExtra(EXTRA_PLATFORM, ePlatform.QQ.val);
        if (session == null) {
            ret.flag = 3301;
            ret.msg = "nobody is logged in";
        } else if (session.open_id.equals(ret.open_id)) {
            ret.flag = 3302;
            ret.msg = "the same account";
        } else {
            ret.flag = 3303;
            ret.msg = "another account";
            launchAccount = newAccount(ret.platform, ret.open_id);
        }
        userListener.OnWakeupNotify(ret);
    }

    /** Settles the last launch by another account: true takes it as the session. */
    public static boolean switchUser(boolean switchToLaunchUser) {
        UserLoginRet account = launchAccount;
        launchAccount = null;
        if (account == null) {
            return false;
        }
        if (switchToLaunchUser) {
            session = account;
            reportLogin();
        }
        return true;
    }

    /** Answers unpaid: no money is taken here. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        // This stub answers at once on the calling thread, shows no payment screen and ignores
        // isCanChange, appResData and ysdkExt. The real recharge opens the payment UI.
        PayRet ret = new PayRet();
        ret.ret = 1;
        if (session == null) {
            ret.flag = 3100;
            ret.msg = "not logged in";
        } else if (!isPositiveNumber(saveValue)) {
            ret.flag = 4002;
            ret.msg = "bad amount " + saveValue;
        } else {
            ret.ret = 0;
            ret.payState = 2;
            ret.msg = "no payment made for " + saveValue + " in zone " + zoneId;
        }
        listener.OnPayNotify(ret);
    }

    private static boolean isPositiveNumber(String value) {
        try {
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static UserLoginRet newAccount(int platform, String openId) {
        UserLoginRet account = new UserLoginRet();
        account.platform = platform;
        account.login_type = platform;
        account.open_id = openId;
        account.pf = "ysdk_" + platform;
        account.pf_key = UUID.randomUUID().toString();
        account.access_token = UUID.randomUUID().toString();
        account.pay_token = UUID.randomUUID().toString();
        return account;
    }

    private static void reportLogin() {
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.OnLoginNotify(ret);
    }
}
