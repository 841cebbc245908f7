/*
 * Shows a remote results page in a full-screen WebView for the signed-in user, whose uid and token
 * from UserInfoHelper go into the URL. The WebViewClient keeps the site's own links inside the
 * view and hands other links to the system. On a load error it falls back to a bundled asset page,
 * and it shows a loading dialog from each page start until that page finishes. The back key and
 * the header's left button both step back through the WebView history first, and close the screen
 * once there is no page to return to.
 */
package com.rentaza.zouyun8;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bo.uit.MyWebChromeClient;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.UserInfoHelper;

public class jiexiao_wobvie extends BaseActivity implements OnClickListener {
	WebView wedviw;
	Intent intent;
	/**
	 * isend decides what back does once the WebView history is empty: true finishes the screen,
	 * and false passes the key to the default handling. Nothing in this class changes it from
	 * true.
	 */
	boolean isend = true, isok = true;
	private DBManager mgr;
	String id;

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
		setHeaderTitle("揭晓");
		setHeaderLeftBtTitle("返回");
		setHeaderRightButton1(R.drawable.fhshouye);
		findViewById(R.id.titleImb_right1).setOnClickListener(this);
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		wedviw = (WebView) findViewById(R.id.webView);
		wedviw.getSettings().setJavaScriptEnabled(true);// 允许加载JavaScript脚本。
		wedviw.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 只有本站的 https 页面在这里打开（它们能调用 zyw），其他链接交给浏览器
				if (url.startsWith("https://m.shop.example/")) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Both branches return true, so the WebView never loads a clicked URL by itself;
				// an in-site link is loaded explicitly just above.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces the failed page with a local asset page, so the user sees that page
				// instead of the WebView's own error screen.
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
		// 设置加载的网页
		intent = getIntent();
		// The id extra is read and logged, but the page URL below is built only from the user's
		// uid and token.
		id = intent.getStringExtra("id");
		System.out.println("--------id:" + id);
		String uid = UserInfoHelper.getMUserInfo().getUid();
		String token = UserInfoHelper.getMUserInfo().getToken();
		wedviw.loadUrl("https://m.shop.example/l/run/?uid=" + uid+"&token="+token);
		wedviw.getSettings();
		wedviw.addJavascriptInterface(this, "zyw");
		wedviw.getSettings().setDomStorageEnabled(true);
		wedviw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (wedviw.canGoBack()) {
				wedviw.goBack();
				return true;
			} else {
				Log.i("isend", isend + "-----1");
				if (isend == false) {
					Log.i("isend", isend + "-----2");
					return super.onKeyDown(keyCode, event);
				} else {
					jiexiao_wobvie.this.finish();
				}
			}
		}

		// Any other key, or a back event that is not ACTION_DOWN, returns isend, so while isend is
		// true such events count as handled.
		return isend;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			if (wedviw.canGoBack()) {
				wedviw.goBack();

			} else {
				Log.i("isend", isend + "-----1");
				if (isend == false) {
					Log.i("isend", isend + "-----2");
					break;
				} else {
					jiexiao_wobvie.this.finish();
				}

			}
			break;
		
		case R.id.titleImb_right1:
			intent(this, MainActivity1.class);
			finish();
			break;
		default:
			break;
		}
	}

}
