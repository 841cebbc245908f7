/*
 * Stand-in for the tag-view library's Tag model, which cannot be had here.
 * Written from the app's caller (mysousuo_activity: setId, setChecked, setTitle, getTitle).
 */
package com.niceapp.lib.tagview.widget;

public class Tag {

    private int id;
    private String title;
    private boolean checked;

    public Tag() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
