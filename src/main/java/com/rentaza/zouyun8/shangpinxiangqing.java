package com.rentaza.zouyun8;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.bo.uit.Options;
import com.cyrevo.common.util.ShareUtil;
import com.cyrevo.common.util.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;

/**
 * 商品详情: the shop site's item page l/goods/ (layout spxq, like its WebView siblings). Callers pass
 * String extras "id" and "type": type "1" is a 合购 item (id = lucky id), "2" a 拼购 item (id = bid
 * id). Started without an id (Baskingactivity can do that) it has nothing to show and closes.
 */
public class shangpinxiangqing extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "商品详情";
	}

	@Override
	protected String pageUrl() {
		String id = getIntent().getStringExtra("id");
		if (id == null || id.length() == 0) {
			return null;
		}
		String type = getIntent().getStringExtra("type");
		return userPage("l/goods/", "id", id, "type", type == null ? "1" : type);
	}

	/** Request and message codes of the share: share_data, a completed share, share_success. */
	private static final int SHARE_DATA = 1, SHARED = 2, SHARE_SUCCESS = 3;

	/** The shared item's pictures (share_data's image) and its title, which its extra buttons copy. */
	private String[] pictures;
	private String title;

	/**
	 * 分享 in the header shares this item: share_data gives its title, text, image and link, which
	 * ShareUtil hands to the share service; a share reported complete is told to share_success.
	 * The panel's extra buttons (QQ空间, 微信朋友圈, 新浪微博) send ShareUtil.dowin: the pictures,
	 * saved through the image loader's disk cache, go with the title to that app through ShareUtils.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		setHeaderRightIsBtnText("分享");
		findViewById(R.id.titleBt_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpRequestHelper.getDatas(SHARE_DATA, HttpRequestParamHelper.share_data(
						UserInfoHelper.getMUserInfo().getUid(), UserInfoHelper.getMUserInfo().getToken(),
						shareType(), getIntent().getStringExtra("id")), shareCallback);
			}
		});
	}

	/** The item's type as share_data and share_success take it: 2 for a 拼购 item, else 1. */
	private int shareType() {
		return "2".equals(getIntent().getStringExtra("type")) ? 2 : 1;
	}

	private final RequestCallBack<ResultItem> shareCallback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem result = response.getResults();
			if (response.getWhat() != SHARE_DATA || result == null || isFinishing()) {
				return;
			}
			ResultItem data = result.getItem("data");
			if (result.getIntValue("errcode") != 0 || data == null) {
				Toast.makeText(shangpinxiangqing.this, result.getString("errmsg"), Toast.LENGTH_SHORT).show();
				return;
			}
			pictures = new String[] { data.getString("image") };
			title = data.getString("title");
			ShareUtil.showShare(shangpinxiangqing.this, title, data.getString("content"),
					data.getString("image"), data.getString("url"), pictures, 1, SHARED, shareHandler);
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};

	private final Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARED) {
				HttpRequestHelper.getDatas(SHARE_SUCCESS, HttpRequestParamHelper.share_success(
						UserInfoHelper.getMUserInfo().getUid(), UserInfoHelper.getMUserInfo().getToken(),
						shareType(), Platform.ACTION_SHARE), shareCallback);
			} else if (msg.what == ShareUtil.dowin) {
				final int to = msg.arg1;
				new AsyncTask<Void, Void, ArrayList<Uri>>() {
					@Override
					protected ArrayList<Uri> doInBackground(Void... params) {
						ArrayList<Uri> uris = new ArrayList<Uri>();
						for (String picture : pictures) {
							ImageLoader.getInstance().loadImageSync(picture, Options.getListOptions());
							uris.add(Uri.fromFile(ImageLoader.getInstance().getDiskCache().get(picture)));
						}
						return uris;
					}

					@Override
					protected void onPostExecute(ArrayList<Uri> uris) {
						startActivity(to == 0 ? ShareUtils.shareMultiplePictureToQZone(null, shangpinxiangqing.this, title, uris)
								: to == 1 ? ShareUtils.shareMultiplePictureToWechatMoments(null, shangpinxiangqing.this, title, uris)
								: ShareUtils.shareMultiplePictureToSinas(null, shangpinxiangqing.this, title, uris));
					}
				}.execute();
			}
		}
	};
}
