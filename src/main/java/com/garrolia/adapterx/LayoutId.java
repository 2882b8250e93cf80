/*
 * Runtime-retained annotation for types, carrying one int that reflection can read from the
 * annotated class.
 */
package com.garrolia.adapterx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface LayoutId {
    // Required, since no default is given.
    int value();
}
