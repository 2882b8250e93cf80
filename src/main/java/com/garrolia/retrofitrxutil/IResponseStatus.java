/*
 * Adds a success flag to IError, plus the shared constant LOCAL_ERROR of -1.
 */
package com.garrolia.retrofitrxutil;

public interface IResponseStatus extends IError {
    int LOCAL_ERROR=-1;
    boolean isSuccess();
}
