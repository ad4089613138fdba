/*
 * Wraps Apache HttpClient for small form requests and org.json parsing. syncConnect turns a string
 * map into a GET query string or a UTF-8 POST form, runs it with a fresh client from
 * createHttpClient, reads a 200 body into one string through converStreamToString, and always
 * hands that string, or null on any failure, to the callback on the calling thread. asyncConnect
 * runs the same work on a new thread. getJson and getJsonArray return null instead of throwing.
 */
package com.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetUtils {
	/**
	 * Anything other than POST is sent as a GET query string.
	 */
	public static enum HttpMethod {
		GET, POST
	}

	/**
	 * Any parse exception yields null without logging, so callers cannot tell a missing body from
	 * malformed text.
	 */
	public JSONObject getJson(String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);
		} catch (Exception e) {
			return null;
		}
		return json;
	}

	/**
	 * Same contract as getJson for a top-level array, but the stack trace is printed first.
	 */
	public JSONArray getJsonArray(String data) {
		JSONArray array = null;
		try {
			array = new JSONArray(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return array;
	}

	/**
	 * With null params a GET still gets "?" appended when the URL has none.
	 */
	public void asyncConnect(final String url, final HttpMethod method, final HttpConnectionCallback callback){
		asyncConnect(url, null, method, callback);
	}

	public void syncConnect(final String url, final HttpMethod method, final HttpConnectionCallback callback) {
		syncConnect(url, null, method, callback);
	}

	/**
	 * Starts a new thread per call with no pooling or cancellation; the callback then runs on that
	 * worker thread, not the caller's.
	 */
	public void asyncConnect(final String url, final Map<String, String> params, final HttpMethod method, final HttpConnectionCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				syncConnect(url, params, method, callback);
			}
		}).start();
	}

	/**
	 * Blocks the calling thread for up to the client timeouts.
	 */
	public void syncConnect(String url, Map<String, String> params, HttpMethod method, final HttpConnectionCallback callback) {
		InputStream is = null;
		String content = null;
		HttpClient client = null;
		try {
			client = createHttpClient();
			HttpResponse response;
			if (method.equals(HttpMethod.POST)) {
				HttpPost post;
				// Parameter order follows the map's iteration order, which HashMap leaves
				// unspecified.
				List<BasicNameValuePair> valuepairs = new ArrayList<BasicNameValuePair>();
				if (params != null) {
					for (String key : params.keySet()) {
						valuepairs.add(new BasicNameValuePair(key, params.get(key)));
					}
				}
				try {
					UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(valuepairs, "UTF-8");// 它将请求参数转换为合适的格式的HttpEntity对象的字节类型
					post = new HttpPost(url);
					post.setEntity(formEntity);
					response = client.execute(post);// 请求开始
					
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			} else {
				// For "x.aspx" with {op=lst, uid=5} this builds "x.aspx?op=lst&uid=5&", and the
				// trailing "&" is cut below.
				if (url.indexOf("?") < 0)
					url += "?";
				else if (params != null && !url.endsWith("?") && !url.endsWith("&"))
					url += "&";
				if (params != null) {
					for (String key : params.keySet()) {
						url += key + "=" + URLEncoder.encode(params.get(key)) + "&";
					}
					// With an empty non-null map this cuts the "?" or "&" added above instead, so
					// "x.aspx" stays "x.aspx".
					url = url.substring(0, url.length() - 1);
				}
				HttpGet get = new HttpGet(url);
				get.addHeader("Connection", "Keep-Alive");
				response = client.execute(get);// 请求开始
			}
			HttpEntity entity = response.getEntity();
			// Non-200 replies or replies without an entity leave content null, and their body is
			// never read.
			if (entity != null && response.getStatusLine().getStatusCode() == 200) {
				is = entity.getContent();
				content = converStreamToString(is);
			}
		} catch (Exception e) {

		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception ee) {
			}
			if (client != null) {
				// Each call shuts down its own client, so no connection carries over to later
				// calls despite the Keep-Alive header.
				client.getConnectionManager().shutdown();
			}
		}

        // Called after cleanup and outside the try, so the callback always runs, and exceptions it
        // throws reach the caller of syncConnect.
        callback.execute(content);
    }

	/**
	 * Builds the same request as syncConnect without sending it; the POST body uses
	 * UrlEncodedFormEntity's default charset rather than the explicit UTF-8, and the result is
	 * typed as Object.
	 */
	public Object getRequest(String url, Map<String, String> params, HttpMethod method) {
		HttpRequestBase request;
		if (method.equals(HttpMethod.POST)) {
			HttpPost post;
			List<BasicNameValuePair> valuepairs = new ArrayList<BasicNameValuePair>();
			if (params != null) {
				for (String key : params.keySet()) {
					valuepairs.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(valuepairs);// 它将请求参数转换为合适的格式的HttpEntity对象的字节类型
				post = new HttpPost(url);
				post.setEntity(formEntity);
				request = post;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		} else {
			if (url.indexOf("?") < 0)
				url += "?";
			else if (params != null && !url.endsWith("?") && !url.endsWith("&"))
				url += "&";
			if (params != null) {
				for (String key : params.keySet()) {
					url += key + "=" + URLEncoder.encode(params.get(key)) + "&";
				}
				url = url.substring(0, url.length() - 1);
			}
			HttpGet get = new HttpGet(url);
			get.addHeader("Connection", "Keep-Alive");
			request = get;
		}
			
		return request;
	}

	public HttpClient createHttpClient() {
		// Every client has 10-second connect and read timeouts, Nagle disabled, HTTP/1.1, a UTF-8
		// content charset and Expect: 100-continue for bodies.
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		return new DefaultHttpClient(params);

	}

	/**
	 * 使用Androi的HTTP功能访问网络，使用post方式
	 * */
	public void useHttpClientPost(String url) {
		// Posts a fixed two-field form and only logs the status code and body under the tag
		// HttpDemo; nothing is returned to the caller.
		HttpPost post = new HttpPost(url);// 生成一请求类
		post.addHeader("Connection", "Keep-Alive");
		try {
			HttpClient client = createHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 添加请求参数
			params.add(new BasicNameValuePair("username", "demo_user"));
			params.add(new BasicNameValuePair("password", "PASSWORD_PLACEHOLDER"));

			post.setEntity(new UrlEncodedFormEntity(params));

			HttpResponse response = client.execute(post);// 请求开始
			HttpEntity entity = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();
			if (entity != null) {
				InputStream is = entity.getContent();
				Log.i("HttpDemo",
						"请求状态码:" + statusCode + "\n请求结果:\n"
								+ converStreamToString(is));
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String converStreamToString(InputStream is) throws IOException {
		// Reads with the default charset and drops line breaks, so a body "a\nb" becomes "ab"; the
		// caller owns and closes the stream.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		String line = "";
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}

		return sb.toString();
	}
}
