/*
 * Stateless static helpers: reading a list from its end, and window setup for popups and bottom
 * dialogs.
 */
package helpers;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Small view helpers shared by the list screens.
 */
public class ViewHelper {

    /**
     * The n-th element from the end: n = 1 gives the last one.
     */
    public static Object getFromEnd(List<?> list, int n) {
        // For a list of three, n = 1 reads index 2; n = 0, or n greater than the size, is out of
        // range and throws.
        return list.get(list.size() - n);
    }

    /**
     * size is used for both width and height, e.g. WRAP_CONTENT.
     */
    public static void setupPopupWindow(PopupWindow popupWindow, boolean focusable, int backgroundColor, boolean outsideTouchable, int size) {
        popupWindow.setFocusable(focusable);
        // Colour 0 makes the background fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setWidth(size);
        popupWindow.setHeight(size);
    }

    /**
     * Gives the dialog window a plain background colour and gravity (e.g. BOTTOM) and returns the
     * dialog's view with the given id.
     */
    public static View setupBottomDialog(int backgroundColor, Window window, Dialog dialog, int gravity, int viewId) {
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.setGravity(gravity);
        // Dialog.findViewById returns null when no view has that id, so the caller gets null
        // rather than an exception.
        return dialog.findViewById(viewId);
    }
}
