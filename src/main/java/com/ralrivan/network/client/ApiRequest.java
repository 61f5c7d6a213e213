/*
 * A request is built in steps. ApiClient.request creates it typed Object, header and param fill
 * two maps, and responseType copies only those maps into a new request of the wanted class.
 * execute then wraps everything in an anonymous Volley Request added to the shared queue. The
 * listeners must be set on the object that responseType returns, because that copy starts with
 * none.
 */
package com.ralrivan.network.client;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One classic API request: posts its form params with its headers and hands the JSON answer, read
 * into the answer's class with Gson, to the success listener (a failure to the error listener).
 */
public class ApiRequest<T> {
    /**
     * One Gson instance, shared by every ApiRequest through this static field.
     */
    private static final Gson GSON = new Gson();

    private final RequestQueue queue;
    private final String url;
    private final Class<T> type;
    /**
     * HashMaps, so calling header or param again with the same name keeps only the last value.
     */
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;

    ApiRequest(RequestQueue queue, String url, Class<T> type) {
        this.queue = queue;
        this.url = url;
        this.type = type;
    }

    public ApiRequest<T> header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public ApiRequest<T> param(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * The current request is left unchanged. Its listener and errorListener are not carried over
     * to the copy.
     */
    public <R> ApiRequest<R> responseType(Class<R> type) {
        ApiRequest<R> request = new ApiRequest<>(queue, url, type);
        request.headers.putAll(headers);
        request.params.putAll(params);
        return request;
    }

    public ApiRequest<T> onSuccess(Response.Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    public ApiRequest<T> onError(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public void execute() {
        // The maps are passed to Volley by reference, and errorListener may still be null here if
        // onError was never called.
        queue.add(new Request<T>(Request.Method.POST, url, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the response's Content-Type header, falling back to
                    // UTF-8 when the header names none.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
                    return Response.success(GSON.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                // Without a success listener, the parsed value is simply dropped.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }
}
