/*
 * Lets the user post a share for an order: a line of text plus photos taken with the camera or
 * picked from the album, shown in a grid fed by the shared Bimp lists. Pressing finish maps each
 * chosen picture to an upfile[i] entry, checks the text and the files, and posts RESULT to the
 * handler, which starts FileUploadAsyncTask. When the upload reports code 200, the handler takes
 * msg.obj as the image string and calls evaluate_add, and that request's callback closes the
 * screen when errcode is 0. Cancel, back and a successful upload all clear the Bimp state and
 * delete the files under ImageUtil.SDPATH.
 */
package com.rentaza.zouyun8.logic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.Options;
import com.rentaza.zouyun8.BaseActivity;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.GridAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.cyrevo.common.util.ImageUtil;
import com.cyrevo.common.util.Utils;
import com.zcw.PictureDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒单控制类
 * 
 */
@SuppressLint("NewApi")
public class BaskAddActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static String TAG = "test";
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private PictureDialog pictureDialog;
	File fromFile;
	private Uri fromUri;
	private static final int TAKE_PICTURE = 0;
	private String shareinfoshareContent;
	/**
	 * Upload parts keyed upfile[0], upfile[1] and so on. The map is static, so every instance
	 * shares it, and it is cleared at the start of each submit.
	 */
	private static Map<String, File> pamf = new LinkedHashMap<String, File>();

	private static Map<String, File> pamf1 = new LinkedHashMap<String, File>();

	/**
	 * Plain form fields (uid, token, type) that are sent with the upload.
	 */
	private static Map<String, String> pma = new LinkedHashMap<String, String>();
	/**
	 * Files to upload, rebuilt on each submit. Both isConfig and the handler's RESULT case require
	 * it to be non-empty.
	 */
	private static List<File> allFile = new ArrayList<File>();

	public static final int INDEX = 0x111;
	private static List<String> listTypeName = new ArrayList<String>();
	private static List<String> listTypeId = new ArrayList<String>();
	/**
	 * RESULT is the handler code that starts the upload. DATA tags the evaluate_add request so
	 * that onScuess can recognize its reply.
	 */
	private final int RESULT = 0x110;
	private final int DATA = 0x01;
	/***
	 * 加载孩子名字
	 */
	private TextView nameTv;
	/**
	 * 期数
	 */
	private TextView qishuTv;
	/***
	 * 头像
	 */
	ImageView imageView;
	/***
	 * 标题
	 */
	private TextView titleTv;
	/***
	 * 完成按钮
	 */
	private TextView button;
	EditText add_nameEt;
	String[] autoStrs;
	private ArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * Read once, when the activity object is constructed, so the user info must already be set by
	 * then.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	List<String> items = new ArrayList<String>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String id, name, images;
	private String images1;
	Intent intent;

	private Context mContext;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the picked pictures before finishing, and the key event is still passed on
		// to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			cleanBimp();
			setResult(RESULT_OK);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resets the shared Bimp picture lists and deletes every file under ImageUtil.SDPATH, the
	 * folder where onClick looks up the upload copies.
	 */
	private void cleanBimp() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FilePathUtil.delAllFile(ImageUtil.SDPATH);
	}

	@Override
	protected void onRestart() {
		// Reloads the adapter whenever the activity comes back to the front, for example after the
		// album screen opened from onItemClick.
		adapter.update();
		super.onRestart();
	}

	protected ImageLoader mImageLoader;
	DisplayImageOptions options;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_baby);
		mImageLoader = imageLoader;
		options = Options.getListOptions();
		setHeaderLeftBtTitle("取消");

		intent = getIntent();
		name = intent.getStringExtra("name");
		images = intent.getStringExtra("image");
		// id is sent later as the order id (oid) in evaluate_add. image is the URL shown in the
		// header image.
		id = intent.getStringExtra("id");

		mContext = this;
		new AlbumHelper().init(this);
		initTitle();
		initView();
		setData();
	}

	// 初始化个人信息
	@SuppressLint("NewApi")
	@TargetApi(12)
	private void setData() {

		// 获取IntentActivity传数据过来
		nameTv.setText(getIntent().getExtras().getString("name", "name"));

		// images is the image extra read in onCreate. The name line above needs the launching
		// intent to carry extras, because getExtras() is used without a null check.
		mImageLoader.displayImage(images, new ImageViewAware(imageView),
				options, null, null);

	}

	// 初始化抬头
	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("晒单");
		setHeaderRightIsBtnText("完成");

		dissmiss();
	}

	private void initView() {
		nameTv = (TextView) findViewById(R.id.tv_name);
		imageView = (ImageView) findViewById(R.id.roundImageView2);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector stops tapped cells from showing a highlight.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		add_nameEt = (EditText) findViewById(R.id.add_nameEt);
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);

		noScrollgridview.setOnItemClickListener(this);
		dissmiss();
		findViewById(R.id.titleBt_left).setOnClickListener(this);
		findViewById(R.id.titleBt_right).setOnClickListener(this);

	}

	/**
	 * 晒单发表
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> arg0) {

		}

		// Only the DATA request is handled. The screen closes only when errcode is 0; any other
		// code leaves it open and shows the server's message.
		@Override
		public void onScuess(RequestResopnse<ResultItem> arg0) {
			switch (arg0.getWhat()) {
			case DATA:
				if (arg0.getResults().getIntValue("errcode") == 0) {
					finish();
				} else {
					Toast.makeText(BaskAddActivity.this, arg0.getResults().getString("errmsg"), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> arg0) {
			// Shown when the evaluate_add request fails; the screen stays open.
			Toast.makeText(BaskAddActivity.this, "晒单失败", Toast.LENGTH_LONG).show();
		}
	};

	/***
	 * 晒单
	 * 
	 * @param uid
	 * @param token
	 * @param oid
	 * @param title
	 * @param images
	 */
	private void evaluate_add(String uid, String token, String oid,
			String title, String images) {
		// Tagged DATA so that onScuess handles the reply. images is the string that the upload
		// returned.
		HttpRequestHelper.getDatas(DATA, HttpRequestParamHelper.evaluate_add(uid, token, oid, title, images), CallBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.titleBt_left:
			cleanBimp();
			setResult(RESULT_OK);
			finish();
			break;
		// 完成上传示例图片备份代码
		case R.id.titleBt_right:

			// The static collections are reset first so that entries from an earlier submit are
			// not sent again.
			allFile.clear();
			pamf.clear();
			pma.clear();

			for (int i = 0; i < Bimp.drr.size(); i++) {
				// Takes the file name between the last slash and the last dot, so every path needs
				// an extension after its last slash. For example, /sd/babyImagePath/abc.jpg gives
				// abc, which becomes the file SDPATH + abc.JPEG.
				String pics = Bimp.drr.get(i).substring(
						Bimp.drr.get(i).lastIndexOf("/") + 1,
						Bimp.drr.get(i).lastIndexOf("."));
				list.add(ImageUtil.SDPATH + pics + ".JPEG");
				File file = new File(ImageUtil.SDPATH + pics + ".JPEG");

				allFile.add(file);
				Log.i("weizhi", file.toString());
				// Keys follow Bimp.drr order, and the LinkedHashMap keeps that order for the
				// upload.
				pamf.put("upfile[" + i + "]", file);
			}

			// 判断是否能上传示例图片
			if (isConfig()) {

				pma.put("uid", uid);
				pma.put("token", token);
				pma.put("type", "0");

				System.out.println("uid"+uid);
				// The upload is started through the handler, which is also handed to the task that
				// does the upload.
				Message msg = new Message();
				// With RESULT, the handler below starts the upload.
				msg.what = RESULT;

				handler.sendMessage(msg);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when the text is non-empty and at least one file is listed. The text is
	 * checked first, so at most one message is shown.
	 */
	private boolean isConfig() {
		boolean b = false;

		shareinfoshareContent = add_nameEt.getText().toString();

		if (shareinfoshareContent.length() == 0) {
			Toast.makeText(this, "心情不能为空", Toast.LENGTH_LONG).show();
		} else {
			if (allFile.size() == 0) {
				Toast.makeText(this, "请选择上传照片", Toast.LENGTH_LONG).show();
			} else {
				b = true;
			}

		}
		return b;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cell just after the last picture is the add cell and opens the picture dialog. Any
		// other cell opens that picture in BrowsePicturesActivity.
		if (position == Bimp.bmp.size()) {
			// No dialog is opened when Utils.isFastClick() returns true.
			if (!Utils.isFastClick()) {
				pictureDialog = new PictureDialog(this, R.style.customDialog,
						"拍照", "从相册选择", "取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								pictureDialog.CloseDialog();
								TakePicture();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								pictureDialog.CloseDialog();
								Intent intent = new Intent(BaskAddActivity.this,
										DisplayAlbumActivity.class);
								startActivity(intent);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pictureDialog.CloseDialog();

							}
						});
				pictureDialog.show();
			}
		} else {

			Intent intent = new Intent(this, BrowsePicturesActivity.class);
			// The tapped cell's position is passed as the ID extra.
			intent.putExtra("ID", position);
			startActivity(intent);

		}
	}

	/**
	 * 头像文件存储路径
	 */
	private static final File PHOTO_DIR = new File(
			FilePathUtil.UPLOD_PICUTRES);

	/**
	 * 拍照保存路径
	 */
	private String path = "";

	public void TakePicture() {

		// The camera is opened only when the upload folder exists or can be created; otherwise
		// just a log line is written.
		if (FilePathUtil.createBabyDirectory()) {
			fromFile = new File(PHOTO_DIR, ImageUtil.getTempFileName());
			fromUri = Uri.fromFile(fromFile);
			// The path is kept in a field so onActivityResult can add the shot. The camera writes
			// the image to fromUri, so the result intent itself is not read.
			path = fromFile.getPath();
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Log.i("文件建立没有", "文件建立没有?");
		}
	}

	static ProgressDialog pd = null;
	private static List<String> list = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RESULT:
				if (allFile.size() > 0) {

					// The task receives the static maps filled in onClick, together with this same
					// handler.
					new FileUploadAsyncTask(
							BaskAddActivity.this, (LinkedHashMap<String, String>) pma,
							null, (LinkedHashMap<String, File>) pamf, handler).execute();
				}
				break;

			case 100:
				Toast.makeText(BaskAddActivity.this, "上传失败", Toast.LENGTH_LONG)
						.show();
				break;
			// msg.obj is read as the String of uploaded images and passed to evaluate_add, whose
			// reply decides whether the screen closes.
			case 200:
				Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
				// Bimp is cleared before evaluate_add runs, so the grid is already empty even if
				// posting the share fails afterwards.
				cleanBimp();
				onRestart();
				onRestart();
				setResult(RESULT_OK);
				String bid = (String) msg.obj;
				System.out.println("msg.obj = result.result;" + msg.obj);

				evaluate_add(uid, token, id, shareinfoshareContent, bid);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		adapter.notifyDataSetChanged();
		switch (requestCode) {
		case TAKE_PICTURE:
			// At most 6 pictures are kept, and a shot taken past that limit is
			// not added.
			if (Bimp.drr.size() < 6 && resultCode == RESULT_OK) {
				// path is the file that the most recent TakePicture call set up.
				Bimp.drr.add(path);
				list.add(path);

				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid each time the screen returns to the front, such as after picking
		// pictures in the album.
		adapter.notifyDataSetChanged();
	}

}
