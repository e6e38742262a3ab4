/* Stand-in for the YSDK sign-in and payment SDK, which no registry serves: not the real SDK. */
package com.tencent.ysdk.framework.common;

/**
 * The platforms a player logs in with.
 */
public enum ePlatform {
    None(0), QQ(1), WX(2), Guest(7);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }

    /** The platform of that name, or None. */
    public static ePlatform getEnum(String name) {
        for (ePlatform platform : values()) {
            if (platform.name().equals(name)) {
                return platform;
            }
        }
        return None;
    }
}
