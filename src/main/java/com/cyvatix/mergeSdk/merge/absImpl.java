/*
 * Keeps the game's side of the merge layer as a static singleton, set when it is constructed. It
 * also keeps the lifecycle adapter a plug-in installs, which the game's activity forwards its
 * events to. A plug-in reports init, results, logins, logouts and payments through the abstract
 * callbacks.
 */
package com.cyvatix.mergeSdk.merge;

/**
 * The merge layer's side that the game extends. The one instance made is the one a channel
 * plug-in reports to; the game's activity passes its lifecycle on through the kept adapter.
 */
public abstract class absImpl {
    private static absImpl instance;
    private ActivityCallbackAdapter activityCallback;

    protected absImpl() {
        // A later subclass instance replaces the earlier one here.
        instance = this;
    }

    public static absImpl getInstance() {
        return instance;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public abstract String getChannelInfo();

    public abstract void onInit();

    public abstract void onResult(int code, String msg);

    public abstract void onLoginResult(String result);

    public abstract void onLogout();

    public abstract void onPayResult();

    public abstract void onPayNotify(String orderId);

    public abstract void showToast(String msg);
}
