/*
 * Sends HTTP GET or POST requests through HttpURLConnection and returns the reply body as a
 * string. An instance collects a URL, headers and parameters; execute() then runs the static
 * execute on a one-off worker thread and waits under an overall deadline. excute does the same for
 * a bare URL. timeout_ is static, so setTimeout, clear and getTimeout act on one value shared by
 * every Client and by excute. Connect and send failures become ErrorSockSend, read failures
 * ErrorSockRecv, socket timeouts ErrorTimeout, and a missed overall deadline ErrorSockSend; an
 * empty body comes back as null.
 */
package com.quavifen.api.http;

import com.quavifen.api.Code;
import com.quavifen.api.CodeException;
import com.quavifen.api.DLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class Client {
    private static boolean connKill = false;
    private List<NameValuePair> heads_;
    private Method method_ = Method.GET;
    private List<NameValuePair> params_;
    private int port_ = 80;
    /**
     * Starts as "", is replaced by each execute() call, and can become null when the body is
     * empty.
     */
    private String response_ = "";
    /**
     * In seconds; -1 means no connection limits and no overall deadline.
     */
    private static int timeout_ = -1;
    
    private static int timer;
    private URL url_;
    private static volatile boolean connectiontimeoutFlag;
    
    
    /**
     * Runs the request on a fresh single-thread executor and waits at most getTimeout() seconds
     * (below 1, until the reply). A
     * failure inside the request reaches the caller wrapped in ExecutionException.
     */
    public String execute() throws CodeException, InterruptedException, ExecutionException{
        DLog.d("[Execute[Start]");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        
        Future<String> future;
        future = executor.submit(new Callable<String>() {
            
            
            @Override
            public String call() throws CodeException {
                // Runs on the worker thread and reads the fields at that moment; url_ must already
                // be set. Its toString rebuilds the address from its parts.
                return execute(url_.toString(), method_, heads_, params_, timeout_, port_);
            }
        });
        
        try {
            // The wait can leave response_ null when the server sends an empty body. A timeout
            // below 1 (the default -1) waits for the reply, as the connection then has no limit.
            response_ = getTimeout() > 0 ? future.get(getTimeout(), TimeUnit.SECONDS) : future.get();
        } catch (TimeoutException e) {
            // Interrupts the worker so it stops waiting on the abandoned request.
            future.cancel(true);
            throw new CodeException( Code.ErrorSockSend, "ErrorSockSend");
        }finally{
            // Each call makes its own executor, so it is shut down here on success and on failure
            // alike to free its thread.
            executor.shutdownNow();
        }
        
        return response_;
    }
    public void setURL(URL url){
        url_ = url;
    }
    public void setURL(String url) throws MalformedURLException{
        url_ = new URL(url);
    }
    public static String execute(String url, Method method, List<NameValuePair> heads, List<NameValuePair> params, int timeout, int port) throws CodeException {
        DLog.d("[Execute][Start]");
        connKill = false;
        connectiontimeoutFlag = false;
        String lMethod = "";
        // For GET the parameters go into the query string; for POST they are written to the body
        // further down.
        if(method == Method.POST) {
            lMethod = "POST";
        } else if(method == Method.GET) {
            lMethod = "GET";
            url = GetParamMerge(url, params);
            
        }
        
        long    start;
        HttpURLConnection con = null;
        InputStream respStream = null;
        try {
            java.net.URL lURL = new java.net.URL(url);
            
            DLog.d("[Execute][" + url + "]");
            
            DLog.d("[Execute] Make Connection");
            
                start = System.currentTimeMillis();
                System.out.println("start time :: " + start );

                con = (HttpURLConnection) lURL.openConnection();
                // The timeout is in seconds and is converted to milliseconds, so 5 gives 5000.
                // Negative values become 0, which HttpURLConnection treats as no limit.
                con.setReadTimeout(Math.max(timeout, 0)*1000);
                con.setConnectTimeout(Math.max(timeout, 0)*1000);
                con.setRequestMethod(lMethod);
                con.setDoOutput(method == Method.POST);
                con.setDoInput(true);
                con.setRequestProperty("Accept-Charset", "UTF-8");
                con.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                // Caller headers are set after the defaults, so a header named Content-Type
                // replaces the form-encoded default.
                if (heads != null) {
                    for (NameValuePair head : heads) {
                        con.setRequestProperty(head.getName(), head.getValue());
                    }
                }
                if (method == Method.POST && params != null) {
                    OutputStream out = con.getOutputStream();
                    // Parameters are form-encoded in UTF-8, so (a,1) and (b,"x y") are sent as
                    // "a=1&b=x+y".
                    out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
                    out.close();
                }

                DLog.d("[Execute] GetInputStream");
                // HttpURLConnection throws an IOException here for error statuses such as 404,
                // which ends up as ErrorSockSend.
                respStream = con.getInputStream();

        } catch (SocketTimeoutException e) {
            DLog.d("[Excute][Error] " + e);
            if (con != null) con.disconnect();
            throw new CodeException(Code.ErrorTimeout, e.getMessage());
        }catch(Exception e) {
            DLog.d("[Excute][Error] " + e);
            if (con != null) con.disconnect();
            throw new CodeException(Code.ErrorSockSend, e.getMessage());
        }

        
        try {
            long finish = System.currentTimeMillis();
            DLog.d("[Execute][ End ] result resp succ " + (finish - start) + "ms");
            StringBuilder strBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(respStream, "UTF-8"));            
            String line;
            // readLine strips line breaks, so a body "a\nb" is returned as "ab".
            while ((line = reader.readLine()) != null) {
                strBuilder.append(line);
            }
            
            String response = strBuilder.toString();
            
            // An empty body returns null rather than "", and callers must handle that.
            if(!response.isEmpty()){
                return response;
            }
            DLog.d("[Execute][ End ] result is empty");
            return null;
        } catch (SocketTimeoutException e) {
            DLog.d("[Excute][Error] " + e);
            throw new CodeException(Code.ErrorTimeout, e.getMessage());
        }catch(Exception e) {
            DLog.d("[Execute][Error] " + e);
            throw new CodeException(Code.ErrorSockRecv, e.getMessage());
        }finally{
            // Runs whether reading succeeds or fails, so the stream is closed and the connection
            // released either way.
            try {
                respStream.close();
            } catch (IOException e) {
                DLog.d("[Execute][Error] " + e);
            }
            con.disconnect();
        }
    }
    public Client() {
        heads_ = new ArrayList<NameValuePair>();
        params_ = new ArrayList<NameValuePair>();
    }

    
    public static String GetParamMerge(String url,List<NameValuePair> params){
        if(params != null && params.size() > 0){
            String param;
            param = URLEncodedUtils
                    .format(params, "utf-8");
            
            if(param.length()> 1){
                if (url.endsWith("?")) {
                    url += "&" + param;
                } else {
                    url += "?" + param;
                }
            }
        }
        return url;
    }
    /**
     * Sends a plain GET with no headers or parameters, passing -1 as the connection timeout. The
     * overall wait still uses the shared getTimeout(); below 1 it waits for the reply.
     */
    public static String excute( final String url ) throws CodeException, InterruptedException, ExecutionException {
        DLog.d("[Execute][Start]"+getTimeout());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        
        Future<String> future;
        future = executor.submit(new Callable<String>() {

            @Override
            public String call() throws CodeException {
            // The -1 becomes 0 ms in the connection setup, so only the overall wait below can cut
            // this request short.
            return   execute(url, Method.GET, null, null, -1, 0);
            }
        });
        
        try {
            String ret;
            ret =  getTimeout() > 0 ? future.get(getTimeout(), TimeUnit.SECONDS) : future.get();
            return ret;
        } catch (TimeoutException e) {
            future.cancel(true);
            throw new CodeException( Code.ErrorSockSend, "ErrorSockSend");
        }finally{
            executor.shutdownNow();
        }
    }
    
    public static int getTimeout(){
        return timeout_;
    }

    /**
     * Removing any existing entry first keeps each header name to a single entry. An empty key is
     * ignored, and a null key throws NullPointerException on length().
     */
    public void addHead(String key, String val) {
        if(key.length() < 1) {
            return;
        }
        removeHead(key);
        heads_.add(new BasicNameValuePair(key, val));
    }

    /**
     * Works the same way as addHead, so setting a parameter twice keeps only the latest value.
     */
    public void addParam(String key, String val) {
        if (key.length() < 1) {
            return;
        }
        removeParam(key);
        params_.add(new BasicNameValuePair(key, val));
    }

    /**
     * This also resets the shared static timeout to -1 for every Client. port_ is left unchanged,
     * and the URL object is emptied rather than replaced.
     */
    public void clear() {
        if (this.url_ != null) {
            this.url_.clear();
        }
        this.method_ = Method.GET;
        if (this.heads_ != null) {
            this.heads_.clear();
        }
        if (this.params_ != null) {
            this.params_.clear();
        }
        timeout_ = -1;
        this.response_ = "";
    }

    public int getPort() {
        return port_;
    }

    /**
     * Returns "" before any execute() call and throws once an empty body has stored null.
     */
    public String getResponse() throws IOException {
        if (this.response_ == null) {
            throw new IOException("There's no response");
        }
        return this.response_;
    }

    public URL getURL() {
        return this.url_;
    }

    /**
     * Removes only the first entry with that name; addHead's replacement means there is never more
     * than one.
     */
    public void removeHead(String key) {
        if (key.length() < 1){
            return;
        }
        for (int i = 0; i < heads_.size(); i++) {
            if (key.equals(heads_.get(i).getName())) {
                heads_.remove(i);
                return;
            }
        }
    }

    public void removeParam(String key){
        if(key.length() < 1){
            return;
        }
        for (int i = 0; i < params_.size(); i++) {
            if (key.equals(params_.get(i).getName())) {
                params_.remove(i);
                return;
            }
        }
    }

    public void setPort(int port) {
        this.port_ = port;
    }
    
    /**
     * Sets the static value, so it changes the timeout of every Client and of excute, not just
     * this instance.
     */
    public void setTimeout(int timeout) {
        timeout_ = timeout;
    }
}
