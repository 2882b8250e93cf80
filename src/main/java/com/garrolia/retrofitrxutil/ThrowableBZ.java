package com.garrolia.retrofitrxutil;

/**
 * A response that the server answered with a failure, thrown as an exception.
 */
public class ThrowableBZ extends RuntimeException implements IResponseStatus {
    public final IResponseStatus status;

    public ThrowableBZ(IResponseStatus status) {
        super(status.getMessage());
        this.status = status;
    }

    @Override
    public boolean isSuccess() {
        return status.isSuccess();
    }

    @Override
    public int getCode() {
        return status.getCode();
    }

    @Override
    public int httpCode() {
        return status.httpCode();
    }
}
