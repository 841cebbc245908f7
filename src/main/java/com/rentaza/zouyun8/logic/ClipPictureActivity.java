/*
 * Crops a picture file to an upright centred square of at most 300 pixels a side and uploads it as
 * the user's avatar. onCreate clips the imagePath extra, or finishes cancelled when it cannot be
 * read. 确定 calls upload, which saves the square as a PNG in the cache, points img at it and calls
 * steimg. steimg copies the picture to header.png and posts that file, and the answer's errcode
 * chooses between RESULT_OK and a failure toast. Both paths finish the activity.
 */
package com.rentaza.zouyun8.logic;

import static com.rentaza.zouyun8.Login_Activity.GetLocalOrNetBitmap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrevo.common.util.ImageUtil;
import com.rentaza.zouyun8.BaseActivity;
import com.rentaza.zouyun8.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

/**
 * Crops the picture My_Activity passes in the extra "imagePath" (a camera shot or an album
 * picture) to its centred square, and on 确定 uploads it as the new avatar (steimg, moved here
 * from Login_Activity where nothing called it): api/upload_image/ with upfile, uid, token and
 * type 1, then HeaderImageHelper.setUpdate(url) and RESULT_OK with an Intent.
 */
public class ClipPictureActivity extends BaseActivity {
	/** Side of the avatar that is uploaded, in pixels. */
	private static final int SIZE = 300;

	/** file:// address of the cropped picture; steimg reads it. */
	String img;
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	private Bitmap clipped;
	private View confirm;

	/**
	 * The path steimg saves to is also the file posted as upfile, so the save must finish before
	 * the post is built.
	 */
	public static File file = new File(FilePathUtil.PICDATA_DIRECTORY+"header.png");

	// 保存图片到本地并上传
		public void steimg() {
			LinkedHashMap<String, File> pamf = new LinkedHashMap<String, File>();
			LinkedHashMap<String, String> pma = new LinkedHashMap<String, String>();
			System.out.println("steimg>>>>>>>>img" + img);
			Bitmap fianBitmap = GetLocalOrNetBitmap(img);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			fianBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.toByteArray();
			ImageUtil.saveToLocal2(fianBitmap, FilePathUtil.PICDATA_DIRECTORY
					+ "header.png");
			HttpHelper.HttpStringHandler results = new HttpHelper.HttpStringHandler() {
				@Override
				public void handleResponse(HttpStringResult result) {
					ResultItem mResultItem = BeanUtils
							.getResultItemByJson(result.result);
					System.out.println("result.result" + result.result);
					// getResultItemByJson turns a body that is not a JSON object, such as
					// HttpHelper's error texts, into errcode -1, so network failures land in the
					// else branch.
					if (mResultItem.getIntValue("errcode") == 0) {
						HeaderImageHelper
								.setUpdate(mResultItem.getString("url"));
						Intent intent = new Intent();
						ClipPictureActivity.this.setResult(RESULT_OK, intent);
						finish();
					} else {
						// This branch finishes without setResult, so the caller receives Android's
						// default RESULT_CANCELED.
						Toast.makeText(ClipPictureActivity.this, "上传失败!", Toast.LENGTH_LONG)
								.show();
						finish();
					}
				}
			};
			pamf.clear();
			pma.clear();
			pamf.put("upfile", file);
			pma.put("uid", uid);
			pma.put("token", token);
			pma.put("type", "1");
			new HttpHelper();
			HttpHelper.asyncFormPost("https://m.shop.example/api/upload_image/", pma,
					null, pamf, results);
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clip_picture);
		setHeaderTitle("裁剪头像");
		setHeaderLeftBtTitle("取消");
		setHeaderRightIsBtnText("确定");
		findViewById(R.id.titleBt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		confirm = findViewById(R.id.titleBt_right);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});

		clipped = clip(getIntent().getStringExtra("imagePath"));
		if (clipped == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_image)).setImageBitmap(clipped);
	}

	/** Saves the crop where steimg reads it, then uploads it. */
	private void upload() {
		// If the file cannot be opened, the toast shows and the method returns before the button
		// is disabled, so the user can tap 确定 again.
		File crop = new File(getCacheDir(), "clip_header.png");
		OutputStream out = null;
		try {
			out = new FileOutputStream(crop);
			clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
		// Runs before steimg, which writes header.png under FilePathUtil.PICDATA_DIRECTORY.
		FilePathUtil.createPicDirectory();
		img = Uri.fromFile(crop).toString();
		// Blocks a second tap from starting a second upload. The activity finishes on either
		// answer, so the button is not enabled again.
		confirm.setEnabled(false);
		showDialog("正在上传", this);
		steimg();
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog that upload opened, which is still showing when the answer's
		// handler calls finish.
		dissmiss();
		super.onDestroy();
	}

	/**
	 * The centred square of the picture at path, turned upright by its EXIF orientation and
	 * scaled down to at most SIZE pixels a side; null when it cannot be read.
	 */
	static Bitmap clip(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size while the short side would still be at least SIZE after the next
		// halving. For a 4000x3000 photo, 3000/2=1500, /4=750 and /8=375 pass and /16=187 fails,
		// so inSampleSize is 8 and the photo decodes at about 500x375.
		while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= SIZE) {
			options.inSampleSize *= 2;
		}
		Bitmap source = decode(path, options);
		if (source == null) {
			return null;
		}
		// The square keeps the short side and is centred on the long one; for 500x375 the crop
		// starts at x=(500-375)/2=62, y=0.
		int side = Math.min(source.getWidth(), source.getHeight());
		Matrix matrix = new Matrix();
		// Only shrinks: a square of 375 gets scale 300/375=0.8, while one of 300 or smaller keeps
		// its size.
		if (side > SIZE) {
			matrix.postScale((float) SIZE / side, (float) SIZE / side);
		}
		int degrees = rotation(path);
		if (degrees != 0) {
			matrix.postRotate(degrees);
		}
		// The matrix scales and rotates only the cropped region, so the result stays square at any
		// rotation.
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side, matrix, true);
		// createBitmap can hand back the source itself when nothing changes; recycling it then
		// would empty the returned bitmap.
		if (square != source) {
			source.recycle();
		}
		return square;
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// Serves both passes: with inJustDecodeBounds set it returns null but fills outWidth
			// and outHeight.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	private static int rotation(String path) {
		// Turns the EXIF orientation into degrees for postRotate; mirrored orientations, a missing
		// tag or unreadable EXIF give 0.
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
