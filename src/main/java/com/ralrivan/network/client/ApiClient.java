package com.ralrivan.network.client;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralrivan.APPlication;

/** Sends the app's classic API requests (form posts answered with JSON) through one Volley queue. */
public class ApiClient {
    private static ApiClient instance;

    private final RequestQueue queue;

    private ApiClient(RequestQueue queue) {
        this.queue = queue;
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(Volley.newRequestQueue(APPlication.getInstance()));
        }
        return instance;
    }

    /** A POST to url; add headers, form params and the answer's class, then execute. */
    public ApiRequest<Object> request(String url) {
        return new ApiRequest<>(queue, url, Object.class);
    }
}
