/*
 * Declares no members, so implementing it only gives a class this type.
 */
package com.ralrivan.data.datasource;

public interface EmptySource {
}
