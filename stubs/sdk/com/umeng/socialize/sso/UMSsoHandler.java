/*
 * Stand-in for the Umeng social-share SDK's single-sign-on handler of a share platform.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
