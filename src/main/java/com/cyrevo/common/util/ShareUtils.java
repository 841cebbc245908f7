/*
 * Builds explicit intents that target particular apps' activities by package and class name, to
 * send several images plus text. The builders only return the intent; starting it is left to the
 * caller. The intent argument is always replaced by a new one. Two further helpers open one app's
 * main screen and the phone dialer.
 */
package com.cyrevo.common.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

public class ShareUtils {
	private static final int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
	private static final String qzone_package = "com.qzone";
	private static final String qzone_class = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
	private static final String send_multiple = "android.intent.action.SEND_MULTIPLE";
	private static final String type = "image/*";
	private static final String extra_text = Intent.EXTRA_TEXT;
	private static final String stream = Intent.EXTRA_STREAM;
	public static Intent shareMultiplePictureToQZone(Intent intent,
													 Context context, String content,ArrayList<Uri> uriList ) {

		try {
			ComponentName comp = new ComponentName(qzone_package, qzone_class);
			// A missing target activity surfaces only when the caller starts this intent.
			intent = new Intent(send_multiple);
			intent.setType(type);
			intent.putExtra(extra_text, content);
			intent.putParcelableArrayListExtra(stream, uriList);
			// Of the three builders, only this one sets the new-task flag, which allows starting
			// from a non-Activity context.
			intent.setFlags(flags);
			intent.setComponent(comp);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(context.getApplicationContext(),"",
					Toast.LENGTH_SHORT).show();
		}
		return intent;
	}

	private static final String tencent_package = "com.tencent.mm";
	private static final String tencent_class = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	public static Intent shareMultiplePictureToWechatMoments(
			Intent intent, Context context, String content,
			ArrayList<Uri> uriList) {

		try {
			intent = new Intent();
			ComponentName comp = new ComponentName(tencent_package,
					tencent_class);
			intent.setComponent(comp);
			intent.setAction(send_multiple);
			// This target receives the text under the "Kdescription" key rather than EXTRA_TEXT.
			intent.putExtra("Kdescription", content);
			intent.setType(type);
			intent.putParcelableArrayListExtra(stream, uriList);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(context.getApplicationContext(),
					"", Toast.LENGTH_SHORT).show();
		}
		return intent;
	}
	private static final String tencent_LauncherUI="com.tencent.mm.ui.LauncherUI";
	/**
	 * Launches the app's main activity only; content is not put into the intent. Any failure, such
	 * as the app being absent, ends in a toast.
	 */
	public static void AddWechatMoments(Context context, String content) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cmp = new ComponentName(tencent_package,tencent_LauncherUI);
			intent.setComponent(cmp);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(),"",
					Toast.LENGTH_SHORT).show();
		}

	}
	private static final String sina_package = "com.sina.weibo";
	private static final String sina_class = "com.sina.weibo.EditActivity";
	public static Intent shareMultiplePictureToSinas(Intent intent,Context context,String content, ArrayList<Uri> uriList) {
		try {
			intent = new Intent();
			ComponentName comp = new ComponentName(sina_package, sina_class);
			intent.setComponent(comp);
			intent.setAction(send_multiple);
			intent.setType(type);
			intent.putExtra(extra_text, content);
			intent.putParcelableArrayListExtra(stream, uriList);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context.getApplicationContext(),"",
					Toast.LENGTH_SHORT).show();
		}
		return intent;
	}
	/**
	 * Null or empty input does nothing. Otherwise ACTION_DIAL opens the dialer with the number
	 * filled in, without placing the call. No new-task flag is set, so a non-Activity context may
	 * be refused.
	 */
	public static void CallPhone(Context context,String moblie) {
		if (moblie == null || moblie.equals("")) {
			// nothing to dial
		} else {
			Uri telUri = Uri.parse("" + moblie);
			Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
			context.startActivity(intent);
		}
	}
}
