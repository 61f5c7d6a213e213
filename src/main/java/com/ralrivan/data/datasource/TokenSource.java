/*
 * Sets the access and refresh tokens, reads the access token and reports whether one is present.
 */
package com.ralrivan.data.datasource;

public interface TokenSource {
    public void setToken(String token);
    public boolean hasToken();
    public void setRefreshToken(String refreshToken);
    public String getToken();
}
