/*
 * Replaces the WebView's JavaScript alert and confirm boxes with AlertDialogs titled "提示", built
 * on the view's context. Each dialog settles its JsResult once, either from a button or when it is
 * cancelled. When the context is not a live Activity, the default WebChromeClient handling runs
 * instead.
 */
package com.bo.uit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's JavaScript alert and confirm boxes as native dialogs.
 */
public class MyWebChromeClient extends WebChromeClient {

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		Context context = view.getContext();
		if (!canShow(context)) {
			return super.onJsAlert(view, url, message, result);
		}
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Backing out of an alert still confirms it, since an alert has one
						// outcome and the page's script stays blocked until the result is settled.
						result.confirm();
					}
				}).show();
		// Returning true tells the WebView that this client shows the box and will settle the
		// result.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		Context context = view.getContext();
		if (!canShow(context)) {
			return super.onJsConfirm(view, url, message, result);
		}
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Backing out of a confirm counts as cancel, so the script's confirm()
						// gets false.
						result.cancel();
					}
				}).show();
		return true;
	}

	/** A dialog needs a live activity window. */
	private static boolean canShow(Context context) {
		// AlertDialog.Builder(...).show() needs an Activity window, and a finishing activity is
		// about to lose its window.
		return context instanceof Activity && !((Activity) context).isFinishing();
	}
}
