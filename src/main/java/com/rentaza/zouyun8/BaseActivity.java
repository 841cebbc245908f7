/*
 * Base activity that other screens extend to drive a shared header bar, brief toasts, one loading
 * dialog and activity launches. Header setters look up fixed view ids in the current content view,
 * make the view visible, then set text or a background only if the view has the expected widget
 * type, so setContentView must run before them. showDialog and dissmiss share one lazily created
 * BaseDialog kept for the activity's lifetime. openActivity picks a plain start or a start for
 * result by whether the request code is zero.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.BaseDialog;
import com.bo.uit.MyDialog;
import com.bo.uit.MyToast;
import com.rentaza.zouyun8.logic.MSysApplication;

public class BaseActivity extends Activity {
	protected MSysApplication mApplication;
	MyDialog myDialog;
	/**
	 * Holds the latest MyToast so the delayed cancel in showToasts can reach it; a second call
	 * within 500 ms replaces it, and both pending cancels then act on the newer toast.
	 */
	MyToast toast;
	private Toast mToast;
	/**
	 * One loading dialog reused across showDialog calls; created on first use and kept after being
	 * dismissed.
	 */
	private BaseDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	}
	/**
	 * The Handler binds to the calling thread's looper, so this must be called from a thread with
	 * a Looper, such as the main thread; cancelToast runs 500 ms later.
	 */
	public void showToasts(String text){
		toast = new MyToast(BaseActivity.this, text);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				toast.cancelToast();
			}
		}, 500);
		
	}
	/**
	 * Resolves the string resource and shows it through the same 500 ms toast path.
	 */
	public void showToast(int resid) {
		showToasts(getString(resid));
	}

	/**
	 * 设置标题名称
	 * 
	 * @param title
	 *            标题
	 */
	protected void setHeaderTitle(String title) {
		// Any exception, for example a NullPointerException when the layout has no titleTv, is
		// swallowed, so the call then does nothing.
		try {
			View titleText = findViewById(R.id.titleTv);
			titleText.setVisibility(View.VISIBLE);
			if (titleText instanceof TextView) {
				((TextView) titleText).setText(title);
			} 
		} catch (Exception e) {
		}
		return;
	}

	protected void setHeaderTitleimage(int drawableId) {
		// Unlike setHeaderTitle this is not guarded: a layout without titleimage makes
		// setVisibility throw a NullPointerException.
		View titleButton = findViewById(R.id.titleimage);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof ImageButton) {
			((ImageButton) titleButton).setBackgroundResource(drawableId);
		} 
		return;
	}
	
	
	 protected void setHeaderbage(int drawableId) {
			// ll_header is always made visible, but its background changes only when that view is
			// an ImageButton; any other view type is just shown.
			View titleButton = findViewById(R.id.ll_header);
			titleButton.setVisibility(View.VISIBLE);
			if (titleButton instanceof ImageButton) {
				((ImageButton) titleButton).setBackgroundResource(drawableId);
			} 
			return;
		}
	protected void setHeaderTitle(int titleRId) {
		setHeaderTitle(getString(titleRId));
		return;
	}

	/**
	 * 设置左Button
	 * 
	 * @param text
	 *            标题Text
	 */
	protected void setHeaderLeftBtTitle(String text) {
		View titleButton = findViewById(R.id.titleBt_left);
		titleButton.setVisibility(View.VISIBLE);
		// Subclasses that implement View.OnClickListener receive the left button's clicks, which
		// is how their onClick sees R.id.titleBt_left; other subclasses get no listener here.
		if (this instanceof View.OnClickListener) {
			titleButton.setOnClickListener((View.OnClickListener) this);
		}
		if (titleButton instanceof Button) {
			((Button) titleButton).setText(text);
		} 
		return;
	}

	/**
	 * 设置左Button
	 * 
	 * @param btId
	 *            标题ID
	 */

	protected void setHeaderLeftBtTitle(int btId) {
		setHeaderLeftBtTitle(getString(btId));
		return;
	}

	/**
	 * 设置左ImageButton
	 * 
	 * @param drawableId
	 *            标题图
	 */
	protected void setHeaderLeftButton(int drawableId) {
		View titleButton = findViewById(R.id.titleImb_left);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof ImageButton) {
			((ImageButton) titleButton).setBackgroundResource(drawableId);
		}  
		return;
	}

	/**
	 * 设置右ImageButton
	 * 
	 * @param drawableId
	 *            标题图
	 */
	protected void setHeaderRightButton(int drawableId) {
		View titleButton = findViewById(R.id.titleImb_right);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof ImageButton) {
			((ImageButton) titleButton).setBackgroundResource(drawableId);
		}  
		return;
	}
	
	/**
	 * 设置右1 的ImageButton
	 * 
	 * @param drawableId
	 *            标题图
	 */
	protected void setHeaderRightButton1(int drawableId) {
		View titleButton = findViewById(R.id.titleImb_right1);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof ImageButton) {
			((ImageButton) titleButton).setBackgroundResource(drawableId);
		}  
		return;
	}

	
	/**
	 * 设置右ImageButton
	 * 
	 * @param drawableId
	 *            标题图
	 * @param isBtNull
	 *            是否显示
	 */
	protected void setHeaderRightButton(int drawableId, boolean isBtNull) {
		View titleButton = findViewById(R.id.titleImb_right);
		// true shows the button; false makes it INVISIBLE, which keeps its space in the header,
		// while setHeaderRightGONE removes the space.
		if (isBtNull) {
			titleButton.setVisibility(View.VISIBLE);
		} else {
			titleButton.setVisibility(View.INVISIBLE);
		}
		if (titleButton instanceof ImageButton) {
			((ImageButton) titleButton).setBackgroundResource(drawableId);
		}  
		return;
	}

	/**
	 * 设置右Button
	 * 
	 * @param btId
	 *            标题ID
	 */
	protected void setHeaderRightIsBtnText(int btId) {
		setHeaderRightIsBtnText(getString(btId));
		return;
	}

	/**
	 * 设置右Button
	 * 
	 * @param btId
	 *            标题ID
	 */
	protected void setHeaderRightIsBtnText2(int btId) {
		setHeaderRightIsBtnText2(getString(btId));
		return;
	}

	/**
	 * 设置右Button
	 * 
	 * @param text
	 *            标题Text
	 */
	protected void setHeaderRightIsBtnText(String text) {
		// Only the text and visibility change; unlike the left button, no click listener is
		// attached to titleBt_right.
		View titleButton = findViewById(R.id.titleBt_right);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof Button) {
			((Button) titleButton).setText(text);
		} 
		return;
	}

	/**
	 * 设置右Button
	 * 
	 * @param text
	 *            标题Text
	 */
	protected void setHeaderRightIsBtnText2(String text) {
		View titleButton = findViewById(R.id.titleBt_right2);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof Button) {
			((Button) titleButton).setText(text);
		} 
		return;
	}

	/**
	 * GONE removes titleBt_right from the layout; setHeaderRightVISIBLE restores it.
	 */
	protected void setHeaderRightGONE() {
		View titleButton = findViewById(R.id.titleBt_right);
		titleButton.setVisibility(View.GONE);
	}

	protected void setHeaderRightVISIBLE() { 
		View titleButton = findViewById(R.id.titleBt_right);
		titleButton.setVisibility(View.VISIBLE);
	}
	/**
	 * Explicit intent from the given context, with no extras and no request code.
	 */
	public void intent(Context from,Class<?> to){
		Intent intent = new Intent();
		intent.setClass(from, to);
		startActivity(intent);
	}
	public void showDialog(String string,Context context){
		// A hidden dialog is retitled and shown again; one already showing keeps its old title,
		// since neither branch runs.
		if (dialog!=null&&!dialog.isShowing()) {
			dialog.setTitle(string);
			dialog.show();
		}
		if (dialog==null) {
			// First call builds the dialog on the given context with the loading layout; the title
			// is set after show.
			dialog=new BaseDialog(context, R.style.BaseDialogs, R.layout.loading_dialog_layout);
			dialog.show(); 
			dialog.setTitle(string);
		}
	}
	public void dissmiss(){
		// Only hides the dialog; the instance stays in the field, so the next showDialog reuses
		// it.
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
		
	} 

	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}

		// A request code of 0 means no result is wanted; any other value, e.g. 5, goes to
		// startActivityForResult and comes back to onActivityResult with 5.
		if (requestCode == 0) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}
}
