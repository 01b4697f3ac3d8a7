// Stand-in for Umeng social share 4.x UMSsoHandler (com.umeng.socialize.sso.UMSsoHandler): a
// platform's single-sign-on handler; it gets the platform's activity result back.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
