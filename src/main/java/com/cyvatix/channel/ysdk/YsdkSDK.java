/*
 * Adapts the Tencent YSDK to the merge SDK's ISDK contract: init reads the channel info, registers
 * the activity callbacks and YSDK listeners, and records the game activity, then reports readiness
 * to absImpl. Later calls for login, logout and pay go straight to YSDKApi. Their results come
 * back asynchronously through the user and pay listeners, which turn YSDK flags into absImpl
 * result codes. The listeners and lifecycle forwarding all depend on mActivity, mOrderId and
 * mPlatform, so init must run before any other call.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvatix.mergeSdk.merge.ActivityCallbackAdapter;
import com.cyvatix.mergeSdk.merge.ISDK;
import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkSDK implements ISDK{
    /**
     * Created on first getInstance call and returned unchanged afterwards.
     */
    private static YsdkSDK instance;
    /**
     * Game activity passed to init, or the newer one adopted in the callback adapter's onCreate;
     * lifecycle forwarding, dialogs and the pay icon lookup all use it.
     */
    private Activity mActivity;
    private absImpl sdkImpl = absImpl.getInstance();
    /**
     * Order id of the most recent pay call; the pay listener reports this value, so a second pay
     * before the first callback makes both results name the second order.
     */
    private String mOrderId;

    /**
     * Fixed once in init from the orientation at that moment, and used by login to pick the dialog
     * layout.
     */
    private boolean isLandScape;
    /**
     * Holds the wakeup platform, or after a successful login the value from getLoginRecord; it is
     * written into the login JSON.
     */
    private int mPlatform;


    public static YsdkSDK getInstance() {
        if (instance == null)
            instance = new YsdkSDK();
        return instance;
    }



    /**
     * A failure result goes to absImpl with code -10, but no value read here is kept; a
     * JSONException is only printed.
     */
    private void parseChannelInfo() {


        String jsonStr = sdkImpl.getChannelInfo();
        // Removes backslashes and unquotes embedded objects, so a nested object stored as a string
        // parses as an object. For example "state":"{\"code\":1}" becomes "state":{"code":1}.
        jsonStr = jsonStr.replaceAll("\\\\","");
        jsonStr = jsonStr.replaceAll("\"\\{","\\{");
        jsonStr = jsonStr.replaceAll("\\}\"","\\}");

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONObject stateObj = jsonObj.optJSONObject("state");
            // A missing code reads as 0, which counts as failure just like any other value except
            // 1.
            int code = stateObj.optInt("code",0);
            if (code != 1) {
                sdkImpl.onResult(-10,"初始化时获取渠道信息失败 " + stateObj.optString("msg"));
            } else {
                JSONObject dataObj = jsonObj.optJSONObject("data");

                JSONObject extensionObj = dataObj.optJSONObject("extension");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {
        @Override
        public void onCreate(Activity activity) {
            // Adopts the new activity when the game starts a second, different one: it finishes
            // the old instance and hands the new launch intent to YSDK. Otherwise the stored
            // activity's intent is passed.
            super.onCreate();

            if(mActivity!=null && !mActivity.equals(activity)){
                LogUtil.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
                YSDKApi.handleIntent(activity.getIntent());
                mActivity.finish();
                mActivity = activity;
            }else{
                YSDKApi.handleIntent(mActivity.getIntent());
            }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards activity results so YSDK can finish flows it started in other apps, such as
            // authorisation.
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The remaining lifecycle hooks forward to YSDK with the stored activity, not with the
            // one that raised the event.
            YSDKApi.onResume(mActivity);
        }

        @Override
        public void onStart() {
            super.onStart();
            LogUtil.d("onStart..." + mActivity);
        }

        @Override
        public void onPause() {
            super.onPause();
            YSDKApi.onPause(mActivity);
        }

        @Override
        public void onStop() {
            super.onStop();
            YSDKApi.onStop(mActivity);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            YSDKApi.onDestroy(mActivity);
        }

        @Override
        public void onRestart() {
            super.onRestart();
            YSDKApi.onRestart(mActivity);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Passes later launch intents to YSDK, which may report them through OnWakeupNotify.
            YSDKApi.handleIntent(intent);
        }
    };

    @Override
    public void switchLogin() {

    }

    @Override
    public void login() {
        LogUtil.e("loginActivity:" + mActivity);

        // isLandScape is only set in init; before init it is false and the portrait dialog is
        // used.
        if (isLandScape) {
            new LoginLandscapeDialog(mActivity).show();
        } else {
            new LoginPortraitDialog(mActivity).show();
        }
    }

    @Override
    public void loginCustom(String obj) {
        LogUtil.e("loginCustom" + obj);
        // Converts the caller's string to a YSDK platform with ePlatform.getEnum and starts that
        // login. The outcome arrives in OnLoginNotify.
        YSDKApi.login(ePlatform.getEnum(obj));
    }

    @Override
    public void logout() {
        LogUtil.d("logout......");
        // Clears the YSDK session first, then tells absImpl. Several listener paths call this for
        // expiry and error cases.
        YSDKApi.logout();

        sdkImpl.onLogout();
    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void pay(PayParams params) {
        // Saved so OnPayNotify can report which order finished.
        mOrderId = params.getOrderID();
        // The amount is price times ratio, worked out in decimal, truncated to an int and sent as a
        // string. For example, 6.0 * 10 gives "60", 0.29 * 100 gives "29", and 6.99 * 10 = 69.9 gives "69".
        String coinNum = "" + BigDecimal.valueOf(params.getPrice()).multiply(BigDecimal.valueOf(params.getRatio())).intValue();
        // Loads the drawable named "yuanbao" from the game package and sends it to YSDK as PNG
        // bytes at quality 100 with the recharge request.
        Bitmap appResData = BitmapFactory.decodeResource(mActivity.getResources(), mActivity.getResources().getIdentifier("yuanbao", "drawable", mActivity.getPackageName()));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        appResData.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        String ysdkExt = "ysdkExt";
        LogUtil.e("serverId:" + 1 + ";" + "price:" + coinNum + ";" + "isCanChange:" + false + ";" + "ysdkExt:" + ysdkExt + ";" + "appResData:" + bitmapByte.toString() + ",");
        // Starts a recharge with zone "1", a fixed amount (isCanChange false) and the fixed ext
        // string; the result arrives in mPayListener.
        YSDKApi.recharge("1", coinNum, false, bitmapByte, ysdkExt, mPayListener);
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void submitExtendData(UserExtraData extraData) {

    }

    @Override
    public void share(ShareParams sp) {

    }

    @Override
    public void init(Context activity) {
        LogUtil.e("ApplicationContext:" + activity.getApplicationContext());
        LogUtil.e("initActivity:" + activity);
        parseChannelInfo();

        isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        Activity gameActivity = (Activity) activity;

        sdkImpl.setActivityCallback(mActivityCallbackAdapter);

        LogUtil.e("initYSDK...........");

        // mActivity is assigned only after this call, so anything that runs inside it still sees
        // the previous value.
        YSDKApi.onCreate(gameActivity);  //初始化ysdk
        YSDKApi.setUserListener(mUserListener);
        YSDKApi.setBuglyListener(mBuglyListener);
        mActivity = gameActivity;

        sdkImpl.onInit();
    }

    @Override
    public void postGiftCode(String giftCode) {

    }


    BuglyListener mBuglyListener = new BuglyListener() {
        @Override
        public byte[] OnCrashExtDataNotify() {
            // Adds no binary data to crash reports.
            return null;
        }

        @Override
        public String OnCrashExtMessageNotify() {
            LogUtil.e("OnCrashExtMessageNotify called");
            Date nowTime = new Date();
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LogUtil.e("time:" + time.format(nowTime));
            // Adds a text line with the local time of the crash to each report.
            return "new Upload extra crashing message for bugly on " + time.format(nowTime);
        }
    };

    //登录回调监听器
    UserListener mUserListener = new UserListener() {
        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            LogUtil.d("OnWakeupNotify");
            LogUtil.d("flag:" + wakeupRet.flag);
            LogUtil.d("msg:" + wakeupRet.msg);
            LogUtil.d("platform:" + wakeupRet.platform);

            // Records the platform for every wakeup, including the cases below that end in logout.
            mPlatform = wakeupRet.platform;
            // Flag 3302 causes no action. 3303 lets the player choose an account. 3301 and every
            // other flag log the user out.
            if (3302 != wakeupRet.flag) {
                if (wakeupRet.flag == 3303) {
                    //不同用户登录时回调
                    LogUtil.d("diff account");
                    showDiffLogin();
                } else if (wakeupRet.flag == 3301) {
                    LogUtil.d("need login");
                    logout();
                } else {
                    //其余情况按掉登录态处理，回到登录界面
                    LogUtil.d("logout");
                    logout();
                }
            }
        }

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            LogUtil.e("OnLoginNotify:" + userLoginRet);
            // Flags 1001, 2002 and 2003 give result 40. Flag 1002 gives -30 with YSDK's own
            // message. The other listed errors give -30 with fixed text. 3100 is only logged, and
            // any unlisted flag logs the user out.
            switch (userLoginRet.flag) {
                default:
                    logout();
                    break;
                case 1001:
                    sdkImpl.onResult(40,"用户取消授权，请重试");
                    break;
                case 1004:
                    sdkImpl.onResult(-30,"手机未安装手Q，请安装后重试");
                    break;
                case 1005:
                    sdkImpl.onResult(-30,"手机手Q版本太低，请升级后重试");
                    break;
                case 1003:
                    sdkImpl.onResult(-30,"QQ登录异常，请重试");
                    break;
                case 1002:
                    sdkImpl.onResult(-30,userLoginRet.msg);
                    break;
                case 2000:
                    sdkImpl.onResult(-30,"手机未安装微信，请安装后重试");
                    break;
                case 2001:
                    sdkImpl.onResult(-30,"手机微信版本太低，请升级后重试");
                    break;
                case 2002:
                    sdkImpl.onResult(40, "用户取消授权，请重试");
                    break;
                case 2003:
                    sdkImpl.onResult(40, "用户拒绝了授权，请重试");
                    break;
                case 2004:
                    sdkImpl.onResult(-30, "微信登录失败，请重试");
                    break;
                case 3100:
                    LogUtil.e("您尚未登录或者之前的登录已过期，请重试");
                    break;
                case 3101:
                    sdkImpl.onResult(-30, "您的账号没有进行实名认证，请实名认证后重试");
                    break;
                case 0:
                    // Flag 0 counts as success only when ret is also 0; otherwise the user is
                    // logged out.
                    if (userLoginRet.ret == 0) {
                        mPlatform = userLoginRet.platform;
                        // The platform from getLoginRecord replaces the one just read from the
                        // login result. Values 1, 2 and 7 only change the log and toast text.
                        int gamePlatType = YSDKApi.getLoginRecord(userLoginRet);
                        mPlatform = gamePlatType;
                        if (gamePlatType == 1) {
                            LogUtil.e("QQ登录成功");
                            sdkImpl.showToast("QQ授权成功");
                        } else if (gamePlatType == 2) {
                            LogUtil.e("微信登录成功");
                            sdkImpl.showToast("微信授权成功");
                        } else if (gamePlatType == 7) {
                            LogUtil.e("游客登录成功");
                        }

                        // Packs the platform, flags, account ids and both tokens into JSON for
                        // absImpl; a put error is printed, and the partly filled object is still
                        // sent.
                        JSONObject loginRet = new JSONObject();
                        try {
                            loginRet.put("platform",mPlatform);
                            loginRet.put("flag",userLoginRet.flag);
                            loginRet.put("msg",userLoginRet.msg);
                            loginRet.put("user_type",userLoginRet.getUserType());
                            loginRet.put("login_type",userLoginRet.getLoginType());
                            loginRet.put("open_id",userLoginRet.open_id);
                            loginRet.put("pf",userLoginRet.pf);
                            loginRet.put("pf_key",userLoginRet.pf_key);
                            loginRet.put("payToken",userLoginRet.getPayToken());
                            loginRet.put("accessToken",userLoginRet.getAccessToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.e("onLoginResult platform:" + mPlatform);
                        sdkImpl.onLoginResult(loginRet.toString());
                    } else {
                        LogUtil.e("UserLogin error!!!");
                        logout();
                    }

                    break;
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            StringBuilder relationData = new StringBuilder("");
            relationData.append("flag:" + relationRet.flag + "\n");
            relationData.append("msg:" + relationRet.msg + "\n");
            relationData.append("platform:" + relationRet.platform + "\n");
            // Only the first person is written out, and the text goes to the log alone, not to
            // absImpl.
            if (relationRet.persons != null && relationRet.persons.size() > 0) {
                PersonInfo info = relationRet.persons.firstElement();
                String personStr = "nick_name: " + info.nickName + "\n";
                personStr += "open_id: " + info.openId + "\n";
                personStr += "userId: " + info.userId + "\n";
                personStr += "gender: " + info.gender + "\n";
                personStr += "picture_small: " + info.pictureSmall + "\n";
                personStr += "picture_middle: " + info.pictureMiddle + "\n";
                personStr += "picture_large: " + info.pictureLarge + "\n";
                personStr += "provice: " + info.province + "\n";
                personStr += "city: " + info.city + "\n";
                personStr += "country: " + info.country + "\n";
                relationData.append("UserInfoResponse json: " + "\n" + personStr);
            } else {
                relationData.append("relationRet.persons is bad");
            }

            LogUtil.e("OnRelationNotify:" + relationData.toString());
        }
    };


    PayListener mPayListener = new PayListener() {
        @Override
        public void OnPayNotify(PayRet ret) {
            LogUtil.e("OnPayNotify:" + ret.toString());
            LogUtil.e("orderId:" + mOrderId);
            // With ret 0 the outcome depends on payState: 0 reports payment and the order, 1
            // reports cancel (60), 2 reports failure (-50), -1 reports the order alone, and other
            // states are ignored.
            if (ret.ret == 0) {
                switch (ret.payState) {
                    case 0:
                        sdkImpl.onPayResult();
                        sdkImpl.onPayNotify(mOrderId);
                        break;
                    case 1:
                        sdkImpl.onResult(60,"取消支付");
                        break;
                    case 2:
                        sdkImpl.onResult(-50, "支付失败");
                        break;
                    case -1:
                        sdkImpl.onPayNotify(mOrderId);

                        break;
                }
            } else {
                // With a nonzero ret the flag decides: 4001 gives cancel (60), 4002 and -1 give
                // -50, 3100 logs out, and unlisted flags produce no callback.
                switch (ret.flag) {
                    case 4001:
                        sdkImpl.onResult(60,"用户取消支付");
                        break;
                    case 3100:
                        logout();
                        break;
                    case 4002:
                        sdkImpl.onResult(-50,"支付参数错误");
                        break;
                    case -1:
                        sdkImpl.onResult(-50,"支付错误");

                        break;
                }
            }
        }
    };

    public void showDiffLogin(){

        // Builds the dialog on the UI thread, since wakeup callbacks may arrive elsewhere.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);


                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The positive button keeps the local account (switchUser(false)). If YSDK
                        // cannot switch, the user is logged out.
                        if (!YSDKApi.switchUser(false)) {
                            logout();
                        }
                    }
                });

                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The neutral button switches to the account that launched the game
                        // (switchUser(true)), with the same logout if switching fails.
                        if (!YSDKApi.switchUser(true)) {
                            logout();
                        }

                    }
                });

                builder.show();
            }
        });

    }
}
