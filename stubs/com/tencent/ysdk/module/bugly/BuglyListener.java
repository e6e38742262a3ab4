/* Stand-in for the YSDK sign-in and payment SDK, which no registry serves: not the real SDK. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
