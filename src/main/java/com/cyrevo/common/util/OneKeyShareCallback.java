/*
 * Receives ShareSDK results and hops them to the UI thread by sending internal codes through
 * UIHandler back to this object's handleMessage. That method shows a toast for each outcome, and
 * on success forwards a message carrying the caller's WHAT code to the caller's handler. WHAT and
 * mHandler are static, so the latest constructed instance decides where every success goes.
 */
package com.cyrevo.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class OneKeyShareCallback implements PlatformActionListener, Handler.Callback
{
	private Context mContext;
	private static Handler mHandler;
	public static int WHAT;
	private static final int SHARE_SUCCESS = 1;
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_ERROR = 3;
	/**
	 * Writes the static WHAT and handler, replacing any set by an earlier instance.
	 */
	public OneKeyShareCallback(Context context,int mWHAT,Handler handler) 
	{
		super();
		this.mContext = context;
		this.WHAT=mWHAT;
		this.mHandler=handler;
	}
	@Override
	public boolean handleMessage(Message msg) {
		Log.i("", ""+msg.what);
		switch (msg.what) {
			case SHARE_SUCCESS: {
				Log.i("", "");
				// The what code is rewritten and then a copy is sent, because the incoming message
				// stays owned by the dispatch loop that delivered it.
				msg.what = WHAT;
				mHandler.sendMessage(Message.obtain(msg));
				Toast.makeText(mContext,"",Toast.LENGTH_SHORT).show();
				break;
			}
			case SHARE_CANCEL: {
				Log.i("", "");
				Toast.makeText(mContext,"",Toast.LENGTH_SHORT).show();
				break;
			}
			case SHARE_ERROR: {
				Log.i("", "");
				Toast.makeText(mContext,"",Toast.LENGTH_SHORT).show();
				break;
			}
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("", "");
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> arg2) {
		Log.i("", "");
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "");
		}
		// A completed authorization is reported as a success too, so the caller also receives WHAT
		// after authorizing.
		if (action == Platform.ACTION_AUTHORIZING) {
			Log.i("", "");
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "");
		}
	}
	  @Override
	public void onError(Platform platform, int action, Throwable error) {
		  Log.i("", "");
		// Only share-action errors reach the UI thread; other actions are just logged.
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_ERROR, this);
		}

	}
}
