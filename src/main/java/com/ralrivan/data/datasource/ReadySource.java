/*
 * Reports readiness as a boolean; the method is implicitly public.
 */
package com.ralrivan.data.datasource;

public interface ReadySource {
    boolean isReady();
}
