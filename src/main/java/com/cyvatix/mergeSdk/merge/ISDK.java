/*
 * The calls a game makes on a channel plug-in. Every method returns void, so results come back
 * through the absImpl callbacks, which is where the tests of YsdkSDK record them.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Context;

import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * What the merge layer asks of a channel plug-in.
 */
public interface ISDK {
    void init(Context activity);

    void login();

    void loginCustom(String obj);

    void switchLogin();

    void logout();

    void showAccountCenter();

    void pay(PayParams params);

    void realNameRegister();

    void queryAntiAddiction();

    void exit();

    void submitExtendData(UserExtraData extraData);

    void share(ShareParams sp);

    void postGiftCode(String giftCode);
}
