/*
 * Abstract fragment base that mirrors the activity helpers for a header bar, a loading dialog and
 * activity launches, and adds lazy loading tied to visibility. Header setters search inside the
 * view passed in, normally the fragment's root, because they cannot rely on an activity content
 * view. When setUserVisibleHint is called, isVisible is updated and onVisible calls the subclass's
 * lazyLoad, so lazyLoad runs each time the hint turns true. The loading dialog is built on the
 * host activity and discarded on each dissmiss.
 */
package com.rentaza.zouyun8;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.BaseDialog;

/**
 * Fragment基础类
 */

public abstract class BaseFragment extends Fragment {
	private Toast mToast;
	/**
	 * Loading dialog, created on demand and set to null by dissmiss, so each show after a dismiss
	 * builds a new one.
	 */
	BaseDialog dialog;
 
	/**
	 * 设置标题名称
	 * 
	 * @param view
	 *            最外层View
	 * @param title
	 *            标题
	 */
	protected void setHeaderTitle(View view, String title) {
		// Not guarded like the activity version: a view without titleTv makes setVisibility throw
		// a NullPointerException.
		View titleText = view.findViewById(R.id.titleTv);
		titleText.setVisibility(View.VISIBLE);
		if (titleText instanceof TextView) {
			((TextView) titleText).setText(title);
		} 
		return;
	}
	protected void setHeaderTitle(View view, int titleRId) {
		setHeaderTitle(view, getString(titleRId));
		return;
	}

	/**
	 * 设置左Button
	 * 
	 * @param view
	 *            最外层View
	 * @param text
	 *            标题Text
	 */
	protected void setHeaderLeftBtTitle(View view, String text) {
		// Unlike the activity version this neither changes visibility nor attaches a click
		// listener; it only sets text when the view is a Button.
		View titleButton = view.findViewById(R.id.titleBt_left);
		if (titleButton instanceof Button) {
			((Button) titleButton).setText(text);
		} 
		return;
	}

	/**
	 * 设置左Button
	 * 
	 * @param view
	 *            最外层View
	 * @param btId
	 *            标题ID
	 */
	protected void setHeaderLeftBtTitle(View view, int btId) {
		setHeaderLeftBtTitle(view, getString(btId));
		return;
	}

	/**
	 * 设置左ImageButton
	 * 
	 * @param view
	 *            最外层View
	 * @param drawableId
	 *            标题图
	 */
	protected void setHeaderLeftButton(View view, int drawableId) {
		View titleButton = view.findViewById(R.id.titleImb_left);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof ImageButton) {
			((ImageButton) titleButton).setBackgroundResource(drawableId);
		}  
		return;
	}

	/**
	 * 设置右ImageButton
	 * 
	 * @param view
	 *            最外层View
	 * @param drawableId
	 *            标题图
	 */
	protected void setHeaderRightButton(View view, int drawableId) {
		View titleButton = view.findViewById(R.id.titleImb_right);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof ImageButton) {
			((ImageButton) titleButton).setBackgroundResource(drawableId);
		}  
		return;
	}

	/**
	 * 设置右ImageButton
	 * 
	 * @param view
	 *            最外层View
	 * @param drawableId
	 *            标题图
	 * @param isBtNull
	 *            是否显示
	 */
	protected void setHeaderRightButton(View view, int drawableId,
			boolean isBtNull) {
		View titleButton = view.findViewById(R.id.titleImb_right);
		// false hides with INVISIBLE, keeping the button's space in the header.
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
	 * @param view
	 *            最外层View
	 * @param btId
	 *            标题ID
	 */
	protected void setHeaderRightIsBtnText(View view, int btId) {
		setHeaderRightIsBtnText(view, getString(btId));
		return;
	}

	/**
	 * 设置右Button
	 * 
	 * @param view
	 *            最外层View
	 * @param btId
	 *            标题ID
	 */
	protected void setHeaderRightIsBtnText2(View view, int btId) {
		setHeaderRightIsBtnText2(view, getString(btId));
		return;
	}

	/**
	 * 设置右Button
	 * 
	 * @param view
	 *            最外层View
	 * @param text
	 *            标题Text
	 */
	protected void setHeaderRightIsBtnText(View view, String text) {
		View titleButton = view.findViewById(R.id.titleBt_right);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof Button) {
			((Button) titleButton).setText(text);
		} 
		return;
	}

	/**
	 * 设置右Button
	 * 
	 * @param view
	 *            最外层View
	 * @param text
	 *            标题Text
	 */
	protected void setHeaderRightIsBtnText2(View view, String text) {
		View titleButton = view.findViewById(R.id.titleBt_right2);
		titleButton.setVisibility(View.VISIBLE);
		if (titleButton instanceof Button) {
			((Button) titleButton).setText(text);
		} 
		return;
	}

	/**
	 * GONE frees the space of titleBt_right; setHeaderRightVISIBLE brings it back.
	 */
	protected void setHeaderRightGONE(View view) {
		View titleButton = view.findViewById(R.id.titleBt_right);
		titleButton.setVisibility(View.GONE);
	}

	protected void setHeaderRightVISIBLE(View view) {
		View titleButton = view.findViewById(R.id.titleBt_right);
		titleButton.setVisibility(View.VISIBLE);
	}
	public void intent(Context from,Class<?> to){
		Intent intent = new Intent();
		intent.setClass(from, to);
		startActivity(intent);
	}
	
	/**
	 * Implemented by subclasses to fetch their data; called through onVisible each time the
	 * visible hint becomes true.
	 */
	protected abstract void lazyLoad();

	/**
	 * Mirrors the last value of getUserVisibleHint seen in setUserVisibleHint.
	 */
	protected boolean isVisible;

	//当Fragment可见时，setUserVisibleHint方法会被调用，
	//在这个回调中，我们进行数据的懒加载。
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Reads back the hint just stored by super; a repeated true hint runs onVisible, and so
		// lazyLoad, again.
		if (getUserVisibleHint()) {
			isVisible =true;
			onVisible();
		} else {
			isVisible =false;
			onInvisible();
		}
	}
	/**
	 * Request code 0 means a plain start without result.
	 */
	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null, 0);
	}

	/**
	 * @param pClass 带有返回的跳转页面
	 * @param requestCode (如果不为0，则返回)
	 *
	 */
	public void openActivityForResult(Class<?> pClass,int requestCode) {
		openActivity(pClass, null, requestCode);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		// The intent is built on the host activity, so call this only while the fragment is
		// attached.
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}

		// 0 gives a plain start; any other code, e.g. 3, uses the fragment's
		// startActivityForResult so the result returns to this fragment's onActivityResult.
		if (requestCode == 0) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}
	/**
	 * 可见
	 */
	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * 不可见
	 */
	protected void onInvisible() {
	}

	public void showDialog(String string){
		// A hidden dialog is retitled and reshown; one already showing keeps its old title.
		if (dialog!=null&&!dialog.isShowing()) {
			dialog.setTitle(string);
			dialog.show();
		}
		if (dialog==null) {
			dialog=new BaseDialog(getActivity(), R.style.BaseDialogs, R.layout.loading_dialog_layout);
			dialog.show();
			dialog.setTitle(string);
		}
	}
	public void dissmiss(){
		// Dismisses and drops the instance, so the next showDialog creates a fresh dialog on the
		// current activity.
		if (dialog!=null) {
			dialog.dismiss();
			dialog=null;
		}
	}

	/**
	 * Short toast on the host activity; the fragment must be attached.
	 */
	public void T(String s) {
		Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
	}
}
