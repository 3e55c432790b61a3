package app.listeners;

import app.dialog.AppUtils;

import app.utils.AesCipher;

import com.brilemex.fileshare.myfiles.ui.HomeActivity;

import i.i0;

import java.io.IOException;

import k.c0;
import k.d_2;
import k.f_2;

/**
 * Handles the feedback request's reply. The thank-you message appears whether the call succeeds or
 * fails, and whether or not the body can be read.
 */
public class FeedbackCallback implements f_2<i0> {
    public final HomeActivity activity;
    public final AesCipher cipher;

    public FeedbackCallback(HomeActivity activity, AesCipher cipher) {
        this.activity = activity;
        this.cipher = cipher;
    }

    @Override
    public void a(d_2<i0> call, c0<i0> response) {
        // An unsuccessful response leaves the progress dialog as it is, but the thank-you message
        // below is still shown.
        if (response.a()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            String mRestResponse = null;
            // If reading fails, mRestResponse stays null and decryption is skipped.
            try {
                mRestResponse = response.b.k();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                response.b.k();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mRestResponse != null) {
                String mRestJsonResult = null;
                // Any decryption error is logged and swallowed, so the user sees the same message.
                try {
                    byte[] decryptedBytes = cipher.crypt(mRestResponse, AesCipher.deriveKey("VoEDexAF8PRzntXT", 32), AesCipher.Mode.DECRYPT, cipher.generateIv());
                    mRestJsonResult = new String(decryptedBytes);
                    mRestJsonResult.substring(16, (mRestJsonResult.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppUtils.showMessage(activity, "Thank you for  valuable Feedback.");
    }

    @Override
    public void b(d_2<i0> call, Throwable throwable) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        AppUtils.showMessage(activity, "Thank you for  valuable Feedback.");
    }
}
