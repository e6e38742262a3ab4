/*
 * The landscape dialog's login on the portrait layout, which must hold both button ids.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;

/**
 * LoginLandscapeDialog with its buttons stacked.
 */
public class LoginPortraitDialog extends LoginLandscapeDialog {

    public LoginPortraitDialog(Activity activity) {
        super(activity, R.layout.ysdk_login_portrait);
    }
}
