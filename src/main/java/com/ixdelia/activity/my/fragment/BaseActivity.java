/*
 * Base screen that fills and toggles the shared title bar, starts other screens and shows one
 * reusable loading dialog. Each header helper looks up a fixed view ID in the current layout, so
 * they only work after a content view holding those IDs is set. The loading dialog is created on
 * the first showDialog call, kept in a field and reused by later calls and by dissmiss.
 */
package com.ixdelia.activity.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.BaseDialog;
import com.bo.uit.MyDialog;
import com.bo.uit.MyToast;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.MSysApplication;

public class BaseActivity extends FragmentActivity {

	protected MSysApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showToast(int resId) {
	}

	/**
	 * Sets the text only when the titleTv view is a TextView; any other view type is left
	 * untouched.
	 */
	protected void setHeaderTitle(String str) {
		View view = findViewById(R.id.titleTv);
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setText(str);
		}
	}

	protected void setHeaderTitle(int resId) {
		setHeaderTitle(getString(resId));
	}

	/**
	 * The view is made visible before the type check, so only the text step depends on it being a
	 * Button.
	 */
	protected void setHeaderLeftBtTitle(String str) {
		View view = findViewById(R.id.titleBt_left);
		view.setVisibility(View.VISIBLE);
		if (view instanceof Button) {
			Button button = (Button) view;
			button.setText(str);
		}
	}

	protected void setHeaderLeftBtTitle(int resId) {
		setHeaderLeftBtTitle(getString(resId));
	}

	protected void setHeaderLeftButton(int drables) {
		View view = findViewById(R.id.titleImb_left);
		view.setVisibility(View.VISIBLE);
		if (view instanceof ImageButton) {
			ImageButton imageButton = (ImageButton) view;
			imageButton.setBackgroundResource(drables);
		}
	}

	protected void setHeaderRightButton(int drables) {
		View view = findViewById(R.id.titleImb_right);
		view.setVisibility(View.VISIBLE);
		if (view instanceof ImageButton) {
			ImageButton imageButton = (ImageButton) view;
			imageButton.setBackgroundResource(drables);
		}
	}

	/**
	 * Hiding uses INVISIBLE, so the button keeps its space in the bar, unlike setHeaderRightGONE,
	 * which frees it.
	 */
	protected void setHeaderRightButton(int drables, boolean isshow) {
		View view = findViewById(R.id.titleImb_right);
		if (isshow) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		if (view instanceof ImageButton) {
			ImageButton imageButton = (ImageButton) view;
			imageButton.setBackgroundResource(drables);
		}
	}

	protected void setHeaderRightIsBtnText(int resId) {
		setHeaderRightIsBtnText(getString(resId));
	}

	protected void setHeaderRightIsBtnText2(int resId) {
		setHeaderRightIsBtnText2(getString(resId));
	}

	protected void setHeaderRightIsBtnText(String str) {
		View view = findViewById(R.id.titleBt_right);
		view.setVisibility(View.VISIBLE);
		if (view instanceof Button) {
			Button button = (Button) view;
			button.setText(str);
		}
	}

	protected void setHeaderRightIsBtnText2(String str) {
		View view = findViewById(R.id.titleBt_right2);
		view.setVisibility(View.VISIBLE);
		if (view instanceof Button) {
			Button button = (Button) view;
			button.setText(str);
		}
	}

	protected void setHeaderRightGONE() {

		View view = findViewById(R.id.titleBt_right);
		view.setVisibility(View.GONE);
	}

	protected void setHeaderRightVISIBLE() {
		View view = findViewById(R.id.titleBt_right);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 跳转
	 * 
	 * @param mClass
	 */
	public void intent(Context context, Class<?> mClass) {
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		startActivity(intent);
	}

	/**
	 * Activity之间的跳转
	 */
	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null, 0);
	}

	public void openActivityForResult(Class<?> pClass, int requestCode) {
		openActivity(pClass, null, requestCode);
	}

	/**
	 * A requestCode of 0 picks startActivity, so openActivityForResult(X, 0) opens X without any
	 * result coming back; any other code uses startActivityForResult.
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		if (requestCode == 0) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	private BaseDialog dialog;

	/**
	 * If the dialog exists and is hidden, it is retitled and shown; if it is already showing, the
	 * call leaves it and its title unchanged.
	 */
	public void showDialog(String str) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.setTitle(str);
			dialog.show();
		}
		if (dialog == null) {
			// The first call builds the dialog and shows it before setting the title.
			dialog = new BaseDialog(this, R.style.BaseDialogs,
					R.layout.loading_dialog_layout);
			dialog.show();
			dialog.setTitle(str);
		}
	}

	/**
	 * Safe to call when no dialog was ever created or it is already hidden; both checks skip the
	 * dismiss.
	 */
	public void dissmiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private Toast mToast;
	MyDialog myDialog;
	MyToast toast;

}
