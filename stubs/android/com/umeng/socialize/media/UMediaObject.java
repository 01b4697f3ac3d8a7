// Stand-in for Umeng social share 4.x UMediaObject (com.umeng.socialize.media.UMediaObject).
package com.umeng.socialize.media;

public interface UMediaObject {
    String toUrl();
}
