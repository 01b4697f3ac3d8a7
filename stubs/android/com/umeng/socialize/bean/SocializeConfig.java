// Stand-in for Umeng social share 4.x SocializeConfig (com.umeng.socialize.bean.SocializeConfig):
// the SSO handlers, looked up by their request code; none is set here, so none answers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
