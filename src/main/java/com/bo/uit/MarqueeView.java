/*
 * A one-line rotating text banner. run() shows the next string from the list, shortens it with
 * "..." to fit the measured width, and, when the list holds more than one string, reposts itself
 * every 5000 ms through the handler. Each change flips the old line out and the new one in with a
 * 3D rotation about the X axis. The constructor posts the first run, attach posts it again, and
 * detach cancels pending runs on both the view and the handler. makeView builds the two line views
 * from style attributes and keeps the text paint that run() uses for measuring.
 */
package com.bo.uit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rentaza.zouyun8.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends TextSwitcher implements ViewSwitcher.ViewFactory, Runnable {

	private Handler handler = new Handler();
	private List<String> data = new ArrayList<String>();
	private int sCount = 0;
	private Rotate3dAnimation mInUpAnimation;
	private Rotate3dAnimation mOutUpAnimation;
	private Rotate3dAnimation mInDownAnimation;
	private Rotate3dAnimation mOutDownAnimation;
	private int mHeight;
	private int width;
	private Paint mTextPaint;
	private int mColor;
	private float mSize;
	/**
	 * Padding on every side of each line, and the margin kept free when fitting text to the width.
	 */
	public static final int CONST_WIDTH = 5;
	private float density;

	public MarqueeView(Context context) {
		this(context, null);
	}

	/**
	 * init(context, attrs) must come first: setFactory in init() calls makeView, which reads
	 * mHeight, mSize and mColor.
	 */
	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		init();
	}

	private void init() {
		setFactory(this);
		// Up pair: the new line turns from -90 to 0 degrees as the old one turns from 0 to 90. The
		// down pair mirrors both angles and offsets.
		mInUpAnimation = createAnimation(-90, 0, true, true);//in_top
		mOutUpAnimation = createAnimation(0, 90, false, true);//out_top
		mOutDownAnimation = createAnimation(0, -90, false, false);//out_bottom
		mInDownAnimation = createAnimation(90, 0, true, false);//in_bottom
		
		setInAnimation(mInUpAnimation);
		setOutAnimation(mOutUpAnimation);
		
		// Clears any queued run() on this view so that only one is pending.
		removeCallbacks(this);
		post(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the cycle again after a detach stopped it, with exactly one pending run().
		handler.removeCallbacks(this);
		removeCallbacks(this);
		post(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(this);
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private Rotate3dAnimation createAnimation(int start, int end,
			boolean turnIn, boolean turnUp) {
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, turnIn,
				turnUp);
		rotation.setDuration(300);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Available width that run() fits the text into.
		width = MeasureSpec.getSize(widthMeasureSpec);
	}

	/**
	 * Appends to the strings already held and never clears them. With zero or one string run()
	 * does not reschedule, so strings added later show only after the next attach, which posts
	 * run() again.
	 */
	public void setData(List<String> data) {
		this.data.addAll(data);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.marqueeTextStyle);
		// Defaults when an attribute is absent: line height 20 px, text size 20, and color 0,
		// which is fully transparent.
		mHeight = ta.getDimensionPixelSize(R.styleable.marqueeTextStyle_lineHeight,
				20);
		mColor = ta.getColor(R.styleable.marqueeTextStyle_textColor, 0);
		mSize = ta
				.getDimension(R.styleable.marqueeTextStyle_textSize, 20);
		ta.recycle();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = manager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(outMetrics);
		density = outMetrics.density;
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setMaxLines(1);
		textView.setHeight(mHeight);
		textView.setPadding(CONST_WIDTH, CONST_WIDTH, CONST_WIDTH,	CONST_WIDTH);
		textView.setTextSize(mSize);
		// Keeps this view's paint for measureText in run(). Both views get the same size, so
		// either paint measures alike.
		mTextPaint = textView.getPaint();
		mTextPaint.setTextSize(mSize);
		textView.setTextColor(mColor);
		return textView;
	}

	/**
	 * run() calls next() first, so the down pair set here lasts only until the next scheduled
	 * change.
	 */
	public void previous() {
		if (getInAnimation() != mInDownAnimation) {
			setInAnimation(mInDownAnimation);
		}
		if (getOutAnimation() != mOutDownAnimation) {
			setOutAnimation(mOutDownAnimation);
		}
	}

	public void next() {
		if (getInAnimation() != mInUpAnimation) {
			setInAnimation(mInUpAnimation);
		}
		if (getOutAnimation() != mOutUpAnimation) {
			setOutAnimation(mOutUpAnimation);
		}
	}

	@Override
	public void run() {
		next();
		String text = "";
		// Keeps the index from overflowing. At Integer.MAX_VALUE it is reset to data.size(), and
		// size % size is 0, so display restarts at the first string.
		if (sCount >= Integer.MAX_VALUE)
			sCount = data.size();
		if (data.size() != 0)
			text = data.get(sCount % data.size());
		float measureText = mTextPaint.measureText(text + "...");
		// The text is cut only when text plus "..." exceeds the width less CONST_WIDTH pixels.
		// Otherwise the full text is shown without an ellipsis.
		if (measureText > width-CONST_WIDTH && text.length() > 0) {
			int i = text.length();
			// Drops one character per pass until text plus "..." fits, or only "..." is left.
			// Example: at width 300, density 2, it stops once the measure is at most 290.
			do {
				i--;
				try {
					measureText = mTextPaint.measureText(text.substring(0, i)	+ "...");
				} catch (Exception e) {
					
				}
			} while (i > 0 && measureText > width - CONST_WIDTH*density);
			setText(text.substring(0, i) + "...");
		} else {
			setText(text);
		}
		// A single string is shown once and stays. Only a longer list keeps cycling.
		if(data.size()>1)
		handler.postDelayed(this, 5000);
		sCount++;

	}

	/**
	 * Rotates the view about the X axis while sliding it vertically by up to half its height.
	 * turnIn selects slide-in or slide-out, and turnUp selects the direction sign.
	 */
	private class Rotate3dAnimation extends Animation {
		private float fromDegree;
		private float toDegree;
		private int centerX;
		private int centerY;
		private Camera camera;
		private boolean mTrunIn;
		private boolean mTurnUp;

		public Rotate3dAnimation(float fromDegreeX, float toDegreeX,
				boolean turnIn, boolean turnUp) {
			this.fromDegree = fromDegreeX;
			this.toDegree = toDegreeX;
			this.mTrunIn = turnIn;
			this.mTurnUp = turnUp;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
			centerX = width / 2;
			centerY = height / 2;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// For example, with a height of 40, centerY is 20. For the up in-animation at
			// interpolated time 0.5, the angle is -90 + 90 × 0.5 = -45, and the translate is 20 ×
			// 1 × (0.5 - 1) = -10.
			final float degrees = fromDegree + (toDegree - fromDegree) * interpolatedTime;
			int pos = 1;
			if (mTurnUp) {
				pos = 1;
			} else {
				pos = -1;
			}
			final Matrix matrix = t.getMatrix();
			camera.save();
			if (mTrunIn) {
				camera.translate(0.0f, centerY * pos * (interpolatedTime - 1),0.0f);
			} else {
				camera.translate(0.0f, centerY * pos * interpolatedTime, 0.0f);
			}
			camera.rotateX(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the origin to the center before the camera matrix and back after makes the
			// turn pivot on the view's center, not its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

}
