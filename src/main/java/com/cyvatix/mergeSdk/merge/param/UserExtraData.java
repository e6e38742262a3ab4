/*
 * Has no fields, so submitExtendData receives nothing but the object.
 */
package com.cyvatix.mergeSdk.merge.param;

public class UserExtraData {
}
