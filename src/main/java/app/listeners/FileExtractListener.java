/*
 * Drives the progress UI for an extraction in FileOperationActivity. onStart builds a
 * ProgressDialog and stores it in the activity's loadingDialog field, and onResult dismisses that
 * same field, so onStart has to run first. A Boolean result picks a success or failure toast and
 * is then passed to finishWithResult. Any other result type only closes the dialog.
 */
package app.listeners;

import android.app.ProgressDialog;

import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.ui.FileOperationActivity;

import app.callback.TaskListener;

public class FileExtractListener implements TaskListener {
    public final FileOperationActivity activity;

    public FileExtractListener(FileOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

        activity.loadingDialog = new ProgressDialog(activity);
        activity.loadingDialog.setMessage("Extracting...");
        // Back presses and outside taps cannot close the dialog while extraction runs.
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.loadingDialog.show();
    }

    @Override
    public void onResult(Object data) {

        activity.loadingDialog.dismiss();

        if (data instanceof Boolean) {

            if ((Boolean) data) {
                AppUtils.showToast(this.activity, "File extract successfully.");
            } else {
                AppUtils.showToast(this.activity, "Something went wrong while extract.");
            }
            activity.finishWithResult((Boolean) data);
        }
    }

    @Override
    public void onFinish() {

    }
}
