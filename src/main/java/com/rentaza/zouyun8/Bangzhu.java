/*
 * Shows a help page in an in-app WebView, with JavaScript and DOM storage on and the cache
 * bypassed. Every link loads in the same WebView, a loading dialog appears when each page starts
 * and is dismissed when it finishes, and a load error switches to a bundled asset page. Back, from
 * the key or the header button, first steps back through the WebView history and, while isend is
 * true, closes the activity once no history is left.
 */
package com.rentaza.zouyun8;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bo.uit.MyWebChromeClient;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.UserInfoHelper;

public class Bangzhu extends BaseActivity implements View.OnClickListener {
	boolean isend = true;
	boolean isok = true;
	Intent intent;
	WebView wedviw;
	String id;
	private DBManager mgr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spxq);
		mgr = MSysApplication.getDb();

		init();
		initTitle();
	}

	private void initTitle() {
		setHeaderTitle("帮助");
		setHeaderLeftBtTitle("返回");
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		wedviw = (WebView) findViewById(R.id.webView);
		wedviw.getSettings().setJavaScriptEnabled(true);
		wedviw.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Falls back to a page shipped in the app's assets.
				wedviw.loadUrl("file:///android_asset/index3.html");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showDialog("正在加载", view.getContext());

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dissmiss();
			}

		});
		wedviw.setWebChromeClient(new MyWebChromeClient());
		intent = getIntent();
		id = intent.getStringExtra("id");
		System.out.println("--------id:" + id);

		UserInfoHelper.getMUserInfo().getUid();
		UserInfoHelper.getMUserInfo().getToken();
		wedviw.loadUrl("http://m.mall.example/a/cate/3126386536/");
		wedviw.getSettings();
		// Exposes this activity to page scripts under the name zyw.
		wedviw.addJavascriptInterface(this, "zyw");
		wedviw.getSettings().setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network rather than the cache.
		wedviw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (wedviw.canGoBack()) {
				wedviw.goBack();
				return true; // 返回一个View的前一页
			} else {
				Log.i("isend", isend + "-----1");
				if (!isend) {
					Log.i("isend", isend + "-----2");
					return super.onKeyDown(keyCode, event);
				} else {
					Bangzhu.this.finish();
				}
			}

		}

		// For the back key this returns isend, so with isend true the event is consumed after
		// finish() above; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? isend : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Same order as the back key: WebView history first, then finishing while isend is true.
		switch (v.getId()) {
		case R.id.titleBt_left:
			if (wedviw.canGoBack()) {
				wedviw.goBack();
			} else {
				Log.i("isend", isend + "-----1");
				if (!isend) {
					Log.i("isend", isend + "-----2");
				} else {
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
}
