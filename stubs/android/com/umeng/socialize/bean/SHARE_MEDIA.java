// Stand-in for Umeng social share 4.x SHARE_MEDIA (com.umeng.socialize.bean.SHARE_MEDIA): share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
