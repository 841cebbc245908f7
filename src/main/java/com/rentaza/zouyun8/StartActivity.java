/*
 * Runs the launch screen: it hands the update endpoint to a MyJosnString, fades in the logo, then
 * compares the installed version code with the fetched one. It either opens MainActivity1 or
 * offers an update. When the user accepts, a background thread streams the APK to external
 * storage, sharing the progress field with the handler. The handler moves the progress bar and, on
 * finish, calls update(). update() launches the system installer only if the downloaded package's
 * signatures match this app's. The cancel button sets cancelUpdate, which the download loop checks
 * after each chunk.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rentaza.zouyun8.logic.Getting_Information;
import com.rentaza.zouyun8.logic.MyJosnString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StartActivity extends Activity{
	MyJosnString josnString;
	private Context mContext;

	/**
	 * Message what-codes that the download thread sends to the handler: DOWNLOAD is a progress
	 * tick and DOWNLOAD_FINISH means the stream ended.
	 */
	private static final int DOWNLOAD = 1;

	private static final int DOWNLOAD_FINISH = 2;

	HashMap<String, String> mHashMap;

	// 下载保存路径

	private String mSavePath;

	// 记录进度条数量

	private int progress;

	// 是否取消更新

	private boolean cancelUpdate = false;

	private ProgressBar mProgress;

	private Dialog mDownloadDialog;
	
	String url;


	/**
	 * Created during activity construction, so it is bound to the main thread's looper. Messages
	 * from the download thread therefore touch the progress bar and start the install on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 正在下载

			case DOWNLOAD:

				// 设置进度条位置

				mProgress.setProgress(progress);

				break;

			case DOWNLOAD_FINISH:

				// 安装文件

				update();

				break;

			default:

				break;

			}

		};

	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		url = "http://m.shop.example/api/app_update/?type=1";
		
		josnString = new MyJosnString(StartActivity.this);
		// The fetched fields are read only in MyJson, which runs after the 2000 ms logo fade ends.
		josnString.execute(new String[]{url});
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo);
	
		// Without a connected network, show() is never called, so nothing here leaves the logo
		// screen.
		if (isNetworkAvailable(StartActivity.this)) {
			Toast.makeText(this.getApplicationContext(), "当前有可用网络！", Toast.LENGTH_LONG)
					.show();

			show();
		} else {
			Toast.makeText(this.getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
					.show();
		}

	}

	private void show() {
		final ImageView img = (ImageView) findViewById(R.id.img_logo);
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(2000);
		img.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				System.out.println(Getting_Information.getVersionCode(StartActivity.this)+"******"+josnString.getVersionname());
				// The version decision waits for the fade to finish, so the logo is always shown
				// in full before any dialog or navigation.
				MyJson();

			}

		});

	}

	public void MyJson() {
		
				// Treats a missing url and note as "no update info" and goes straight to the main
				// screen.
				if (josnString.getUrl()==null&&josnString.getNote()==null) {
				Intent intent = new Intent(this, MainActivity1.class);
				startActivity(intent);
				finish();
			} else {
				// The test is inequality, so any differing code prompts an update, lower as well
				// as higher: installed 5 against fetched 6 or 4 both call genxin.
				if (Getting_Information.getVersionCode(this) != josnString.getVersioncode()) {
					genxin(josnString.getUrl(), josnString.getNote());
				} else {
					Intent intent = new Intent(this, MainActivity1.class);
					startActivity(intent);
					finish();
				}
		}

	}

	/**
	 * 显示软件下载对话框
	 */

	private void showDownloadDialog(String url) {

		// 构造软件下载对话框

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("系统更新");

		// 给下载对话框增加进度条

		final LayoutInflater inflater = LayoutInflater.from(this);

		// R.layout.dialog1 must contain R.id.bar; mProgress is the bar the handler later advances.
		View v = inflater.inflate(R.layout.dialog1, null);

		mProgress = (ProgressBar) v.findViewById(R.id.bar);

		builder.setView(v);

		// 取消更新

		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				// 设置取消状态

				cancelUpdate = true;
				Intent intent = new Intent(StartActivity.this,
						MainActivity1.class);
				startActivity(intent); // 启动这个意图
				finish();
			}

		});

		mDownloadDialog = builder.create();

		mDownloadDialog.show();

		// 下载文件

		downFile(url);

	}

	public void genxin(final String url, String content) { // 版本不相同，升级

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("系统更新");

		builder.setMessage("发现新版本，请更新！" + "\n" + content);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 显示下载对话框

				showDownloadDialog(url);

			}

		});

		builder.setNegativeButton("取消",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(StartActivity.this,
						MainActivity1.class);
				startActivity(intent); // 启动这个意图
				finish();   
			}

		}).create();
		builder.show();
		builder.setCancelable(false);          //不能取消

	}

	/**
	 * 下载apk文件
	 */

	void downFile(final String url) {

		// Runs the HTTP download off the UI thread, writing to Shopapp.apk in the external storage
		// root, the same path update() later checks.
		new Thread() {

			public void run() {

				DefaultHttpClient client =

				new DefaultHttpClient();

				HttpGet get = new HttpGet(url);

				HttpResponse response;

				try {

					response = client.execute(get);

					HttpEntity entity = response.getEntity();

					long length = entity.getContentLength();

					InputStream is = entity.getContent();

					FileOutputStream fileOutputStream = null;

					if (is != null) {

						File file =

						new File(Environment.getExternalStorageDirectory(),

						"Shopapp.apk");

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];

						int count = 0;

						while (true) {

							int numread = is.read(buf);
							count += numread;
							// The percentage is bytes read so far over the entity's content
							// length. For a 524288-byte file, after 262144 bytes progress = 50.
							progress = (int) (((float) count / length) * 100);

							// 更新进度

							handler.sendEmptyMessage(DOWNLOAD);

							// read() returns -1 at end of stream, which ends the loop and triggers
							// the install via the handler.
							if (numread <= 0) {

								// 下载完成通知安装

								handler.sendEmptyMessage(DOWNLOAD_FINISH);

								break;

							}

							fileOutputStream.write(buf, 0, numread);

							// 取消下载

							if (cancelUpdate) {

								break;

							}

						}

						fileOutputStream.close();

						is.close();

					}

					fileOutputStream.flush();

					if (fileOutputStream != null) {

						fileOutputStream.close();

					}

				} catch (ClientProtocolException e) {

					e.printStackTrace();

				} catch (IOException e) {

					e.printStackTrace();

				}

			};

		}.start();

	}

	/**
	 * Runs on the UI thread from the handler. The APK is handed to the installer only after the
	 * signature check passes; otherwise a toast is shown and the main screen opens.
	 */
	void update() {

		File apk = new File(Environment.getExternalStorageDirectory(), "Shopapp.apk");

		if (!isSignedLikeThisApp(apk)) {

			Toast.makeText(this.getApplicationContext(), "更新文件校验失败！", Toast.LENGTH_LONG)
					.show();
			Intent main = new Intent(StartActivity.this, MainActivity1.class);
			startActivity(main);
			finish();
			return;

		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(apk),

		"application/vnd.android.package-archive");

		// Needed because the installer is started as a separate task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);

		// Ends this app's process right after handing the APK to the installer.
		android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and its signature array equals the installed app's element by element in
	 * the same order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Coming back to this activity from the background skips the splash logic and goes directly to
	 * the main screen.
	 */
	@Override
		protected void onRestart() {
			super.onRestart();
			Intent intent = new Intent(StartActivity.this, MainActivity1.class);
			startActivity(intent);
			finish();
			
		}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
