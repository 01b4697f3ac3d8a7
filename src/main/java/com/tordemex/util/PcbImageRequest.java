/*
 * Image request that adds itself to the shared Util.mQueue as soon as it is constructed, and sends
 * a Cookie header looked up for its own URL when one exists.
 */
package com.tordemex.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求图片
 */
public class PcbImageRequest extends ImageRequest {

    public PcbImageRequest(String url, Response.Listener<Bitmap> listener,
                           int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                           Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
        // Construction alone submits the request, so callers need no separate add call.
        Util.mQueue.add(this);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = null;
        // The cookie string is used only when it is neither null nor empty; otherwise the request
        // falls back to ImageRequest's default headers.
        String cookiePath = PcbRequest.getCookieStrByUrl(getUrl());
        if (cookiePath != null && !"".equals(cookiePath)) {
            headers = new HashMap<>();
            headers.put("Cookie", cookiePath);
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }

}
