/*
 * Sends GET or POST form requests through the Apache HttpClient API and hands the response text to
 * an HttpConnectionCallback. syncConnect does the work: it builds a fresh client with
 * createHttpClient, puts the map into a query string or a UTF-8 form body, executes the request,
 * reads a 200 body with converStreamToString, shuts the client down, and then calls the callback.
 * asyncConnect runs that same work on a new thread. getJson and getJsonArray let callers parse the
 * text without try blocks. getRequest builds the same requests without sending them.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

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
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetUtils {
	/**
	 * Method :返回json对象
	 * @param str
	 * @return
	 */
	public JSONObject getJson(String str){
		JSONObject jo = null;
		try {
			jo = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	/**
	 * Method :返回json array对象
	 * @param str
	 * @return
	 */
	public JSONArray getJsonArray(String str){
		JSONArray ja = null;
		try {
			ja = new JSONArray(str);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ja;
	}
	/**
	 * 异步连接
	 * @param url
	 * @param method get,post
	 * @param callback
	 */
	public void asyncConnect(String url,HttpMethod method,HttpConnectionCallback callback){
		this.asyncConnect(url, null, method, callback);
	}
	/**
	 * 普通连接
	 * @param url
	 * @param method
	 * @param callback
	 */
	public void syncConnect(String url,HttpMethod method,HttpConnectionCallback callback){
		this.syncConnect(url, null, method, callback);
	}
	/**
	 * 异步连接
	 * @param url
	 * @param params
	 * @param method
	 * @param callback
	 */
	public void asyncConnect(final String url,final Map<String,String> params,final HttpMethod method,final HttpConnectionCallback callback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				syncConnect(url, params, method, callback);
			}
		}).start();
	}
	/**
	 * 普通连接
	 * 连接超时：是指本机发起TCP_SYN到对方建立连接成功所花费的时间，在该时间内连接建立成功就不存在连接超时的问题反之。超过该时间间隔，还没有收到SYN_ACK就会抛出超时的异常；
	 * 读取超时：是指连接建立成功之后读取对端数据的超时时间。
	 * @param url 连接地址
	 * @param params 参数列表
	 * @param method get，post
	 * @param callback 回调处理事件
	 */
	public void syncConnect(String url,Map<String,String> params,HttpMethod method,HttpConnectionCallback callback){
		String str = null;
		HttpClient httpClient = null;
		try {
			httpClient = this.createHttpClient(); 
			HttpResponse httpResponse;
			if(method.equals(HttpMethod.POST)){//POST请求
				List <NameValuePair> nvps = new ArrayList <NameValuePair>();
				if(params != null){
					Set<String> keys = params.keySet(); //返回此映射中包含的键的集合
					for (String key : keys) {
						nvps.add(new BasicNameValuePair(key,params.get(key))); //添加参数
					}
				}
				try {
					// Explicit UTF-8 keeps non-ASCII form values intact; the checked exception is
					// rethrown unchecked, and the outer catch then reduces it to a null result.
					HttpEntity httpEntity = new UrlEncodedFormEntity(nvps, "UTF-8"); //以UTF-8和默认的参数分隔符创建
					HttpPost httpPost = new HttpPost(url); 
					httpPost.setEntity(httpEntity); //添加参数列表
					httpResponse = httpClient.execute(httpPost); //执行http请求
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e.getMessage(),e);
				}
			}else{//GET请求
				// Example of how parameters are joined: "x.aspx" with {op=lst} becomes "x.aspx?",
				// then "x.aspx?op=lst&", and the trim below leaves "x.aspx?op=lst"; a URL already
				// ending in ? or & gets no extra separator.
				if(url.indexOf("?")<0){ //判断URL中是否存在参数
					url += "?";
				}else if(params != null && !url.endsWith("?") && !url.endsWith("&")){
					url += "&";
				}
				if(params != null){
					Set<String> keys = params.keySet(); //返回此映射中包含的键的集合
					for (String key : keys) {
						// URLEncoder.encode without a charset uses the platform default encoding,
						// and the map's iteration order decides the order of the parameters.
						url += key + "=" + URLEncoder.encode(params.get(key)) + "&"; //添加参数，encode会以适当的编码格式对参数进行编码
					}
					// With an empty map, this trim removes the ? added above rather than a
					// trailing &.
					url = url.substring(0,url.length()-1); //去掉末尾多余的一个字符
				}
				HttpGet httpGet = new HttpGet(url); 
				httpGet.addHeader("Connection", "Keep-Alive");
				httpResponse = httpClient.execute(httpGet); //执行http请求
			}			
			HttpEntity entity = httpResponse.getEntity(); 
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only a 200 with a body yields text; any other status leaves str null, so a callback
			// cannot tell a server error from a network failure.
			if (entity != null && statusCode == 200) { 
				InputStream instream = entity.getContent(); 
				str = converStreamToString(instream); //将返回的输入流转换为字符串
				try {
                    instream.close();
                } catch (Exception ex) {
                }
			}
		} catch (Exception ex) {
			str = null;
		}
		// Shutdown comes only after the body has been read, because it closes the client's
		// connections; each call owns its client, so no connection is shared between calls.
		if(httpClient != null){
			httpClient.getConnectionManager().shutdown();
		}
		callback.execute(str);
	}
	/**
	 * Builds the same GET or POST that syncConnect would send but does not execute it; the caller
	 * casts the returned Object to HttpGet or HttpPost and runs it with its own client.
	 */
	public Object getRequest(String url,Map<String,String> params,HttpMethod method){
		if(method.equals(HttpMethod.POST)){//POST请求
			List <NameValuePair> nvps = new ArrayList <NameValuePair>();
			if(params != null){
				Set<String> keys = params.keySet(); //返回此映射中包含的键的集合
				for (String key : keys) {
					nvps.add(new BasicNameValuePair(key,params.get(key))); //添加参数
				}
			}
			try {
				HttpEntity httpEntity = new UrlEncodedFormEntity(nvps); //采用预定义的字符集和默认的参数分隔符创建
				HttpPost httpPost = new HttpPost(url); 
				httpPost.setEntity(httpEntity); //添加参数列表
				return httpPost;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(),e);
			}
		}else{//GET请求
			if(url.indexOf("?")<0){ //判断URL中是否存在参数
				url += "?";
			}else if(params != null && !url.endsWith("?") && !url.endsWith("&")){
				url += "&";
			}
			if(params != null){
				Set<String> keys = params.keySet(); //返回此映射中包含的键的集合
				for (String key : keys) {
					url += key + "=" + URLEncoder.encode(params.get(key)) + "&"; //添加参数，encode会以适当的编码格式对参数进行编码
				}
				url = url.substring(0,url.length()-1); //去掉末尾多余的一个字符
			}
			HttpGet httpGet = new HttpGet(url); 
			httpGet.addHeader("Connection", "Keep-Alive");
			return httpGet;
		}
	}
	/**
	 * Method : 创建HttpClient
	 * @return HttpClient
	 */
	public HttpClient createHttpClient(){
		// Both timeouts are 10000 ms, so a stalled connect, or a server that stops sending, ends
		// the request after about ten seconds per stage, and syncConnect reports it as a null
		// result.
		HttpParams params = new BasicHttpParams(); 
		    //设置连接超时和读取超时时间
		HttpConnectionParams.setConnectionTimeout(params, 10000); //连接超时
		HttpConnectionParams.setSoTimeout(params, 10000);//读取超时
		HttpConnectionParams.setTcpNoDelay(params, true); //设置tcp是否在写入时延迟
		    //sets http protocol version
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); //设置http版本
		HttpProtocolParams.setContentCharset(params, "UTF-8"); //设置字符集
		HttpProtocolParams.setUseExpectContinue(params, true);
		return new DefaultHttpClient(params); //创建客户端
	}
    
    public enum HttpMethod{
    	GET,POST
    }
	//用固定的账号参数发送POST请求，并把结果写入日志
	public void useHttpClientPost(String url){
		HttpPost httpPost = new HttpPost(url); 
		httpPost.addHeader("Connection", "Keep-Alive");
		try {
			HttpClient httpClient = this.createHttpClient(); 
			List <NameValuePair> nvps = new ArrayList <NameValuePair>();  	
			nvps.add(new BasicNameValuePair("username", "sample_user"));  
	        nvps.add( new BasicNameValuePair("password", "YOUR_PASSWORD"));  
	        httpPost.setEntity(new UrlEncodedFormEntity(nvps));  
	        HttpResponse response = httpClient.execute(httpPost);
	        HttpEntity entity = response.getEntity();
	        // Unlike syncConnect, this logs the status code together with whatever body arrives,
	        // whether or not it is 200; IO failures are only printed.
	        int statusCode = response.getStatusLine().getStatusCode();
	        if (entity != null) {  
	            InputStream instreams = entity.getContent();
	            Log.i("NetDemo", "请求状态码:" + statusCode + "\n" + "请求结果:"+"\n" + converStreamToString(instreams));  
	            instreams.close();
	        } 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	 /**
     * 将请求返回的流转换为字符串
     */
    public String converStreamToString(InputStream is)throws IOException {
        // readLine strips line terminators and the lines are appended with no separator, so a
        // multi-line body comes back as one joined line; bytes are decoded with the platform
        // default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
}
