/* Stand-in for the YSDK sign-in and payment SDK, which no registry serves: not the real SDK. */
package com.tencent.ysdk.module.pay;

/**
 * A recharge's answer: ret 0 with payState 0 paid, 1 cancelled, 2 failed; else ret is nonzero
 * and flag tells why.
 */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public String msg = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", msg=" + msg + "}";
    }
}
