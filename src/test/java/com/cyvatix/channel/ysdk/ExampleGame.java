/*
 * Plays one short session under Robolectric, loading the plug-in the way a game does. GAME is an
 * absImpl made when the class loads, so it exists before any activity or plug-in, and it records
 * every callback. GameActivity inits the plug-in on its first creation and forwards each lifecycle
 * event to the adapter the plug-in installs. run then logs in by clicking QQ, pays and logs out,
 * and YsdkSDKTest reuses GAME, GameActivity and start.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.param.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: a short game that loads the plug-in as a game does, then plays one session.
 * Run it with: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /** The channel info the merge layer hands the game; state code 1 is a working channel. */
    static final String CHANNEL_INFO = "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":\"{\\\"extension\\\":{}}\"}";

    /** The game's side of the merge layer, made once and before the plug-in. */
    static final Game GAME = new Game();

    /**
     * Keeps each callback as one line in received, in arrival order, and prints it. YsdkSDKTest
     * compares these exact lines, so their wording matters.
     */
    static class Game extends absImpl {
        /**
         * Not final, so a test can hand init a failing channel.
         */
        String channelInfo = CHANNEL_INFO;
        final List<String> received = new ArrayList<>();

        private void receive(String callback) {
            received.add(callback);
            System.out.println("game <- " + callback);
        }

        @Override
        public String getChannelInfo() {
            return channelInfo;
        }

        @Override
        public void onInit() {
            receive("onInit");
        }

        @Override
        public void onResult(int code, String msg) {
            receive("onResult " + code + " " + msg);
        }

        @Override
        public void onLoginResult(String result) {
            receive("onLoginResult " + result);
        }

        @Override
        public void onLogout() {
            receive("onLogout");
        }

        @Override
        public void onPayResult() {
            receive("onPayResult");
        }

        @Override
        public void onPayNotify(String orderId) {
            receive("onPayNotify " + orderId);
        }

        @Override
        public void showToast(String msg) {
            receive("showToast " + msg);
        }
    }

    /** The game's activity: the first one starts the plug-in; each passes its lifecycle on. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The first activity inits the plug-in, and init is expected to install the activity
            // callback. Later activities skip init, and if no callback was installed, the next
            // line would throw.
            if (GAME.getActivityCallback() == null) {
                YsdkSDK.getInstance().init(this);
            }
            GAME.getActivityCallback().onCreate(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            GAME.getActivityCallback().onStart();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            GAME.getActivityCallback().onRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            GAME.getActivityCallback().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            GAME.getActivityCallback().onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            GAME.getActivityCallback().onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            GAME.getActivityCallback().onDestroy();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            GAME.getActivityCallback().onNewIntent(intent);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            GAME.getActivityCallback().onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Launches a game activity, with the given intent when there is one. */
    static ActivityController<GameActivity> start(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so onCreate, onStart and
        // onResume have all been forwarded by the time this returns.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    @Test
    public void run() {
        // The first activity inits the plug-in, which reports onInit.
        start(null);
        YsdkSDK sdk = YsdkSDK.getInstance();
        sdk.login();
        // The login dialog just shown. In the default portrait configuration it is
        // LoginPortraitDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("player presses QQ on " + dialog.getClass().getSimpleName());
        // The click closes the dialog and opens a QQ session, which the pay below needs.
        dialog.findViewById(R.id.ysdk_login_qq).performClick();
        System.out.println("player pays order-1: price 6.0, ratio 10");
        // Recharged as 6.0 × 10 = 60. The answer is unpaid, so the game receives onResult -50
        // rather than onPayResult.
        sdk.pay(new PayParams("order-1", 6.0, 10));
        System.out.println("player logs out");
        // Ends the session, and the game gets onLogout.
        sdk.logout();
    }
}
