/*
 * Base for requests run on a background thread that report to a RequestCallBack on the UI thread.
 * doInBackground either asks the subclass for mock data or sends a GET or POST built by
 * HttpRequestHelper. It maps the HTTP status to an error code and hands a 200 body to
 * convert2Object. onPostExecute then calls onError or onScuess, followed by onComplete. Subclasses
 * supply only the conversion and the mock data.
 */
package com.rentaza.zouyun8.logic;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rentaza.zouyun8.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpAsyncTask<T> extends AsyncTask<Void, Void, RequestResopnse<T>> {
	private int what = 0;
	private RequestCallBack<T> callBack;
	private HttpRequestParams param;
	private RequestResopnse<T> resopnse;
	/**
	 * Static, so it holds the client of whichever task started last; stopNetWork shuts that one
	 * down, whichever task it is called on.
	 */
	private static HttpClient client;

	public void stopNetWork() {
		if (client != null){
			client.getConnectionManager();
			client.getConnectionManager().shutdown();
		}
	}

	public HttpAsyncTask(final int what, final HttpRequestParams param, final RequestCallBack<T> callBack) {
		this.param = param;
		this.callBack = callBack;
		this.what = what;
	}

	@Override
	protected RequestResopnse<T> doInBackground(Void... params) {
		resopnse = new RequestResopnse<T>();
		resopnse.setWhat(what);
		if (param.isMockDatas()) {
			resopnse.setResults(mockDatas(what, param));
		} else {
			try {
				client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 5 * 1000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 5 * 1000);
				// These set the same keys as the two lines above, so the timeouts in force are 60
				// s, not 5 s.
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60 * 1000);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
				HttpUriRequest mHttpUriRequest;
				if (param.getMethod() == HttpMethod.GET) {
					mHttpUriRequest = HttpRequestHelper.buildHttGet(param);
				} else {
					mHttpUriRequest = HttpRequestHelper.buildHttPost(param);
				}
				HttpResponse httpResponse = client.execute(mHttpUriRequest);
				// Only 200 fills source and results. 401 maps to AUTH_ERROR, 500 and any exception
				// to REQUEST_ERROR, and every other status to NETWORK_ERROR.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String reslutStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					Log.i("reslut", reslutStr);
					resopnse.setSource(reslutStr);
					resopnse.setResults(convert2Object(reslutStr));
				} else if (httpResponse.getStatusLine().getStatusCode() == 401) {
					Log.i("authority", "401 权限错误");
					resopnse.setErrorCode(CommonError.AUTH_ERROR.name());
				} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
					Log.i("authority", "500,服务器不知道到哪儿去了！");
					resopnse.setErrorCode(CommonError.REQUEST_ERROR.name());
				} else {
					Log.i("net error", "StatusCode:" + httpResponse.getStatusLine().getStatusCode());
					resopnse.setErrorCode(CommonError.NETWORK_ERROR.name());
				}
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				resopnse.setErrorCode(CommonError.REQUEST_ERROR.name());
				client.getConnectionManager().shutdown();
				e.printStackTrace();
			}
		}
		return resopnse;
	}

	@Override
	protected void onPostExecute(RequestResopnse<T> response) {
		super.onPostExecute(response);
		if (callBack != null) {
			if (response != null) {
				if (response.isError()) {
					// The toast shows for network and request errors but not for AUTH_ERROR, which
					// is left to the callback's onError.
					if (CommonError.NETWORK_ERROR.name().equals(response.getErrorCode()) || CommonError.REQUEST_ERROR.name().equals(response.getErrorCode())) {
						Toast.makeText(MSysApplication.getmContext(), MSysApplication.getmContext().getString(R.string.network_err), Toast.LENGTH_LONG).show();
					}
					callBack.onError(response);
				} else {
					callBack.onScuess(response);
				}
				// Runs after either branch, but not when response is null.
				callBack.onComplete(response);
			}
		}
	}

	protected abstract T convert2Object(String reslutStr);

	protected abstract T mockDatas(int what2, HttpRequestParams param2);
}
