/*
 * Every hook has an empty body, so a plug-in overrides only what it needs, and forwarded events it
 * ignores do nothing.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, passed on to a channel plug-in. Override what is needed.
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    /**
     * ExampleGame's activity calls this overload with itself, not the one above.
     */
    public void onCreate(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }
}
