/*
 * Entry point for sharing. It stores the content in static fields, builds a OnekeyShare panel, and
 * attaches OneKeyShareCallback for results and MyShareContentCustomizeCallback for per-platform
 * changes. It then shows the panel. A nonzero Type adds three custom buttons that send the
 * caller's handler a dowin message.
 */
package com.cyrevo.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.rentaza.zouyun8.R;

public class ShareUtil {

	public static Context mContext;
	private static Handler mHandler;
	private static String titleSt;
	private static String textSt;
	private static String share_link;
	private static String imageUrl;
	private static int Type;
	/**
	 * Only the first overload sets this, so the shorter overload passes on whatever array an
	 * earlier call left behind.
	 */
	private static String [] array=null;
	private static int WHAT;
	public static final int WechatMoment = 277;
	public static final int QZone = 278;
	public static final int Sina = 279;
	/**
	 * Message code sent by the custom buttons; arg1 tells which button was pressed.
	 */
	public static final int dowin=280;
	public static void showShare(Context mContext, String titleSt, String textSt,String imageUrl, String share_link,String[]array, int Type,int WHAT,Handler mHandler) {
		ShareUtil.mContext = mContext;
		ShareUtil.titleSt = titleSt;
		ShareUtil.textSt=textSt;
		ShareUtil.imageUrl = imageUrl;
		ShareUtil.share_link=share_link;
		ShareUtil.Type = Type;
		ShareUtil.WHAT=WHAT;
		ShareUtil.mHandler=mHandler;
		ShareUtil.array=array;
		showShare();
	}
	public static void showShare(Context mContext, String titleSt,String imageUrl, String share_link, int Type,int WHAT,Handler mHandler) {
		ShareUtil.mContext = mContext;
		ShareUtil.titleSt = titleSt;
		ShareUtil.imageUrl = imageUrl;
		ShareUtil.share_link=share_link;
		// Builds the text from title and link, e.g. title "Hi" and link "u" give "Hi\nu".
		ShareUtil.textSt=ShareUtil.titleSt +"\n"+ShareUtil.share_link;
		ShareUtil.Type = Type;
		ShareUtil.WHAT=WHAT;
		ShareUtil.mHandler=mHandler;
		showShare();
	}
	private static void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(titleSt);
		oks.setTitleUrl(share_link);
		oks.setText(textSt);
		oks.setUrl(share_link);
		oks.setImageUrl(imageUrl);
		// Type 0 shows only the SDK's platforms with no custom buttons.
		if (Type != 0) {
			AddShareShowButton(oks);
		}
		oks.setCallback(new OneKeyShareCallback(mContext,WHAT,mHandler));
	    oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallback(mContext,titleSt,textSt,imageUrl,share_link,array,Type));
		oks.show(mContext);
	}

	/**
	 * Adds three custom buttons, each using the launcher icon for both its normal and pressed
	 * states. In order they send arg1 0, 1 and 2.
	 */
	private static void AddShareShowButton(OnekeyShare oks) {
		Bitmap ivcopy = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		Bitmap ivcopy_press = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ic_launcher);
		oks.setCustomerLogo(ivcopy, ivcopy_press, "QQ空间", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the title to TextUtil.copy before notifying the caller, which must have
				// supplied a non-null handler.
				TextUtil.copy(titleSt, mContext);
				Message msg = new Message();
				msg.what = dowin;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
			}
		});

		Bitmap ivcopy2 = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		Bitmap ivcopy_press2 = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ic_launcher);
		oks.setCustomerLogo(ivcopy2, ivcopy_press2, "微信朋友圈", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextUtil.copy(titleSt, mContext);
				Message msg = new Message();
				msg.what = dowin;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});

		Bitmap ivcopy3 = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		Bitmap ivcopy_press3 = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ic_launcher);
		oks.setCustomerLogo(ivcopy3, ivcopy_press3, "新浪微博", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextUtil.copy(titleSt, mContext);
				Message msg = new Message();
				msg.what = dowin;
				msg.arg1 = 2;
				mHandler.sendMessage(msg);
			}
		});
	}
}
