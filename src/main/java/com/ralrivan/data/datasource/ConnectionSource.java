/*
 * Answers a single connectivity question with a boolean.
 */
package com.ralrivan.data.datasource;

public interface ConnectionSource {
    boolean isConnected();
}
