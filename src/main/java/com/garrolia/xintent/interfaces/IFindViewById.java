package com.garrolia.xintent.interfaces;

import android.view.View;

/**
 * Anything that looks views up by id, like an Activity, a View or a Dialog.
 */
public interface IFindViewById {
    <T extends View> T findViewById(int id);
}
