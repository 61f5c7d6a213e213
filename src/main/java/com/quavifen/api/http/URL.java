/*
 * Stores a URL as separate protocol, host, port, path and query parts and rebuilds the text form
 * in toString. It can be built from parts (make) or parsed from a string through java.net.URL. The
 * path is kept without a leading slash because toString always inserts one after the host. A port
 * of 0 or less means none, and the default ports 80 for http and 443 for https are left out of the
 * text.
 */
package com.quavifen.api.http;

import com.quavifen.api.Property;

import java.net.MalformedURLException;

public class URL implements Cloneable {
    private String host_;
    private String path_;
    private int    port_;
    private String protocol_;
    private String query_;

    public URL() {
        protocol_ = "";
        host_ = "";
        // -1 marks no port; toString writes a port only when it is above 0.
        port_ = -1;
        path_ = "";
        query_ = "";
    }
    
    @Override
    public URL clone() {
        try {
            URL clone = (URL) super.clone();
            
            clone.setProtocol(this.protocol_);
            clone.setHost(this.host_);
            clone.setPort(this.port_);
            clone.setPath(this.path_);
            clone.setQuery(this.query_);
            
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The fourth argument is stored as the path, not the query, so toString places it after "/"
     * and leaves query_ empty.
     */
    public static URL make(String protocol, String host, int port, String query){

        URL url = new URL();
            
        url.setProtocol(protocol);
        url.setHost(host);
        url.setPort(port);
        url.setPath(query);
            
        return url;
    }
    
    public static URL make(Property value){
        return make(value.getProtocol(), value.getHost(), value.getPort(), value.getQuery());
    }
    
    public URL(String url) throws MalformedURLException{
        java.net.URL newUrl;
        newUrl = new java.net.URL(url);
 
        setProtocol(newUrl.getProtocol());
        setHost(newUrl.getHost());
        // The leading slash is removed because toString adds one back; keeping it would produce
        // "//".
        setPath(newUrl.getPath().startsWith("/") ? newUrl.getPath().substring(1) : newUrl.getPath());
        setQuery(newUrl.getQuery());
        setPort(newUrl.getPort());
    }
    
    public void clear() {
        this.protocol_ = "";
        this.host_ = "";
        this.port_ = -1;
        this.path_ = "";
        this.query_ = "";
    }

    public String getHost() {
        return host_;
    }
    public String getPath() {
        return path_;
    }
    public int getPort() {
        return port_;
    }
    public String getProtocol() {
        return protocol_;
    }
    public String getQuery() {
        return query_;
    }
    
    public void setHost(String host) {
        host_ = host;
    }
    public void setPath(String path) {
        path_ = path;
    }
    public void setPort(int port) {
        this.port_ = port;
    }
    public void setProtocol(String protocol) {
        this.protocol_ = protocol;
    }
    public void setQuery(String query) {
        this.query_ = query;
    }
    
    public String toString(){
        String url = new String();

        if(protocol_ != null && protocol_.length() > 0) {
            url += protocol_ + "://";
        }
        if(host_ != null && host_.length() > 0) {
            url += host_;
        }
        if(port_ > 0){
            if(this.protocol_.equals("http")){
                if(port_ != 80){
                    url += ":" + port_;
                }
            } else if(this.protocol_.equals("https")){
                if(port_ != 443){
                    url += ":" + port_;
                }
            } else {
                url += ":" + port_;
            }
        }
        url += '/';
        if(path_ != null && path_.length() > 0){
            url += path_;
        }
        if(query_ != null && query_.length() > 0){
            url += "?" + query_;
        }

        return url;
    }
}
