package com.example.adyaservice;

import android.app.Activity;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The portal the app talks to: its address, from the JVM system property portal.url (default
 * https://portal.example), and one JSON call to it, answered on the UI thread.
 */
public final class Portal {

    public interface OnJson {
        void onJson(JSONObject json) throws JSONException;
    }

    private static final OkHttpClient client = new OkHttpClient();

    private Portal() {}

    public static String url(String path) {
        return System.getProperty("portal.url", "https://portal.example") + path;
    }

    /**
     * POSTs body to path, or GETs it when body is null. An answer with "success": false shows its
     * message in a Toast, a failed call or an answer that can't be read shows failMessage, and any
     * other answer goes to onJson.
     */
    public static void call(Activity activity, String path, RequestBody body,
                            String failMessage, OnJson onJson) {

        Request.Builder request = new Request.Builder().url(url(path));
        if (body != null) {
            request.post(body);
        }

        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> toast(activity, failMessage));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (Response r = response) {
                    text = r.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                activity.runOnUiThread(() -> {
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.optBoolean("success", true)) {
                            onJson.onJson(json);
                        } else {
                            toast(activity, json.optString("message", failMessage));
                        }
                    } catch (JSONException e) {
                        toast(activity, failMessage);
                    }
                });
            }
        });
    }

    static void toast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
