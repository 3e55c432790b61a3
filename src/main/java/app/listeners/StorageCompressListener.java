/*
 * Shows progress for a compression started from StorageDetailActivity. onStart stores a
 * non-cancelable ProgressDialog in the activity's loadingDialog, and onResult dismisses it, so the
 * calls must come in that order. A true result shows a success toast and reloads the list, while
 * false shows a failure toast. Either Boolean outcome then leaves selection mode with false. Any
 * other result type only closes the dialog and keeps the selection.
 */
package app.listeners;

import android.app.ProgressDialog;

import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.ui.StorageDetailActivity;

import app.callback.TaskListener;

public class StorageCompressListener implements TaskListener {
    public final StorageDetailActivity activity;

    public StorageCompressListener(StorageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

        activity.loadingDialog = new ProgressDialog(activity);
        activity.loadingDialog.setMessage("Compressing...");
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.loadingDialog.show();
    }

    @Override
    public void onResult(Object data) {

        activity.loadingDialog.dismiss();

        if(data instanceof Boolean){

            if((Boolean) data){
                AppUtils.showToast(activity,"Compress successfully.");
                // The list is reloaded only on success, so the new compressed file appears.
                activity.reloadList();
            } else {
                AppUtils.showToast(activity,"Compress failed.");
            }
            activity.exitSelection(false);
        }
    }

    @Override
    public void onFinish() {

    }
}
