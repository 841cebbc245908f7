/*
 * Stand-in for the tag-view library's single tag view, which cannot be had here.
 * A bordered text chip showing one Tag's title; TagListView creates one per Tag and passes it to
 * OnTagClickListener.onTagClick.
 */
package com.niceapp.lib.tagview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    private Tag tag;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        int h = (int) (10 * d);
        int v = (int) (5 * d);
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * d);
        bg.setStroke(Math.max(1, (int) d), Color.LTGRAY);
        bg.setColor(Color.WHITE);
        setBackgroundDrawable(bg);
        setClickable(true);
    }

    /** Shows tag; its checked state becomes this view's selected state. */
    public void setTagData(Tag tag) {
        this.tag = tag;
        setText(tag == null ? null : tag.getTitle());
        setSelected(tag != null && tag.isChecked());
    }

    public Tag getTagData() {
        return tag;
    }
}
