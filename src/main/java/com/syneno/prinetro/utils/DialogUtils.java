/*
 * Static helpers that give a dialog's window a transparent background and a fixed or fitted size.
 * Both return early when the dialog has no window yet, so they are meant for calls after the
 * window exists.
 */
package com.syneno.prinetro.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

public class DialogUtils {

    /**
     * Sizes the dialog's window from two dimension resources, on a transparent background.
     */
    public static void setDialogSize(Context context, Dialog dialog, int widthDimenRes, int heightDimenRes) {
        // Returns quietly when the context is missing or the dialog has no window.
        if (context == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // The transparent window background lets the dialog's own layout set its visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dimension resources are turned into whole pixels for the current density.
        window.setLayout(context.getResources().getDimensionPixelSize(widthDimenRes),
                context.getResources().getDimensionPixelSize(heightDimenRes));
    }

    /**
     * Transparent window, filling the screen when matchParent is set, else wrapping its content.
     */
    public static void setDialogParams(Dialog dialog, boolean matchParent) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // The same value is used for width and height, so the window either fills the screen or
        // wraps its content in both directions.
        int size = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(size, size);
    }
}
