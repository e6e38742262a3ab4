/*
 * Tests YsdkSDK by reading the lines that ExampleGame's shared GAME records. Each test drives the
 * plug-in's calls, or calls its listener fields directly to play SDK answers. GAME, the plug-in
 * and YSDKApi's session are shared by all tests, so the reset before each test keeps a session or
 * callback from leaking into the next.
 */
package com.cyvatix.channel.ysdk;

import static com.cyvatix.channel.ysdk.ExampleGame.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsdkSDKTest {
    private ActivityController<ExampleGame.GameActivity> game;
    private YsdkSDK sdk;

    @Before
    public void startGame() {
        game = ExampleGame.start(null);
        sdk = YsdkSDK.getInstance();
        // Logging out first and clearing afterwards means each test starts with no session and
        // without the onLogout that logout reports.
        sdk.logout();
        GAME.channelInfo = ExampleGame.CHANNEL_INFO;
        GAME.received.clear();
    }

    /**
     * Parses the JSON after the prefix of the index-th recorded line, and fails with that line if
     * it is another callback.
     */
    private JSONObject loginResult(int index) throws Exception {
        String received = GAME.received.get(index);
        assertTrue(received, received.startsWith("onLoginResult "));
        return new JSONObject(received.substring("onLoginResult ".length()));
    }

    private static String sessionOpenId() {
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        return record.open_id;
    }

    /**
     * True if a log line under LogUtil's tag mergeSdk contains part.
     */
    private static boolean logged(String part) {
        return ShadowLog.getLogsForTag("mergeSdk").stream().anyMatch(log -> log.msg.contains(part));
    }

    @Test
    public void initTellsTheGameAndReportsABadChannel() {
        sdk.init(game.get());
        assertEquals(List.of("onInit"), GAME.received);

        GAME.received.clear();
        // State code 0 marks a channel that does not work. init reports onResult -10 with the
        // channel's msg, here closed, appended, and still reports onInit after it.
        GAME.channelInfo = "{\"state\":{\"code\":0,\"msg\":\"closed\"}}";
        sdk.init(game.get());
        assertEquals(List.of("onResult -10 初始化时获取渠道信息失败 closed", "onInit"), GAME.received);
    }

    @Test
    public void loginShowsTheDialogOfTheOrientationAndQqLogsIn() throws Exception {
        sdk.init(game.get());
        sdk.login();
        assertEquals(LoginPortraitDialog.class, ShadowDialog.getLatestDialog().getClass());

        // Switches to landscape and inits again with a game activity started under it. Login then
        // shows the landscape dialog.
        RuntimeEnvironment.setQualifiers("+land");
        sdk.init(ExampleGame.start(null).get());
        sdk.login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(LoginLandscapeDialog.class, dialog.getClass());

        GAME.received.clear();
        dialog.findViewById(R.id.ysdk_login_qq).performClick();
        assertFalse(dialog.isShowing());
        // After the QQ click the game gets a toast first and the login JSON second. The JSON's
        // platform 1 is ePlatform.QQ and its open_id is the session's.
        assertEquals("showToast QQ授权成功", GAME.received.get(0));
        JSONObject result = loginResult(1);
        assertEquals(1, result.getInt("platform"));
        assertEquals(sessionOpenId(), result.getString("open_id"));
    }

    @Test
    public void eachLoginFlagReachesTheGameAsItsCode() {
        // Each pair is a login flag and the onResult code it must reach the game as, exactly once.
        // Three flags map to 40 and eight map to -30.
        int[][] flagToCode = {{1001, 40}, {2002, 40}, {2003, 40}, {1002, -30}, {1003, -30}, {1004, -30},
                {1005, -30}, {2000, -30}, {2001, -30}, {2004, -30}, {3101, -30}};
        for (int[] pair : flagToCode) {
            GAME.received.clear();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = pair[0];
            // Calls the plug-in's user listener directly, as YSDKApi would.
            sdk.mUserListener.OnLoginNotify(ret);
            assertEquals("flag " + pair[0], 1, GAME.received.size());
            assertTrue("flag " + pair[0], GAME.received.get(0).startsWith("onResult " + pair[1] + " "));
        }

        GAME.received.clear();
        UserLoginRet expired = new UserLoginRet();
        expired.flag = 3100;
        sdk.mUserListener.OnLoginNotify(expired);
        assertEquals(List.of(), GAME.received);

        // A flag in neither list, and a failure with ret 1, each reach the game as onLogout, while
        // flag 3100 above reaches nothing.
        UserLoginRet unlisted = new UserLoginRet();
        unlisted.flag = 9999;
        sdk.mUserListener.OnLoginNotify(unlisted);
        UserLoginRet failedSession = new UserLoginRet();
        failedSession.ret = 1;
        sdk.mUserListener.OnLoginNotify(failedSession);
        assertEquals(List.of("onLogout", "onLogout"), GAME.received);
    }

    @Test
    public void loginCustomLogsInOnTheNamedPlatform() throws Exception {
        sdk.loginCustom("Guest");
        assertEquals(7, loginResult(0).getInt("platform"));

        GAME.received.clear();
        sdk.loginCustom("Nobody");
        // A name that matches no platform ends in onLogout.
        assertEquals(List.of("onLogout"), GAME.received);
    }

    @Test
    public void logoutForgetsTheSessionThenTellsTheGame() {
        sdk.loginCustom("WX");
        GAME.received.clear();
        sdk.logout();
        assertEquals(List.of("onLogout"), GAME.received);
        // getLoginRecord returns 0, ePlatform.None's value, when no session is left.
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    @Test
    public void payRechargesPriceTimesRatioAndReportsTheAnswer() {
        sdk.loginCustom("QQ");
        GAME.received.clear();
        sdk.pay(new PayParams("order-1", 6.0, 10));
        // 6.0 × 10 gives the logged price of 60. The recharge answers ret 0 with payState 2, which
        // reaches the game as onResult -50.
        assertTrue(logged("price:60;"));
        assertEquals(List.of("onResult -50 支付失败"), GAME.received);

        GAME.received.clear();
        PayRet paid = new PayRet();
        // A PayRet at its defaults, ret 0 and payState 0, counts as paid. The game gets
        // onPayResult, then onPayNotify with the last order's id.
        sdk.mPayListener.OnPayNotify(paid);
        assertEquals(List.of("onPayResult", "onPayNotify order-1"), GAME.received);
    }

    @Test
    public void payErrorsReachTheGame() {
        sdk.loginCustom("QQ");
        GAME.received.clear();
        // A zero price reaches the game as onResult -50 with a message of its own.
        sdk.pay(new PayParams("order-2", 0, 10));
        assertEquals(List.of("onResult -50 支付参数错误"), GAME.received);

        sdk.logout();
        GAME.received.clear();
        sdk.pay(new PayParams("order-3", 6.0, 10));
        assertEquals(List.of("onLogout"), GAME.received);

        // Each row is ret, payState, flag and the expected onResult code. A cancel and flag 4001
        // both map to 60, and flag -1 maps to -50.
        int[][] answers = {{0, 1, 0, 60}, {1, 0, 4001, 60}, {1, 0, -1, -50}};
        for (int[] answer : answers) {
            GAME.received.clear();
            PayRet ret = new PayRet();
            ret.ret = answer[0];
            ret.payState = answer[1];
            ret.flag = answer[2];
            sdk.mPayListener.OnPayNotify(ret);
            assertTrue(GAME.received.get(0), GAME.received.get(0).startsWith("onResult " + answer[3] + " "));
        }
    }

    @Test
    public void aSecondGameActivityReplacesTheFirstAndItsLaunchReachesYsdk() {
        ExampleGame.GameActivity second = ExampleGame.start(
                new Intent().putExtra(YSDKApi.EXTRA_OPEN_ID, "launcher")).get();
        // Starting the second game activity leaves the first finishing and the second running.
        assertTrue(game.get().isFinishing());
        assertFalse(second.isFinishing());
        // Nobody is logged in, so the launch is a wakeup with 3301.
        assertEquals(List.of("onLogout"), GAME.received);
        // The YSDKApi log shows onResume forwarded with the second activity, not the first.
        assertTrue(ShadowLog.getLogsForTag("YSDKApi").stream().anyMatch(log -> log.msg.equals("onResume " + second)));
    }

    @Test
    public void aLaunchBySomeoneLogsOutUnlessItIsTheSameAccount() {
        Intent launch = new Intent().putExtra(YSDKApi.EXTRA_OPEN_ID, "launcher");
        // newIntent hands the launch to onNewIntent on the same activity, which passes it to the
        // installed activity callback.
        game.newIntent(launch);
        assertEquals(List.of("onLogout"), GAME.received);

        sdk.loginCustom("QQ");
        GAME.received.clear();
        // A launch by the account already logged in, flag 3302, sends the game nothing.
        game.newIntent(new Intent().putExtra(YSDKApi.EXTRA_OPEN_ID, sessionOpenId()));
        assertEquals(List.of(), GAME.received);
    }

    @Test
    public void aLaunchByAnotherAccountAsksWhichAccountToKeep() throws Exception {
        sdk.loginCustom("QQ");
        Intent launch = new Intent().putExtra(YSDKApi.EXTRA_OPEN_ID, "launcher");
        game.newIntent(launch);
        // Each launch by another account, flag 3303, shows an alert, and both alerts are kept so
        // they can be answered one after the other.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        game.newIntent(launch);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        GAME.received.clear();

        first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs what the click posted to the main looper, so its callbacks have arrived before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("launcher", loginResult(1).getString("open_id"));

        // The launch is settled already, so keeping the local account fails and logs out.
        GAME.received.clear();
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onLogout"), GAME.received);
    }

    @Test
    public void aRelationResultLogsItsFirstPersonOnly() {
        UserRelationRet relation = new UserRelationRet();
        for (String nickName : new String[]{"first", "second"}) {
            PersonInfo person = new PersonInfo();
            person.nickName = nickName;
            relation.persons.add(person);
        }
        // Two persons are passed, yet the log names only the first, as both asserts check.
        sdk.mUserListener.OnRelationNotify(relation);
        assertTrue(logged("nick_name: first"));
        assertFalse(logged("second"));
    }

    @Test
    public void aCrashReportGetsATimestampedMessageAndNoData() {
        // No crash data is attached, and the message ends in a yyyy-MM-dd HH:mm:ss timestamp.
        assertNull(sdk.mBuglyListener.OnCrashExtDataNotify());
        assertTrue(sdk.mBuglyListener.OnCrashExtMessageNotify()
                .matches("new Upload extra crashing message for bugly on \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
