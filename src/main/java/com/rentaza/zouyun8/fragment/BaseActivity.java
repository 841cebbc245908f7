/*
 * Base activity for screens that share a title bar and a few helpers: short toasts, and starting
 * other activities with optional extras and an optional result request. The header methods look up
 * fixed view ids in the layout the subclass has set, make that view visible, and change its text
 * or background only when it has the expected widget type. They belong after setContentView, since
 * each expects its id to be found.
 */
package com.rentaza.zouyun8.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.MyDialog;
import com.bo.uit.MyToast;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.MSysApplication;

public class BaseActivity extends FragmentActivity {
	protected MSysApplication mApplication;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	 
	 private Toast mToast ;     
	 MyDialog myDialog;
	 MyToast toast;  
	  	/**
	  	 * One toast is kept and reused, so a new message replaces the text of the one on screen
	  	 * instead of adding another toast.
	  	 */
	  	public void showToasts(String text) {
	  		if(mToast == null) {
	  		// Created on first use only; later calls reuse it and just change its text.
	  		mToast= Toast.makeText(getApplicationContext(), text, 800) ;
	  		}
	  		mToast.setText(text) ;
	  		mToast.show();
	  		}
	  	/**
	  	 * Unlike showToasts, this builds a new long toast on every call.
	  	 */
	  	public void showToast(int resId) {
			Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
		}
	  	
	  	
	//标题相关方法
	protected void setHeaderTitle(String title) {
		//title
		View tmpVew = findViewById(R.id.titleTv);
		// If the layout has no titleTv, findViewById returns null and this line throws; a view
		// that is not a TextView is shown but its text is left alone.
		tmpVew.setVisibility(View.VISIBLE);
		if(tmpVew instanceof TextView){
			((TextView)tmpVew).setText(title);
		}
		
	}
	protected void setHeaderTitle(int resId) {
		setHeaderTitle(getString(resId));
	}
	/**----LeftBtTitle**/
	protected void setHeaderLeftBtTitle(String title) {
		View tmpVew = findViewById(R.id.titleBt_left);
		tmpVew.setVisibility(View.VISIBLE);
		// An activity that implements View.OnClickListener becomes the left button's handler, so
		// its onClick gets these clicks; other activities get no listener here.
		if (this instanceof View.OnClickListener) {
			tmpVew.setOnClickListener((View.OnClickListener) this);
		}
		if(tmpVew instanceof Button){
			((Button)tmpVew).setText(title);
		}
		
	}
	protected void setHeaderLeftBtTitle(int resId) {
		setHeaderLeftBtTitle(getString(resId));
	}
	
	protected void setHeaderLeftButton(int resid) {
		//left button
		View tmpVew = findViewById(R.id.titleImb_left);
		tmpVew.setVisibility(View.VISIBLE);
		if(tmpVew instanceof ImageButton){
			((ImageButton)tmpVew).setBackgroundResource(resid);
		}

	}
	
	protected void setHeaderRightButton(int resid) {
		//right button
		View tmpVew = findViewById(R.id.titleImb_right);
		tmpVew.setVisibility(View.VISIBLE);
		if(tmpVew instanceof ImageButton){
			((ImageButton)tmpVew).setBackgroundResource(resid);
		}
	}
	protected void setHeaderRightButton(int resid,boolean isshow) {
		View tmpVew = findViewById(R.id.titleImb_right);
		// Hiding uses INVISIBLE, which keeps the button's space in the bar, unlike
		// setHeaderRightGONE; the background is set either way.
		if(isshow){
			tmpVew.setVisibility(View.VISIBLE);
		}else{
			tmpVew.setVisibility(View.INVISIBLE);
		}
		
		if(tmpVew instanceof ImageButton){
			((ImageButton)tmpVew).setBackgroundResource(resid);
		}
		
	}
	protected void setHeaderRightIsBtnText(int resid) {
		setHeaderRightIsBtnText(getString(resid));
	}
	protected void setHeaderRightIsBtnText2(int resid) {
		setHeaderRightIsBtnText2(getString(resid));
	}
	protected void setHeaderRightIsBtnText(String title) {
		//right title
		View tmpVew = findViewById(R.id.titleBt_right);
		tmpVew.setVisibility(View.VISIBLE);
		if(tmpVew instanceof Button){
			((Button)tmpVew).setText(title);
		}
	}
	/**
	 * Shows the second right button with this text.
	 */
	protected void setHeaderRightIsBtnText2(String title) {
		//right title
		View tmpVew = findViewById(R.id.titleBt_right2);
		tmpVew.setVisibility(View.VISIBLE);
		if(tmpVew instanceof Button){
			((Button)tmpVew).setText(title);
		}
	}
	
	/**
	 * Acts only on the text button titleBt_right; the image button and the second text button are
	 * left as they are.
	 */
	protected void setHeaderRightGONE() {
		//right title
		View tmpVew = findViewById(R.id.titleBt_right);
		tmpVew.setVisibility(View.GONE);
	}
	protected void setHeaderRightVISIBLE() {
		//right title
		View tmpVew = findViewById(R.id.titleBt_right);
		tmpVew.setVisibility(View.VISIBLE);
		
	}
	 public void intent(Context context,Class<?> activity){
			// The caller's context builds the intent, but the activity is always started from this
			// one.
			Intent intent=new Intent();
			intent.setClass(context, activity);
			startActivity(intent);
		}
	 public void openActivity(Class<?> pClass) {
	        openActivity(pClass, null,0);
	    }
	    public void openActivityForResult( Class<?> pClass,int REQUEST_CODE){
	    	 openActivity(pClass, null,REQUEST_CODE);
	    }
	    
	    /**
	     * REQUEST_CODE 0 means no result is wanted: openActivity passes 0 and gets startActivity,
	     * while openActivityForResult(X, 5) reaches startActivityForResult with code 5, so a
	     * result request needs a nonzero code.
	     */
	    public void openActivity(Class<?> pClass, Bundle pBundle,int REQUEST_CODE) {
	        Intent intent = new Intent(this, pClass);
	        if (pBundle != null) {
	            intent.putExtras(pBundle);
	        }
	        if(REQUEST_CODE==0){
	        	startActivity(intent);
	        }else{
	        	startActivityForResult(intent, REQUEST_CODE);
	        }
	        
	    }

}
