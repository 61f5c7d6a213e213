/*
 * Has no members; implementing it only tags a class with this type.
 */
package com.ralrivan.data.datasource;

public interface MarkerSource {
}
