/*
 * Stand-in for the three-button picture source dialog, which cannot be had here.
 * Written from the app's callers (My_Activity.touxiang, logic/BaskAddActivity.onItemClick:
 * new PictureDialog(context, R.style.customDialog, "拍照", album text, "取消", camera, album,
 * cancel listeners), show(), and CloseDialog() from inside each listener).
 *
 * A dialog at the bottom of the screen with three full-width buttons, top to bottom, whose
 * clicks go to the three listeners in the same order.
 */
package com.zcw;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class PictureDialog extends Dialog {

    private final Button cameraButton;
    private final Button albumButton;

    public PictureDialog(Context context, int theme, String cameraText, String albumText,
            String cancelText, View.OnClickListener cameraListener,
            View.OnClickListener albumListener, View.OnClickListener cancelListener) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        cameraButton = addButton(root, cameraText, cameraListener);
        albumButton = addButton(root, albumText, albumListener);
        addButton(root, cancelText, cancelListener);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private static Button addButton(LinearLayout root, String text, View.OnClickListener l) {
        Button b = new Button(root.getContext());
        b.setText(text);
        b.setOnClickListener(l);
        root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    /** Closes the dialog. */
    public void CloseDialog() {
        dismiss();
    }

    public Button getCameraButton() {
        return cameraButton;
    }

    public Button getAlbumButton() {
        return albumButton;
    }
}
