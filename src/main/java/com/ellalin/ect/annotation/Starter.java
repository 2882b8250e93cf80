/*
 * Marker annotation for types, kept at runtime so that reflection can detect it.
 */
package com.ellalin.ect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Starter {
}
