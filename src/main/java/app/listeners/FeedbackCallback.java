/*
 * Handles the server reply to a feedback request sent from HomeActivity. Success and failure both
 * close the activity's progress dialog if it is showing and then show the same thank-you message,
 * so the user sees no difference between outcomes. On a successful reply the body is read as text
 * and decrypted with AesCipher. Any error while reading or decrypting is only printed and never
 * reaches the user.
 */
package app.listeners;

import app.dialog.AppUtils;

import app.utils.AesCipher;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.ui.HomeActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackCallback implements Callback<ResponseBody> {
    public final HomeActivity activity;
    public final AesCipher cipher;

    public FeedbackCallback(HomeActivity activity, AesCipher cipher) {
        this.activity = activity;
        this.cipher = cipher;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The progress dialog closes and the thank-you message below is shown on every reply.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if (response.isSuccessful()) {
            String mRestResponse = null;
            try {
                // string() reads the whole body in one go. An IOException leaves mRestResponse
                // null, and that skips the decryption step.
                mRestResponse = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mRestResponse != null) {
                String mRestJsonResult = null;
                try {
                    // The key comes from passing the review_passphrase string resource through
                    // AesCipher.sha256Hex. The decrypted bytes become a String in the platform
                    // default charset.
                    byte[] decryptedBytes = cipher.process(mRestResponse, AesCipher.sha256Hex(activity.getString(R.string.review_passphrase), 32), AesCipher.CipherMode.DECRYPT, cipher.randomHex());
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
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // Retrofit calls this for network errors and for exceptions while making or reading the
        // call. There is no retry, and the user gets the success message.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        AppUtils.showMessage(activity, "Thank you for  valuable Feedback.");
    }
}
