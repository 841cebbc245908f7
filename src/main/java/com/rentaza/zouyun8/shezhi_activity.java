/*
 * Settings screen that checks for and installs an app update. In onCreate, a MyJosnString is
 * started with the update URL, and the installed version name is shown. When the user taps
 * "check", MyJson reads the version code, name, URL and note held by that object at that moment
 * and opens a dialog. If the user confirms, the APK is downloaded on a worker thread. The worker
 * thread and the main-thread Handler share the progress and cancelUpdate fields. The finish
 * message closes the dialog and calls update, which opens the installer only when the file's
 * package name and signatures match the installed app.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.Getting_Information;
import com.rentaza.zouyun8.logic.MyJosnString;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class shezhi_activity extends BaseActivity implements
		View.OnCreateContextMenuListener, View.OnClickListener {
	int page;
	String ss1;
	RelativeLayout anqun, jiancha, guanyu;
	ImageView imageView1, imageView3, imageView4;
	MyJosnString josnString;
	HashMap<String, String> mHashMap;
	String url;
	/**
	 * Request id that Callback's switch matches against getWhat(); it is a compile-time constant,
	 * so it can be used as a case label.
	 */
	private final int category = 272;
	TextView zuixin;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static List<ResultItem> category_list = new ArrayList<ResultItem>();
	/**
	 * Set by the UI thread when Cancel is pressed and read by the download thread after each chunk
	 * is written.
	 */
	private boolean cancelUpdate = false;
	private Context mContext;
	private ProgressBar mProgress;
	/**
	 * Percentage written by the download thread and read by the handler when a DOWNLOAD message
	 * arrives.
	 */
	private int progress;
	private Dialog mDownloadDialog;
	private String mSavePath;

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case category:
				category_list.clear();
				if (item != null) {
					item.getString("errcode").equals("0");
				}
				dissmiss();
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// An auth-error code clears the stored registration info. dissmiss runs on both the
			// error and the success path.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		url = "http://m.update-host.example/api/app_update/?type=1";
		josnString = new MyJosnString(this);
		josnString.execute(url);
		setContentView(R.layout.shezhi);
		anqun = (RelativeLayout) findViewById(R.id.anqun);
		zuixin = (TextView) findViewById(R.id.zuixin);
		jiancha = (RelativeLayout) findViewById(R.id.jiancha);
		jiancha.setOnClickListener(this);
		anqun.setOnClickListener(this);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setOnClickListener(this);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView4.setOnClickListener(this);
		guanyu = (RelativeLayout) findViewById(R.id.guanyu);
		guanyu.setOnClickListener(this);
		initTitle();
		// The version label is set only when a version name can be read; otherwise the layout's
		// text stays.
		if (Getting_Information.getVersionName(this) != null) {
			zuixin.setText("当前版本" + Getting_Information.getVersionName(this));
		}
	}

	private void initTitle() {
		setHeaderTitle("设置");
		setHeaderLeftBtTitle("返回");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			this.finish();
			break;
		case R.id.imageView1:
			intent(this, anqunshezhi_activity.class);
			break;
		case R.id.anqun:
			intent(this, anqunshezhi_activity.class);
			break;
		case R.id.jiancha:
			MyJson();
			break;
		case R.id.imageView3:
			MyJson();
			break;
		case R.id.guanyu:
			intent(this, setcard8.class);
			break;
		case R.id.imageView4:
			intent(this, setcard8.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the installed version code with the fetched one. For example, installed 5 and
	 * fetched 5 gives a type 0 dialog that only dismisses. Installed 5 and fetched 6 gives a type
	 * 1 dialog with the release note and a download button, and the label shows the new version
	 * name.
	 */
	public void MyJson() {
		if (Getting_Information.getVersionCode(this) == josnString
				.getVersioncode()) {
			zuixin.setText("当前已是最新版本");
			genxin(josnString.getUrl(), josnString.getNote(), "系统更新",
					"当前已是最新版本无需更新\n", 0);
		} else {
			System.out.println(Getting_Information.getVersionCode(this)
					+ "******" + josnString.getVersioncode());
			genxin(josnString.getUrl(), josnString.getNote(), "系统更新",
					"发现新版本，请更新！\n", 1);
			zuixin.setText("发现新版本" + josnString.getVersionname());
		}
	}

	/**
	 * Type 1 appends the note to the message and makes OK start the download. Any other type shows
	 * the message alone, and OK only dismisses.
	 */
	public void genxin(final String url, final String neirong,
			final String title, String message, final int type) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		if (type == 1)
			dialog.setMessage(message + neirong);
		else
			dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 1)
					showDownloadDialog(url);
				else
					dissmiss();
			}
		});
		dialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dissmiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * The download runs on a new thread so the network and file I/O stay off the main thread. The
	 * package is written as Updatepkg.apk at the external storage root, which is the same path
	 * update() reads.
	 */
	void downFile(final String url) {
		new Thread() {
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);

					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment
								.getExternalStorageDirectory(),
								"Updatepkg.apk");
						fileOutputStream = new FileOutputStream(file);
						// fixed-size read buffer; the content length may be unknown (-1)
						byte[] buf = new byte[1024];
						int count = 0;
						while (true) {
							int numread = is.read(buf);
							count += numread;
							// Example: 512000 bytes read of a 1024000-byte length gives
							// (512000/1024000)*100 = 50.
							progress = (int) (((float) count / length) * 100);
							// 更新进度
							handler.sendEmptyMessage(DOWNLOAD);
							// read returns -1 at end of stream, so the finish message is sent only
							// on a full read. A cancel leaves the loop through the break below
							// without sending it, so no install is started.
							if (numread <= 0) {
								// 下载完成
								handler.sendEmptyMessage(DOWNLOAD_FINISH);
								break;
							}
							fileOutputStream.write(buf, 0, numread);// 写入文件中
							// The flag is checked after the write, so the chunk just read is still
							// saved before the loop stops.
							if (cancelUpdate)
								break;// 点击取消就停止下载.
						}
						fileOutputStream.close();
						is.close();
					}
					fileOutputStream.flush();
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			};
		}.start();

	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may update the progress bar and dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 隐藏当前下载对话框
				mDownloadDialog.cancel();
				// 安装 APK 文件
				update();
				break;
			}
		};
	};

	/**
	 * A failed signer check returns without any message, and the installer is not launched.
	 * FLAG_ACTIVITY_NEW_TASK starts the installer as its own task.
	 */
	void update() {
		File apk = new File(Environment.getExternalStorageDirectory(), "Updatepkg.apk");
		if (!hasSameSigner(apk)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Returns false if the archive can't be parsed, has no signatures, or declares another package
	 * name. Otherwise Arrays.equals requires the installed and archive signature arrays to have
	 * the same length and equal elements in the same order.
	 */
	private boolean hasSameSigner(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * mProgress and mDownloadDialog must exist before downFile runs, because the handler uses
	 * both.
	 */
	private void showDownloadDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统更新");
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog1, null);
		mProgress = (ProgressBar) v.findViewById(R.id.bar);
		builder.setView(v);
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// The flag is reset after the dialog is shown, so a cancel from an earlier download does
		// not stop this one.
		cancelUpdate = false;
		downFile(url);
	}

}
