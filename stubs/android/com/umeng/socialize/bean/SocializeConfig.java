// Stand-in for Umeng social share 4.x SocializeConfig (com.umeng.socialize.bean.SocializeConfig):
// the platforms offered and the SSO handlers, looked up by their request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<>();
    private List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE));

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler h : ssoHandlers) {
            if (h.getRequestCode() == requestCode) return h;
        }
        return null;
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms = new ArrayList<>(Arrays.asList(media));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
