/*
 * Runtime-retained type annotation carrying a base URL string, a root-API flag that defaults to
 * false, and an append string that defaults to empty.
 */
package com.garrolia.apiholder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BaseUrl {
    /**baseUrl*/
    String value();
    /**不使用BaseUrl,代表是RootApi*/
    boolean rootApi() default false;
    /**baseUrl==value+append*/
    String append() default "";
}
