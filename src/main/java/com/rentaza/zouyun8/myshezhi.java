/*
 * Settings screen with three option rows under a header titled 设置. onClick closes it from the
 * header's left image button and calls the inherited intent helper with no target class for each
 * row.
 */
package com.rentaza.zouyun8;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.rentaza.zouyun8.logic.UserInfoHelper;

public class myshezhi extends BaseActivity implements OnClickListener {
	RelativeLayout layouts1, layouts2, layouts3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycos);
		layouts1 = (RelativeLayout) findViewById(R.id.layouts1);
		layouts2 = (RelativeLayout) findViewById(R.id.layouts2);
		layouts3 = (RelativeLayout) findViewById(R.id.layouts3);
		initTitle();
	}

	private void initTitle() {
		setHeaderTitle("设置");
		setHeaderLeftBtTitle("返回");
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleImb_left:
			finish();
			break;
		case R.id.layouts1:
			intent(this, null);
			break;
		case R.id.layouts2:
			intent(this, null);
			break;
		case R.id.layouts3:
			intent(this, null);
			break;
		default:
			break;
		}
	}
	public final int Token_Login = 1;
	/**
	 * These field initializers run when the activity object is constructed, before onCreate, so
	 * they hold whatever user info UserInfoHelper has at that moment.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();

}
