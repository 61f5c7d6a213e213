package com.ralrivan.data.datasource;

import java.io.InputStream;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface FileTransferSource {
    public Object downloadFile(String url, Continuation continuation);
    public void clearCache();
    /**
     * contentLength is a long, so sizes above Integer.MAX_VALUE fit; onProgress takes one
     * argument.
     */
    public Object uploadFile(String url, String fileName, InputStream inputStream, long contentLength, Function1 onProgress, Continuation continuation);
}
