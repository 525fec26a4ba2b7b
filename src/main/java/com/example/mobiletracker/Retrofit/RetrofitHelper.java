/*
 * Builds a Retrofit client with Gson conversion and two-minute timeouts, and exposes the
 * RetrofitAPI endpoints through api(). callApi runs raw-body calls asynchronously. It stores the
 * caller's ConnectionCallBack on the instance and the in-flight call in a static field shared by
 * every instance, which the static cancel() uses to abort it. Results come down to two outcomes:
 * onSuccess for HTTP 200, and onError with the HTTP code or -1 plus a message for everything else.
 * A cancelled call reports nothing.
 */
package com.example.mobiletracker.Retrofit;

import android.accounts.NetworkErrorException;
import android.net.ParseException;
import android.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    public static final String BASE_URL = System.getProperty("mobiletracker.base_url", "http://203.0.113.10/");
    /**
     * 1000 * 120 = 120000 ms, two minutes, applied to connect, read and write alike.
     */
    private final int TIMEOUT = 1000 * 120;
    /**
     * Overwritten on each callApi, so when one instance runs two calls at once, both report to the
     * callback passed last.
     */
    public ConnectionCallBack connectionCallBack;
    private Retrofit gsonretrofit;
    private RetrofitAPI gsonAPI;
    /**
     * Static, so it holds only the most recently started call across all instances; an earlier
     * call still running can no longer be reached through cancel().
     */
    private static Call<ResponseBody> apiCall;

    public RetrofitHelper(String baseurl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                .build();
        gsonretrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        gsonAPI = gsonretrofit.create(RetrofitAPI.class);
    }

    /**
     * Uses BASE_URL, read from the mobiletracker.base_url system property when it is set, with the
     * same timeouts as the other constructor.
     */
    public RetrofitHelper() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        gsonretrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        gsonAPI = gsonretrofit.create(RetrofitAPI.class);
    }

    public RetrofitAPI api() {
        return gsonAPI;
    }

    /**
     * Does nothing when no call is in flight, since each callback clears apiCall before returning.
     */
    public static void  cancel(){
        if(apiCall!=null){
            apiCall.cancel();
        }
    }

    public void callApi(Call<ResponseBody> call, ConnectionCallBack connectionCallBack) {
        this.connectionCallBack = connectionCallBack;
        apiCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: "+call.request().url().toString());
                apiCall = null;
                // A call cancelled through cancel() ends silently, with neither onSuccess nor
                // onError.
                if (call.isCanceled()) {
                    return;
                }
                // Only exactly 200 counts as success. Another 2xx such as 204 goes to the error
                // branch, where Retrofit gives no error body, so the generic catch reports the
                // exception message instead.
                if (response.code() == 200) {
                    if (RetrofitHelper.this.connectionCallBack != null)
                        RetrofitHelper.this.connectionCallBack.onSuccess(response);
                } else {
                    String errorBody = null;
                    try {
                        // string() consumes the body and can throw IOException if the stream fails
                        // mid-read.
                        errorBody = response.errorBody().string();
                        if (RetrofitHelper.this.connectionCallBack != null)
                            RetrofitHelper.this.connectionCallBack.onError(response.code(), errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (RetrofitHelper.this.connectionCallBack != null)
                            RetrofitHelper.this.connectionCallBack.onError(response.code(), e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (RetrofitHelper.this.connectionCallBack != null)
                            RetrofitHelper.this.connectionCallBack.onError(response.code(), e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                apiCall = null;
                if (call.isCanceled()) {
                    return;
                }
                String errorMessage = null;
                // OutOfMemoryError is checked first because it is an Error, not an Exception, and
                // would otherwise fall through every branch.
                if (t instanceof OutOfMemoryError) {
                    errorMessage = "Out Of Memory Data Please Check";
                } else if (t instanceof NetworkErrorException) {
                    errorMessage = "Please check your internet connection";
                } else if (t instanceof ParseException) {
                    errorMessage = "Parsing error! Please try again after some time!!";
                } else if (t instanceof TimeoutException || t instanceof SocketException || t instanceof SocketTimeoutException) {
                    errorMessage = "Connection TimeOut! Please check your internet connection.";
                } else if (t instanceof UnknownHostException) {
                    errorMessage = "Please check your internet connection and try later";
                } else if (t instanceof Exception) {
                    errorMessage = t.getMessage();
                }
                // -1 means no HTTP response arrived, so callers can tell transport failures from
                // server codes.
                if (RetrofitHelper.this.connectionCallBack != null)
                    RetrofitHelper.this.connectionCallBack.onError(-1, errorMessage);
            }
        });
    }

    public interface ConnectionCallBack {
        void onSuccess(Response<ResponseBody> response);

        void onError(int error_code, String errorMessage);
    }
}
