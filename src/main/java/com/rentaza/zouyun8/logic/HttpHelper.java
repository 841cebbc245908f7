/*
 * Sends multipart form posts on an AsyncTask and hands the outcome to a callback on the UI thread.
 * asyncFormPost starts the task, whose background step runs formPost. formPost builds the parts
 * from the maps and executes the post with a fresh client. It turns the status into an
 * HttpStringResult, which is returned even when the post throws an Exception.
 */
package com.rentaza.zouyun8.logic;

import android.os.AsyncTask;
import android.util.Log;

import com.cyrevo.common.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

import java.io.File;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Multipart form posts sent off the UI thread, with the answer handed back on the UI thread.
 */
public class HttpHelper {

	private static final String TAG = "HttpHelper";

	private static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * None of these texts is JSON, so BeanUtils.getResultItemByJson reads each one as errcode -1.
	 */
	private static final String ERROR = "上传失败";
	private static final String TIMEOUT = "连接超时";
	private static final String ERROR_404 = "网络连接异常";
	private static final String ERROR_500 = "服务器异常";

	/**
	 * Receives the answer of a post, on the UI thread.
	 */
	public interface HttpStringHandler {
		void handleResponse(HttpStringResult result);
	}

	/**
	 * Posts params as UTF-8 text parts and files as file parts, in the maps' order, with the given
	 * headers (any of the maps may be null). The handler gets resCode 200 and the body, or
	 * resCode 404/500/-1 and an error text. Must be called on the UI thread.
	 */
	public static void asyncFormPost(final String url, final LinkedHashMap<String, String> params,
			final LinkedHashMap<String, String> headers, final LinkedHashMap<String, File> files,
			final HttpStringHandler handler) {
		// doInBackground runs formPost off the UI thread, and onPostExecute delivers the result on
		// it; a null handler just drops the result.
		new AsyncTask<Void, Void, HttpStringResult>() {
			@Override
			protected HttpStringResult doInBackground(Void... args) {
				return formPost(url, params, headers, files);
			}

			@Override
			protected void onPostExecute(HttpStringResult result) {
				if (handler != null) {
					handler.handleResponse(result);
				}
			}
		}.execute();
	}

	/**
	 * The blocking post behind asyncFormPost.
	 */
	private static HttpStringResult formPost(String url, Map<String, String> params,
			Map<String, String> headers, Map<String, File> files) {
		HttpStringResult result = new HttpStringResult();
		// Starts as the generic failure text, which stays when building or sending the post
		// throws.
		result.result = ERROR;
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Allows five seconds each to connect and to wait for data; running out of either throws
		// and ends in the catch.
		client.getParams().setParameter("http.connection.timeout", 5000);
		client.getParams().setParameter("http.socket.timeout", 5000);
		client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, CHARSET_UTF8);
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.setCharset(Charset.forName(CHARSET_UTF8));
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A null value is sent as an empty text part rather than left out.
					String value = entry.getValue() == null ? "" : entry.getValue();
					builder.addPart(entry.getKey(),
							new StringBody(value, Charset.forName(CHARSET_UTF8)));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					if (entry.getValue() != null) {
						builder.addPart(entry.getKey(), new FileBody(entry.getValue()));
					} else {
						// A null file still sends its field, as an empty part named file.txt.
						builder.addPart(entry.getKey(), new ByteArrayBody(new byte[0], "file.txt"));
					}
				}
			}
			// trim removes leading and trailing spaces before the address is parsed.
			HttpPost post = new HttpPost(url.trim());
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					post.addHeader(entry.getKey(), entry.getValue());
				}
			}
			post.setEntity(builder.build());
			HttpResponse response = client.execute(post);
			int code = response.getStatusLine().getStatusCode();
			// Only a 200 answer carries the server's body; other statuses replace it with a fixed
			// text.
			if (code == 200) {
				result.result = StringUtils.readString(response.getEntity().getContent());
				result.resCode = 200;
			} else if (code == 404) {
				result.resCode = 404;
				result.result = ERROR_404;
			} else if (code == 500) {
				result.resCode = 500;
				result.result = ERROR_500;
			} else {
				// Every status other than 200, 404 and 500 is reported with the timeout text, and
				// this branch sets no resCode.
				result.result = TIMEOUT;
			}
		} catch (Exception e) {
			Log.e(TAG, "formPost " + url, e);
		} finally {
			// Each call builds its own client, so shutting down its connection manager here
			// releases everything it opened, on success or failure.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
