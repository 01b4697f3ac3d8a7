// Stand-in for Umeng social share 4.x UMSocialService (com.umeng.socialize.controller.UMSocialService).
// No share panel or platform app here: a share (openShare / postShare / directShare) reports
// success (200) to the registered listeners and the given one, on the main looper.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final List<SnsPostListener> listeners = new ArrayList<>();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    public void registerListener(SnsPostListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void setShareContent(String content) {
        entity.shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        entity.shareMedia = media;
    }

    /** The share panel: the first configured platform is picked. */
    public void openShare(Activity activity, boolean forceLogin) {
        share(config.getPlatforms().isEmpty() ? SHARE_MEDIA.WEIXIN : config.getPlatforms().get(0), null);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(platform, listener);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(platform, listener);
    }

    private void share(final SHARE_MEDIA platform, SnsPostListener extra) {
        final List<SnsPostListener> all = new ArrayList<>(listeners);
        if (extra != null && !all.contains(extra)) all.add(extra);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SnsPostListener l : all) l.onStart();
            for (SnsPostListener l : all) l.onComplete(platform, 200, entity);
        });
    }
}
