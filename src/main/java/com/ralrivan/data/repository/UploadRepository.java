package com.ralrivan.data.repository;

import java.io.InputStream;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface UploadRepository {
    public void cancel();
    /**
     * Same parameters as FileTransferSource.uploadFile; cancel takes no argument and returns
     * nothing.
     */
    public Object uploadFile(String url, String fileName, InputStream inputStream, long contentLength, Function1 onProgress, Continuation continuation);
}
