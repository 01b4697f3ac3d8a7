// Stand-in for Umeng social share 4.x UMImage (com.umeng.socialize.media.UMImage): an image to share,
// by URL or by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.url = "android.resource://" + context.getPackageName() + "/" + resId;
    }

    @Override
    public String toUrl() {
        return url;
    }
}
