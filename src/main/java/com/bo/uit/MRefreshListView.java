package com.bo.uit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for the refreshed lists; ImageUtils pauses image loading while it flings.
 */
public class MRefreshListView extends ListView {

	public MRefreshListView(Context context) {
		super(context);
	}

	public MRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
