/* Stand-in for the YSDK sign-in and payment SDK, which no registry serves: not the real SDK. */
package com.tencent.ysdk.module.user;

/**
 * The game was launched by an account: 3301 nobody is logged in, 3302 the same account, 3303
 * another one.
 */
public class WakeupRet {
    public int flag;
    public String msg = "";
    public int platform;
    public String open_id = "";
}
