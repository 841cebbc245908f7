/*
 * Security settings screen titled "安全设置". Tapping the change-password row or the icon beside it
 * opens ggPassword_Activity. On creation it also passes an update JSON URL to a MyJosnString.
 */
package com.rentaza.zouyun8;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.MyJosnString;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class anqunshezhi_activity extends BaseActivity implements View.OnCreateContextMenuListener,
		View.OnClickListener
{
	RelativeLayout xiugaimima;
	ImageView imageView1;
	
	String url;
	MyJosnString josnString;

	
	
	
	ProgressDialog pBar;

	int page;

	String ss1;

	private static List<ResultItem> category_list = new ArrayList<ResultItem>();

	private final int category = 0X110;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Update descriptor URL; it differs from the endpoint StartActivity uses.
		url = "http://m.shop.example/update_app.json";
		
		josnString = new MyJosnString(anqunshezhi_activity.this);
		josnString.execute(new String[]
		{ url });
		
		setContentView(R.layout.anquanshezhi);

		xiugaimima = (RelativeLayout) findViewById(R.id.xiugaimima);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		// Both views route to onClick, where their ids lead to the same password screen.
		xiugaimima.setOnClickListener(this);
		imageView1.setOnClickListener(this);

		// Sets the header text after setContentView, so the layout that holds the header already
		// exists.
		initTitle();

	}

	private void initTitle()
	{
		setHeaderTitle("安全设置");
		setHeaderLeftBtTitle("返回");
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>()
	{

		@Override
		public void onComplete(RequestResopnse<ResultItem> response)
		{

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response)
		{
			ResultItem item = response.getResults();
			switch (response.getWhat())
			{
			case category:
				category_list.clear();
				if (item != null)
				{
					String status = item.getString("errcode");

					if (status.equals("0"))
					{

					}

				}
				dissmiss();
				break;

			default:
				break;
			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> response)
		{

			// An auth failure clears the stored user info before the loading dialog is dismissed.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode()))
			{
				UserInfoHelper.clearRegistUserInfo();
			}

			dissmiss();
		}
	};

	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view's id: titleBt_left closes the screen, and both xiugaimima
		// and imageView1 open ggPassword_Activity.
		switch (v.getId())
		{
		case R.id.titleBt_left:
			finish();
			break;
		case R.id.xiugaimima:
			intent(this, ggPassword_Activity.class);

			break;
		case R.id.imageView1:
			intent(this, ggPassword_Activity.class);

			break;

		}
	}

}
