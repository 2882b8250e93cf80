package com.garrolia.retrofitrxutil;

import android.app.Activity;

public interface IErrorHandler {
    /**
     * Turns a failure of a request into a status; a ThrowableBZ is itself one.
     */
    IResponseStatus parseError(Throwable e);

    void onActivityError(Activity activity, IError error);
}
