/*
 * An AsyncTaskLoader that runs one request on a background thread and keeps the result, so a
 * restarted loader redelivers it instead of reloading. A callback set through setCallback replaces
 * the request entirely.
 */
package com.tordemex.service.net.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.JavaHttpAPI;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 后台请求接口的 Loader：type 1 为 POST，2 为 GET；回复按 Type 或 Class 解析为 JsonBeanBase。
 * 设置了 AsynCallback 时改为在后台执行回调并返回其结果
 */
public class BaseLoader<T> extends AsyncTaskLoader<JsonBeanBase> {

	public interface AsynCallback {
		JsonBeanBase onCallback();
	}

	private final int type;
	private final String url;
	private final Map<String, String> params;
	private Type resultType;
	private Class<?> resultClass;
	private AsynCallback callback;
	/**
	 * The last delivered result. Once it is non-null, onStartLoading delivers it again without a
	 * new request.
	 */
	private JsonBeanBase result;

	public BaseLoader(Context context, int type, String url, Map<String, String> params, Type resultType) {
		super(context);
		this.type = type;
		this.url = url;
		this.params = params;
		this.resultType = resultType;
	}

	public BaseLoader(Context context, int type, String url, Map<String, String> params, Class<?> resultClass) {
		// Delegates with a null Type, then sets the class. loadInBackground gives resultClass
		// precedence when it is set.
		this(context, type, url, params, (Type) null);
		this.resultClass = resultClass;
	}

	public void setCallback(AsynCallback callback) {
		this.callback = callback;
	}

	@Override
	public JsonBeanBase loadInBackground() {
		// A callback skips the URL request entirely and its return value becomes the result.
		if (callback != null) {
			return callback.onCallback();
		}
		return resultClass != null ? JavaHttpAPI.doRequest(type, url, params, resultClass)
				: JavaHttpAPI.doRequest(type, url, params, resultType);
	}

	@Override
	public void deliverResult(JsonBeanBase data) {
		// The result is stored even while stopped, so the next start can deliver it.
		result = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		// Only a null result triggers a new load, so a request that returned null is retried on
		// the next start.
		if (result != null) {
			deliverResult(result);
		} else {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Stopping cancels any load in progress; a cached result survives.
		cancelLoad();
	}
}
