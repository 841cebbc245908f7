/*
 * An activity that asks for the signed-in user's QR code and shows it. onCreate shows a loading
 * dialog and sends a request carrying the user's uid and token. The callback closes the dialog,
 * then either loads the image through the image loader with the shared list options or writes a
 * message into the tip text. An auth error also clears the stored user info. onDestroy dismisses
 * the dialog again in case the activity closes before an answer arrives.
 */
package com.rentaza.zouyun8;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.uit.Options;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

/**
 * 我的二维码: asks api/qrcode/ for the signed-in user's QR code and shows the image it names.
 */
public class ErWeiMa_Activity extends BaseActivity {
	private static final int QRCODE = 1;
	private ImageView image;
	private TextView tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_erweima);
		setHeaderTitle("我的二维码");
		setHeaderLeftBtTitle("返回");
		findViewById(R.id.titleBt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		image = (ImageView) findViewById(R.id.erweima_image);
		tip = (TextView) findViewById(R.id.erweima_tip);

		showDialog("正在加载", this);
		HttpRequestHelper.getDatas(QRCODE, HttpRequestParamHelper.qrcode(
				UserInfoHelper.getMUserInfo().getUid(), UserInfoHelper.getMUserInfo().getToken()),
				callback);
	}

	@Override
	protected void onDestroy() {
		dissmiss();
		super.onDestroy();
	}

	/** The image address: "url" of the answer's data, or of the answer itself. */
	private static String qrUrl(ResultItem result) {
		// The url inside data takes priority: {"data":{"url":"a"},"url":"b"} gives "a", and if
		// data has no url the result is "b".
		ResultItem data = result.getItem("data");
		if (data != null && !TextUtils.isEmpty(data.getString("url"))) {
			return data.getString("url");
		}
		return result.getString("url");
	}

	private final RequestCallBack<ResultItem> callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// The dialog is dismissed before the checks below, so it closes even when the answer
			// is ignored.
			dissmiss();
			ResultItem result = response.getResults();
			if (response.getWhat() != QRCODE || isFinishing()) {
				return;
			}
			if (result == null) {
				tip.setText(R.string.network_err);
				return;
			}
			String url = qrUrl(result);
			// Success needs both errcode 0, read as an int here, and a non-empty url; otherwise
			// the server's errmsg is shown, or "二维码获取失败" when errmsg is empty.
			if (result.getIntValue("errcode") == 0 && !TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, image, Options.getListOptions());
				tip.setText("扫一扫上面的二维码");
			} else {
				String msg = result.getString("errmsg");
				tip.setText(TextUtils.isEmpty(msg) ? "二维码获取失败" : msg);
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			dissmiss();
			// The error code string is compared with the enum constant's name.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			// Every error, the auth case included, shows the network error text in the tip.
			tip.setText(R.string.network_err);
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};
}
