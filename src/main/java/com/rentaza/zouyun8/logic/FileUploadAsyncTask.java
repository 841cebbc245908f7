/*
 * Uploads form fields and files to a fixed URL as one multipart POST on a background thread, while
 * a horizontal progress dialog shows on the calling Activity. The constructor fills static fields
 * that doInBackground and onPostExecute later read. doInBackground builds the entity, wraps it in
 * ProgressOutHttpEntity to report bytes written, and sends it through uploadFile. onPostExecute
 * turns the result into a Message on the caller's Handler: what 200 with the uploaded URLs, or 100
 * on any failure.
 */
package com.rentaza.zouyun8.logic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyrevo.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class FileUploadAsyncTask extends AsyncTask<Void, Integer, HttpStringResult> {

	public static final String TAG = "FileUploadAsyncTask";

	private static final String CHARSET_UTF8 = "UTF-8";

	private static final String uploadUrl = "https://m.shop.example/api/upload_image_multi/";
	/**
	 * These four are static, so each construction replaces what every instance reads, a running
	 * one included.
	 */
	public static Handler mHandler;
	static HashMap<String,String> params;
	static HashMap<String,String> headers;
	static HashMap<String,File> files;
	private  static FileUploadAsyncTask fileUploadAsyncTask=null;
	private static Activity mContext;
	private static final String SUCCESS = "上传成功";
	private static final String ERROR = "上传失败";
	private static final String TIMEOUT = "连接超时";
	private static final String ERROR_404 = "网络连接异常";
	private static final String ERROR_500 = "服务器异常";
	private ProgressDialog pd;
	/**
	 * Entity length in bytes, set before sending; the progress listener divides by it.
	 */
	private static long totalSize;
	List<ResultItem> items = new ArrayList<ResultItem>();


	public FileUploadAsyncTask() {
	}

	public FileUploadAsyncTask(Activity mContext, HashMap<String,String> param, HashMap<String,String> header,HashMap<String,File> file,Handler httpHandler) {
		this.mContext = mContext;
		this.params=param;
		this.headers=header;
		this.files=file;
		this.mHandler=httpHandler;
		System.out.println("11111111");
	}

	/**
	 * Builds the task, unless the one built last has not been executed yet: that one is returned
	 * and the arguments are ignored. A task runs only once.
	 */
	public  static FileUploadAsyncTask getFileUploadAsyncTask(Activity mContext, LinkedHashMap<String,String> pma,LinkedHashMap<String,String> headers,LinkedHashMap<String,File> files,Handler handler){
		if (fileUploadAsyncTask==null || fileUploadAsyncTask.getStatus()!=Status.PENDING){
			fileUploadAsyncTask=new FileUploadAsyncTask(mContext, pma,headers,files,handler);
		}
		return fileUploadAsyncTask;
	}
	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(mContext);
		// Cancelling the dialog, which setCancelable(true) allows, calls cancel(true). That
		// interrupts the worker, stops further progress updates and ends in onCancelled instead of
		// onPostExecute.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				pd.dismiss();
				pd.cancel();
				FileUploadAsyncTask.this.cancel(true);
			}
		});
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("上传中....");
		pd.setCancelable(true);
		pd.show();
		System.out.println("2222222222222");

	};

	@Override
	protected HttpStringResult doInBackground(Void... args) {
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();

		// Browser-compatible mode with UTF-8 lets non-ASCII field and file names go out as UTF-8
		// text.
		entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.setCharset(Charset.forName(CHARSET_UTF8));

		HttpEntity entityE = setEntity(params,files,entity).build();
		totalSize=entityE.getContentLength();
		ProgressOutHttpEntity progressHttpEntity=new ProgressOutHttpEntity(entityE,new ProgressListener() {

			@Override
			public void transferred(long transferedBytes) {
				// publishes the current percentage once, unless cancelled
				for (int i=100;i<=100;i++){
					if (isCancelled()){
						return;
					}
					// Integer percent: 500 of 2000 bytes gives 100*500/2000 = 25. The product is a
					// long, so large files do not overflow int.
					publishProgress((int)(100*transferedBytes/totalSize));
				}
			}
		});

		return uploadFile(uploadUrl, progressHttpEntity);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

		// progress[0] runs from 0 to 100, the dialog's default maximum.
		pd.setProgress(progress[0]);
	}
	@Override
	protected void onCancelled() {
		// After cancel() this runs in place of onPostExecute, so mHandler gets no Message and only
		// the dialog closes.
		Log.i(TAG,"取消异步任务...");
		pd.dismiss();
		super.onCancelled();
	}
	@SuppressWarnings("unused")
	@Override
	protected void onPostExecute(final HttpStringResult result) {
		Message msg = new Message();

		// Only a 200 reply is parsed; 404, 500, other statuses and exceptions all take the else
		// branch with their message text.
		if (result.resCode==200) {
			ResultItem mResultItem= BeanUtils.getResultItemByJson(result.result);

			// errcode 0 means success, and each "data" item adds its "url" plus a comma, so urls a
			// and b give "a,b,". A non-zero errcode sends what 100 with obj left null.
			if (mResultItem.getIntValue("errcode")==0){
				items.addAll(mResultItem.getItems("data"));
				String im="";
				for (int i=0;i<items.size();i++) {
					im=im+items.get(i).getString("url")+",";
				}
				msg.obj = im;
				msg.what = 200;
			}else {
				msg.what = 100;
			}



		}else {
			msg.what = 100;
			msg.obj = result.result;
		}
		pd.dismiss();
		pd.cancel();
		mHandler.sendMessage(msg);

	}
	/**
	 * Sends the entity once with a new client and maps the outcome. resCode stays -1 and result
	 * stays ERROR unless a status arrives. 200 stores the body, 404 and 500 store their code and
	 * message, and any other status keeps -1 with TIMEOUT as text.
	 */
	public static HttpStringResult uploadFile(String actionUrl, ProgressOutHttpEntity progressHttpEntity) {

		HttpClient httpClient = getDefaultHttpClient(null);
		String BOUNDARY = "------" + System.currentTimeMillis();
		HttpStringResult result = new HttpStringResult();
		result.result = ERROR;
		System.out.println("333333");

		try {
			HttpPost httpPost = new HttpPost(urlEncode(actionUrl.trim(), CHARSET_UTF8));
			httpPost.setEntity(progressHttpEntity);
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {

				result.result=StringUtils.readString(response.getEntity().getContent());
				result.resCode = 200;
				System.out.println("result"+result.result);
				return result;
			}else if(response.getStatusLine().getStatusCode() == 404) {
				result.resCode = 404;
				result.result = ERROR_404;
				System.out.println("55555");
				return result;
			}else if(response.getStatusLine().getStatusCode() == 500){
				result.resCode = 500;
				result.result = ERROR_500;
				System.out.println("6000");
				return result;

			}else {
				result.result = TIMEOUT;
			}
			System.out.println("77777");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, so each call's client is shut down.
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result;
	}
	/**
	 * Adds each param as a UTF-8 text part and each file as a file part, in the passed map's
	 * iteration order; the LinkedHashMaps from getFileUploadAsyncTask keep insertion order. A null
	 * File becomes an empty "file.txt" part, so the field name is still sent.
	 */
	private static MultipartEntityBuilder setEntity(HashMap<String, String> params, HashMap<String, File> files, MultipartEntityBuilder entity) {
		if (params != null) {
			entity.setCharset(Charset.forName(CHARSET_UTF8));
			Set<String> keySet = params.keySet();
			for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				try {
					// A failing param is printed and skipped, and the remaining ones are still
					// added.
					entity.addPart(name, new StringBody(params.get(name),Charset.forName(CHARSET_UTF8)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (files != null) {
			Set<String> keySet = files.keySet();
			for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				if (files.get(name) != null) {
					entity.addPart(name, new FileBody(files.get(name)));
				} else {
					Log.i(TAG, "postForm files:" + name + "=空文件");
					entity.addPart(name, new ByteArrayBody(new byte[0], "file.txt"));
				}
			}
		} else {
			return entity;
		}
		return entity;
	}
	/**
	 * Uses HTTP/1.1 with 5 s connect and socket timeouts. The content charset is UTF-8 when
	 * charset is null.
	 */
	private static DefaultHttpClient getDefaultHttpClient(String charset) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		httpclient.getParams().setParameter("http.connection.timeout", 5000);
		httpclient.getParams().setParameter("http.socket.timeout", 5000);
		httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, charset == null ? CHARSET_UTF8 : charset);
		httpclient.setHttpRequestRetryHandler(requestRetryHandler);
		return httpclient;
	}
	/**
	 * executionCount counts attempts already made, so the third failure ends retrying. An empty
	 * reply is retried and an SSL handshake failure never is. Other errors are retried only for
	 * requests without a body, so an upload POST is resent only after NoHttpResponseException, at
	 * most twice.
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		@Override
		public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
			if (executionCount >= 3) {
				return false;
			}
			if (exception instanceof NoHttpResponseException) {
				return true;
			}
			if (exception instanceof SSLHandshakeException) {
				return false;
			}
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Replaces each run of characters from 一 to 龥 (CJK ideographs) with URLEncoder's UTF-8 percent
	 * form and copies the rest unchanged. That output holds no $ or \, so appendReplacement takes
	 * it literally.
	 */
	private static String urlEncode(String str, String charset) throws UnsupportedEncodingException {
		Pattern p = Pattern.compile("[一-龥]+");
		Matcher m = p.matcher(str);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, URLEncoder.encode(m.group(0), charset));
		}
		m.appendTail(b);
		return b.toString();
	}

}
