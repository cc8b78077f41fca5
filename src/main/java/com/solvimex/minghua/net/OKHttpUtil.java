/*
 * Shared helper that sends asynchronous HTTP requests and reports each result through
 * HttpRequestCallback on the handler's thread. Each public request method only builds a URL or a
 * body and passes it to execute. execute checks connectivity, adds headers and the app-wide tag,
 * and picks the HTTP method. It can also show a loading indicator before it enqueues the call. The
 * OkHttp callback then sends the body or the error text to sendSuccessCallBack or
 * sendFailureCallBack, which call the callback and hide the indicator.
 */
package com.solvimex.minghua.net;

import android.net.Uri;
import android.os.Handler;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.utils.LibUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http 网络请求工具
 */
public class OKHttpUtil {
	/**
	 * Method codes read by execute's switch; any other value makes execute return null.
	 */
	public final static int GET = 0;
	public final static int POST = 1;
	public final static int DELETE = 2;



	public final static int PUT = 3;

	public final static MediaType jsonContentType = MediaType.parse("application/json; charset=utf-8");
	public final static MediaType fileContentType = MediaType.parse("application/octet-stream");


	/**
	 * Lazily creates the shared instance. The thread that makes the first call owns the handler,
	 * so every callback is delivered on that thread; call it first from the main thread.
	 */
	public static OKHttpUtil getInstance() {
		if (instance == null) {
			synchronized (OKHttpUtil.class) {
				if (instance == null)
					instance = new OKHttpUtil();
			}
		}
		return instance;
	}

	private static OKHttpUtil instance;

	private OkHttpClient mOkHttpClient;
	
	
	
	/**
	 * Runs indicator updates and every callback. It is created without a Looper argument, so it
	 * belongs to the constructing thread, which must have a Looper.
	 */
	private Handler mDelivery;

	public OKHttpUtil() {
		// Connect and read timeouts of 30 seconds apply to this client and to clients derived from
		// it with newBuilder.
		mOkHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

		mDelivery = new Handler();

	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/**
	 * Cancels each queued and running call whose request tag equals tag. execute tags every
	 * request with Base.getInstance().getTag(), so passing that value cancels them. A null tag
	 * throws NullPointerException.
	 */
	public void cancelTag(Object tag) {
		for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public Call get(String url, boolean showLoad, final HttpRequestCallback callback) {
		return get(url, null, null, showLoad, callback);
	}

	/**
	 * method GET
	 * 
	 * @param url
	 * @param params
	 * @param head
	 */

	public Call get(String url, Map<String, String> params, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		return execute(addQueryForUrl(url, params), GET, null, head, showLoad, mOkHttpClient, callback);
	}

	public Call post(String url, String postBody, boolean showLoad, final HttpRequestCallback callback) {
		return post(url, postBody, null, showLoad, callback);
	}

	/**
	 * method POST
	 * 
	 * @param url
	 * @param postString
	 *            json字符串
	 */

	public Call post(String url, String postString, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		return execute(url, POST, RequestBody.create(jsonContentType, postString), head, showLoad, mOkHttpClient, callback);
	}

	public Call postNoRetry(String url, String postString, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		// A derived client with the same settings that turns off OkHttp's retry after a connection
		// failure.
		OkHttpClient client = mOkHttpClient.newBuilder().retryOnConnectionFailure(false).build();
		return execute(url, POST, RequestBody.create(jsonContentType, postString), head, showLoad, client, callback);
	}

	public Call postFile(String url, File file, boolean showLoad, final HttpRequestCallback callback) {
		return postFile(url, file, null, showLoad, callback);
	}

	/**
	 * 单个文件上传
	 * 
	 * @param url
	 * @param file
	 * @param head
	 * @param showLoad
	 * @param callback
	 * @return
	 */

	public Call postFile(String url, File file, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		// The file's bytes are the raw body, not a multipart part.
		return execute(url, POST, RequestBody.create(fileContentType, file), head, showLoad, mOkHttpClient, callback);
	}

	/**
	 * 表单方式提交
	 * 
	 * @param url
	 * @param forms
	 * @param showLoad
	 * @param callback
	 * @return
	 */
	public Call postForm(String url, Map<String, String> forms, boolean showLoad, final HttpRequestCallback callback) {
		return postForm(url, forms, null, showLoad, callback);
	}

	/**
	 * 键值对形式提交
	 * 
	 * @param url
	 * @param forms
	 * @param showLoad
	 * @param callback
	 * @return
	 */
	public Call postForm(String url, Map<String, String> forms, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		FormBody.Builder requestbuilder = new FormBody.Builder();
		// A null map gives an empty form body that is still posted. Unlike addQueryForUrl, add
		// encodes both keys and values.
		if (forms != null) {
			for (Entry<String, String> entry : forms.entrySet()) {
				requestbuilder.add(entry.getKey(), entry.getValue());
			}
		}
		return execute(url, POST, requestbuilder.build(), head, showLoad, mOkHttpClient, callback);

	}

	/**
	 * method DELETE
	 * 
	 * @param url
	 * @param params
	 * @param head
	 * @param showLoad
	 * @param callback
	 * @return
	 */
	public Call delete(String url, Map<String, String> params, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		return execute(addQueryForUrl(url, params), DELETE, null, head, showLoad, mOkHttpClient, callback);
	}

	/**
	 * method DELETE
	 * 
	 * @param url
	 * @param postBody
	 * @param head
	 * @param showLoad
	 * @param callback
	 * @return
	 */
	public Call deleteBody(String url, String postBody, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		return execute(url, DELETE, RequestBody.create(jsonContentType, postBody), head, showLoad, mOkHttpClient, callback);
	}

	/**
	 * method PUT
	 * 
	 * @param url
	 * @param params
	 * @param head
	 * @param showLoad
	 * @param callback
	 * @return
	 */
	public Call put(String url, Map<String, String> params, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		return execute(addQueryForUrl(url, params), PUT, null, head, showLoad, mOkHttpClient, callback);
	}

	/**
	 * method PUT
	 * 
	 * @param url
	 * @param postBody
	 * @param head
	 * @param showLoad
	 * @param callback
	 * @return
	 */
	public Call putBody(String url, String postBody, Map<String, String> head, boolean showLoad, final HttpRequestCallback callback) {
		return execute(url, PUT, RequestBody.create(jsonContentType, postBody), head, showLoad, mOkHttpClient, callback);
	}

	/**
	 * The parameter mOkHttpClient hides the field, so the caller chooses the client. Returns the
	 * enqueued Call, or null when offline or when methodType is unknown; in the unknown case no
	 * callback ever runs.
	 */
	public Call execute(String url, final int methodType, RequestBody requestBody, Map<String, String> head, final boolean showLoad,
			final OkHttpClient mOkHttpClient, final HttpRequestCallback callback) {
		Call call = null;
		// Fails before OkHttp is used. onFailure still arrives later through the handler with
		// "网络异常.", and hideLoad runs even though showLoad never did.
		if (!LibUtil.isNetworkAvailable(Base.getInstance())) {
			sendFailureCallBack("网络异常.", callback, showLoad);
			return call;
		}
		final Request.Builder requestBuilder = new Request.Builder().url(url)// 地址
				.tag(Base.getInstance().getTag());
		// A non-null head map is changed in place. It gains the base headers, and these replace
		// caller entries that have the same name.
		if (head == null) {
			head = getBaseHead();
		} else {
			head.putAll(getBaseHead());
		}
		if (head != null) {
			for (Entry<String, String> entry : head.entrySet()) {
				requestBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		switch (methodType) {
		case GET:
			requestBuilder.get();
			break;
		case POST:
			if (requestBody != null) {
				requestBuilder.post(requestBody);
			}
			break;
		case DELETE:
			if (requestBody != null) {
				requestBuilder.delete(requestBody);
			} else {
				requestBuilder.delete();
			}
			break;
		case PUT:
			if (requestBody != null) {
				requestBuilder.put(requestBody);
			} else {
				// OkHttp requires a body for PUT, so a PUT that has only query parameters sends an
				// empty, untyped body.
				requestBuilder.put(RequestBody.create(null, new byte[0]));
			}
			break;
		default:
			return call;
		}
		call = mOkHttpClient.newCall(requestBuilder.build());
		// The indicator is shown through the handler before enqueue. It is hidden only after the
		// callback returns.
		if (showLoad) {
			mDelivery.post(new Runnable() {
				@Override
				public void run() {
					Base.getInstance().showLoad();
				}
			});
		}
		// Both methods below run on OkHttp's worker threads, so the body is read there and only
		// strings are passed to the handler.
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {

				// Only exactly 200 counts as success; any other status, including other 2xx codes and
				// 401, passes the body to onFailure.
				if (response.isSuccessful() && response.code() == 200) {
					// string() reads the whole body on the worker thread. On a failed status,
					// onFailure gets the body text, not the code.
					sendSuccessCallBack(response.body().string(), callback, showLoad);
				} else {
					sendFailureCallBack(response.body().string(), callback, showLoad);
				}

			}

			@Override
			public void onFailure(Request request, IOException e) {
				// Receives timeouts and I/O errors; only the exception message is passed on, and
				// it may be null.
				sendFailureCallBack(e.getMessage(), callback, showLoad);
			}
		});

		return call;
	}

	/**
	 * callback must be non-null. onSuccess runs before hideLoad.
	 */
	protected void sendSuccessCallBack(final String result, final HttpRequestCallback callback, final boolean showLoad) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
				if (showLoad) {
					Base.getInstance().hideLoad();
				}
			}
		});

	}

	protected void sendFailureCallBack(final String result, final HttpRequestCallback callback, final boolean showLoad) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(result);
				if (showLoad) {
					Base.getInstance().hideLoad();
				}
			}
		});
	}

	// 添加请求参数至URL
	public String addQueryForUrl(String url, Map<String, String> params) {
		// Values are URL encoded; keys are not. "a" with {y=2} gives "a?y=2"; "a?x=1" gives
		// "a?x=1&y=2"; an empty map still gives "a?". Pair order follows the map's iteration
		// order.
		if (params != null) {
			if (!url.contains("?")) {
				url += "?";
			}
			for (Entry<String, String> item : params.entrySet()) {
				if (!url.endsWith("?") && !url.endsWith("&")) {
					url += "&";
				}
				url += String.format("%s=%s", item.getKey(), Uri.encode(item.getValue()));
			}
		}
		return url;
	}

	/**
	 * 所有网络请求都要添加的头部参数
	 * 
	 * @return
	 */
	public Map<String, String> getBaseHead() {
		// Returns a new empty map on each call, so requests carry only the caller's headers.
		// execute merges whatever is put here into every request.
		Map<String, String> heads = new HashMap<String, String>();
		return heads;
	}

}
