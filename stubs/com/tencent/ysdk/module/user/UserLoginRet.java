/* Stand-in for the YSDK sign-in and payment SDK, which no registry serves: not the real SDK. */
package com.tencent.ysdk.module.user;

/**
 * A login's answer: flag 0 and ret 0 for a session, else a failure flag.
 */
public class UserLoginRet {
    public int flag;
    public int ret;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public int login_type;
    public int user_type;
    public String access_token = "";
    public String pay_token = "";

    public int getUserType() {
        return user_type;
    }

    public int getLoginType() {
        return login_type;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
