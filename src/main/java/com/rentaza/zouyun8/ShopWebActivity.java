package com.rentaza.zouyun8;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A page of the shop's site shown in a WebView, in the form of Bangzhu and jiexiao_wobvie: layout
 * spxq, the shared header, a loading dialog while a page loads, links opened in place and back
 * walking the page history before it closes the screen. Subclasses give the title and the URL.
 */
public abstract class ShopWebActivity extends BaseActivity {
	/** The site the app's own web pages live on (the same host as the API). */
	protected static final String SITE = "https://m.shop.example/";

	protected WebView webView;

	/** The header title. */
	protected abstract String pageTitle();

	/** The page to open; null or empty when there is nothing to show, which closes the screen. */
	protected abstract String pageUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spxq);
		setHeaderTitle(pageTitle());
		setHeaderLeftBtTitle("返回");
		findViewById(R.id.titleBt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!isFinishing()) {
					showDialog("正在加载", ShopWebActivity.this);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dissmiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				dissmiss();
				Toast.makeText(ShopWebActivity.this, R.string.network_err, Toast.LENGTH_SHORT).show();
			}
		});

		String url = pageUrl();
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, "没有可显示的内容", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	private void back() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		dissmiss();
		if (webView != null) {
			webView.stopLoading();
		}
		super.onDestroy();
	}

	/**
	 * A page of the site, e.g. page("page/about/") or page("item/", "id", "7", "type", "1");
	 * the query values are URL-encoded and a null value is sent empty.
	 */
	protected static String page(String path, String... keysAndValues) {
		StringBuilder url = new StringBuilder(SITE).append(path);
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(keysAndValues[i]).append('=')
					.append(encode(keysAndValues[i + 1]));
		}
		return url.toString();
	}

	/** A page of the site for the signed-in user: uid and token are added to the query. */
	protected static String userPage(String path, String... keysAndValues) {
		String[] all = new String[keysAndValues.length + 4];
		System.arraycopy(keysAndValues, 0, all, 0, keysAndValues.length);
		all[keysAndValues.length] = "uid";
		all[keysAndValues.length + 1] = UserInfoHelper.getMUserInfo().getUid();
		all[keysAndValues.length + 2] = "token";
		all[keysAndValues.length + 3] = UserInfoHelper.getMUserInfo().getToken();
		return page(path, all);
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
