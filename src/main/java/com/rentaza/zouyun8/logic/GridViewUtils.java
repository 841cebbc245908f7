package com.rentaza.zouyun8.logic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Sizes a picture grid from its adapter.
 */
public class GridViewUtils {

	/** Gap between cells, in dp. */
	private static final int SPACING_DP = 4;

	/**
	 * Lays the grid's cells out in min(count, maxColumn) columns of the width of the adapter's
	 * first cell, and makes the grid just as wide as those columns. Call it after setAdapter.
	 */
	public static void updateGridViewLayoutParams(GridView gridView, int maxColumn) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int columns = Math.max(1, Math.min(count, maxColumn));
		int cellWidth = 0;
		if (count > 0) {
			View cell = adapter.getView(0, null, gridView);
			ViewGroup.LayoutParams cellParams = cell.getLayoutParams();
			if (cellParams != null && cellParams.width > 0) {
				cellWidth = cellParams.width;
			} else {
				cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				cellWidth = cell.getMeasuredWidth();
			}
		}
		int spacing = DensityUtil.dip2px(gridView.getContext(), SPACING_DP);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(columns);
		if (cellWidth > 0) {
			gridView.setColumnWidth(cellWidth);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params != null) {
			params.width = cellWidth * columns + spacing * (columns - 1)
					+ gridView.getPaddingLeft() + gridView.getPaddingRight();
			gridView.setLayoutParams(params);
		}
	}
}
