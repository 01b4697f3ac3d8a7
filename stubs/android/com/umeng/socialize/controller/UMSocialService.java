// Stand-in for Umeng social share 4.x UMSocialService (com.umeng.socialize.controller.UMSocialService).
// No share panel or platform app here: a share (openShare) goes to the panel's first platform,
// WeChat, and reports success (200) to the registered listeners, on the main looper.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private final SocializeEntity entity = new SocializeEntity();
    private final SocializeConfig config = new SocializeConfig();
    private final List<SnsPostListener> listeners = new ArrayList<>();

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

    public void openShare(Activity activity, boolean forceLogin) {
        final List<SnsPostListener> all = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SnsPostListener l : all) l.onStart();
            for (SnsPostListener l : all) l.onComplete(SHARE_MEDIA.WEIXIN, 200, entity);
        });
    }
}
