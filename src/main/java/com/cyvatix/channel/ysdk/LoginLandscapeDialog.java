/*
 * Shows the QQ and WeChat login buttons in a dialog. The constructor loads a layout and makes the
 * dialog the click listener of both buttons. A click closes the dialog, then starts the YSDK login
 * for that platform.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The login choice, QQ or WeChat, side by side. LoginPortraitDialog stacks the same buttons.
 */
public class LoginLandscapeDialog extends Dialog implements View.OnClickListener {

    public LoginLandscapeDialog(Activity activity) {
        this(activity, R.layout.ysdk_login_landscape);
    }

    protected LoginLandscapeDialog(Activity activity, int layoutId) {
        super(activity);
        setContentView(layoutId);
        findViewById(R.id.ysdk_login_qq).setOnClickListener(this);
        findViewById(R.id.ysdk_login_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any clicked view other than the QQ button logs in with WX.
        YSDKApi.login(v.getId() == R.id.ysdk_login_qq ? ePlatform.QQ : ePlatform.WX);
    }
}
