package com.bo.uit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view sized by its caller: setImageWidth and setImageHeight fix its measured size.
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		imageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (imageWidth > 0 || imageHeight > 0) {
			int width = imageWidth > 0 ? imageWidth : getMeasuredWidth();
			setMeasuredDimension(width, imageHeight > 0 ? imageHeight : width);
		}
	}
}
