package com.quavifen.api.http;

/** HTTP method of a queue request. */
public enum Method
{
    GET, POST
}
