/*
 * A synchronous HTTP client. It builds form POST, GET, JSON POST or multipart requests and runs
 * them through one execute step that adds the optional Authorization header. It returns the
 * response body as UTF-8 text. Calls block, so they belong on a background thread.
 */
package com.tordemex.service.net;

import android.text.TextUtils;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口请求：type 1 为表单 POST，2 为 GET（参数放在地址后）；auth 不为空时带
 * "Authorization: Basic auth"。返回回复内容，出错时返回 null
 */
public class JavaHttpUtility {
	/**
	 * The class has no fields that change, so the shared instance holds no per-request state.
	 */
	private static final JavaHttpUtility instance = new JavaHttpUtility();
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static JavaHttpUtility getInstance() {
		return instance;
	}

	public String httpRequest(int type, String url, Map<String, String> params, String auth) {
		// A null params map gives a request with no parameters.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		// Any type other than 1 is sent as GET.
		if (type == 1) {
			HttpPost post = new HttpPost(url);
			// Parameters are URL-encoded as a form body. For example, {a: "1", b: "x y"} becomes
			// a=1&b=x+y, in the map's iteration order.
			post.setEntity(new StringEntity(URLEncodedUtils.format(pairs, "UTF-8"), ContentType.create("application/x-www-form-urlencoded", UTF8)));
			return execute(post, auth);
		}
		// The query string is appended only when there are parameters, so an empty map leaves the
		// URL unchanged.
		return execute(new HttpGet(pairs.isEmpty() ? url : url + "?" + URLEncodedUtils.format(pairs, "UTF-8")), auth);
	}

	/** POST JSON 内容 */
	public String doPostJsonData(String url, String json, String auth) {
		HttpPost post = new HttpPost(url);
		// The body is encoded as UTF-8 before the content type is set to application/json.
		StringEntity entity = new StringEntity(json, UTF8);
		entity.setContentType("application/json");
		post.setEntity(entity);
		return execute(post, auth);
	}

	/** multipart 上传：params 为文字字段，文件字段名为 file */
	public String uploadFile(String url, Map<String, String> params, String filePath, String auth) {
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				entity.addPart(e.getKey(), new StringBody(e.getValue(), ContentType.create("text/plain", UTF8)));
			}
		}
		// filePath is required; the file is always sent as the part named file.
		entity.addPart("file", new FileBody(new File(filePath)));
		post.setEntity(entity);
		return execute(post, auth);
	}

	private String execute(HttpUriRequest request, String auth) {
		if (!TextUtils.isEmpty(auth)) {
			// auth is placed after Basic as given; an empty or null value omits the header.
			request.setHeader("Authorization", "Basic " + auth);
		}
		// Each call uses a new client, which is shut down in finally after the body has been read.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpEntity entity = client.execute(request).getEntity();
			// The status code is not checked, so any response body comes back as text. A response
			// without an entity gives null.
			return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Shutdown runs on both success and failure, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
	}
}
