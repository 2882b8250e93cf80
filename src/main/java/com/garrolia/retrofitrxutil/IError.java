/*
 * Contract for an error carrying an application code, HTTP status and message.
 */
package com.garrolia.retrofitrxutil;

public interface IError {
    int getCode();
    int httpCode();
    String getMessage();
}
