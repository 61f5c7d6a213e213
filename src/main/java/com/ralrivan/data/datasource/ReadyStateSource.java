/*
 * Same readiness query as ReadySource, written with an explicit public modifier.
 */
package com.ralrivan.data.datasource;

public interface ReadyStateSource {
    public boolean isReady();
}
