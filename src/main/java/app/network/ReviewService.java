/*
 * Retrofit interface with one POST call that sends a raw body with fixed headers and returns the
 * unparsed response.
 */
package app.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ReviewService {
    /**
     * A leading slash in the path resolves it from the base URL's host, dropping any path the base
     * URL carries.
     */
    @Headers({
            "id: YOUR_APP_ID",
            "Content-Type:text/plain"
    })
    @POST("/appreview/v1/add_review")
    Call<ResponseBody> addReview(@Body RequestBody body);

}
