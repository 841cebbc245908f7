/*
 * ShareSDK hook that adjusts share parameters per platform just before sending, branching on the
 * platform's name. The constructor stores its arguments in static fields, so every instance uses
 * the values of the most recently constructed one.
 */
package com.cyrevo.common.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.rentaza.zouyun8.R;

public class MyShareContentCustomizeCallback implements ShareContentCustomizeCallback{
	/**
	 * Static, not per instance: constructing a second callback overwrites what an earlier one will
	 * send.
	 */
	private static String titleSt;
	private static String share_link;
	private static int Type;
	private static String img_url;
	private static Context mContext;
	private static String[]mArray;
	private static String textSt;

	public MyShareContentCustomizeCallback(Context mContext,String titleSt, String textSt,String img_url, String share_link,
			String[]mArray,int Type) {
		this.titleSt = titleSt;
		this.textSt=textSt;
		this.share_link = share_link;
		this.img_url = img_url;
		this.mArray = mArray;
		this.Type = Type;
		this.mContext = mContext;
		System.out.println(titleSt);
		System.out.println("share_link"+share_link);
		System.out.println("img_url"+img_url);
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// Tencent Weibo gets share type 4 either way. When Type is 1 it sends the whole image
		// array; any other Type sends the single image URL.
		if ("TencentWeibo".equals(platform.getName())) {
			if (Type == 1) {
				paramsToShare.setShareType(4);
				paramsToShare.setImageArray(mArray);
			} else {
				paramsToShare.setShareType(4);
				paramsToShare.setImageUrl(img_url);

			}
		} else if ("SinaWeibo".equals(platform.getName())) {
			// Sina Weibo keeps the default share parameters
		} else if ("Wechat".equals(platform.getName())) {
			// Both WeChat targets receive the full title, text, link and image.
			paramsToShare.setShareType(4);
			paramsToShare.setTitle(titleSt);
			paramsToShare.setText(textSt);
			paramsToShare.setUrl(share_link);
			paramsToShare.setImageUrl(img_url);
		}
		else if ("WechatMoments".equals(platform.getName())) {
			paramsToShare.setShareType(4);
			paramsToShare.setTitle(titleSt);
			paramsToShare.setText(textSt);
			paramsToShare.setUrl(share_link);
			paramsToShare.setImageUrl(img_url);
		}
		else if ("QQ".equals(platform.getName())) {
			// A null or empty link shows a toast and leaves QQ's parameters at their defaults;
			// otherwise the app name and link are sent as the site.
			if(share_link==null||share_link.equals(""))
			{

				Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
			}
			else
			{
				paramsToShare.setSite(mContext.getString(R.string.app_name));
				paramsToShare.setSiteUrl(share_link);
				paramsToShare.setImageUrl(img_url);
			}
		}else {
			// Any platform not matched above only has its image URL replaced.
			paramsToShare.setImageUrl(img_url);
		}
	}
}
