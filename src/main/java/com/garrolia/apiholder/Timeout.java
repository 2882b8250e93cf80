/*
 * Runtime-retained type annotation holding HTTP timeout values; read must always be given, while
 * connect and write default to -1.
 */
package com.garrolia.apiholder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * 设置http超时参数
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Timeout {
    /**
     获取连接
     */
    long connect() default -1;
    /**
     获取响应读
     */
    long read();
    /**
     请求通道,写参数
     */
    long write() default -1;

    // One unit for all three values, seconds unless set.
    TimeUnit timeUnit() default TimeUnit.SECONDS;
}
