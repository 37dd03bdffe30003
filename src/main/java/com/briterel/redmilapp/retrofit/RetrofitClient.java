package com.briterel.redmilapp.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the app's backend. The paths in {@link interfaceAPI} are relative
 * ("GetCapcha", "FileUploading/UploadFile"), so the base URL ends with "/api/".
 */
public class RetrofitClient {

    private static final String BASE_URL = "https://api.service.example/api/";

    private static RetrofitClient instance;

    private final interfaceAPI api;

    private RetrofitClient() {
        // file and video uploads take longer than OkHttp's 10 s defaults
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit's Android platform does (it is not detected off-device)
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .build();
        api = retrofit.create(interfaceAPI.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public interfaceAPI getApi() {
        return api;
    }
}
