/*
 * Builds and at once shows a short toast from the tost layout, with the message placed in its text
 * view. It sits at the bottom center, raised more on taller screens. cancelToast hides it early.
 */
package com.bo.uit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ScreenUtils;

public class MyToast {

    private Toast toast;
    public MyToast(Context context ,String tvString){
        View layout = LayoutInflater.from(context).inflate(R.layout.tost, null);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(tvString);
        toast = new Toast(context);
        // The four ranges do not overlap and cover all heights, so exactly one offset applies. For
        // example, a height of 800 falls in 720 to 1079 and gets 150.
        if(ScreenUtils.getScreenHeight(context)>=1080){
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,200);
        }
        if(720<=ScreenUtils.getScreenHeight(context)&& ScreenUtils.getScreenHeight(context)<1080){
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,150);
        }
        if(480<=ScreenUtils.getScreenHeight(context)&& ScreenUtils.getScreenHeight(context)<720){
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,100);
        }
        if(480>ScreenUtils.getScreenHeight(context)){
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,50);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();


    }

    public void cancelToast(){
        // toast is set in the constructor, so it is null only if construction failed before that
        // point.
        if(toast!=null){
            toast.cancel();
        }
    }
}
