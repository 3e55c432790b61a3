/*
 * Builds one Retrofit client for a given base URL and exposes its parts as public fields. First an
 * OkHttp client with long timeouts is created. Then a Retrofit instance is built on it with scalar
 * and lenient Gson converters. Finally a ReviewService implementation is generated from it.
 * Callers use the service field to make requests.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public static ApiClient instance;
    public ReviewService service;
    public Retrofit retrofit;
    public OkHttpClient httpClient;

    public ApiClient(String baseUrl) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Each phase, connecting, reading and writing, gets its own 180-second limit, so one slow
        // call can wait several minutes.
        builder.connectTimeout(180, timeUnit);
        builder.readTimeout(180, timeUnit);
        builder.writeTimeout(180, timeUnit);
        httpClient = builder.build();
        // Gson with lenient parsing
        Gson gson = new GsonBuilder().setLenient().create();

        // Retrofit tries converter factories in the order they are added, so String and primitive
        // types go to the scalars converter before Gson sees them.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        service = retrofit.create(ReviewService.class);
    }

}
