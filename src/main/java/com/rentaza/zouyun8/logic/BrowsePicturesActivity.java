package com.rentaza.zouyun8.logic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bo.uit.Options;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentaza.zouyun8.BaseActivity;
import com.rentaza.zouyun8.R;

/**
 * One picked picture of the share order (BaskAddActivity's grid, int extra "ID" = its position in
 * Bimp), shown large, with 删除 to drop it from the selection.
 */
public class BrowsePicturesActivity extends BaseActivity {
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browse_pictures);
		index = getIntent().getIntExtra("ID", -1);
		if (index < 0 || index >= Bimp.drr.size()) {
			finish();
			return;
		}
		setHeaderTitle((index + 1) + "/" + Bimp.drr.size());
		setHeaderLeftBtTitle("返回");
		setHeaderRightIsBtnText("删除");
		findViewById(R.id.titleBt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.titleBt_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
		ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(index),
				(ImageView) findViewById(R.id.browse_image), Options.getListOptions());
	}

	/** Removes the picture from the paths and, when it is loaded, from the bitmaps. */
	private void delete() {
		if (index < Bimp.drr.size()) {
			Bimp.drr.remove(index);
			if (index < Bimp.bmp.size()) {
				Bimp.bmp.remove(index);
				Bimp.max--;
			}
		}
		finish();
	}
}
