/*
 * Annotation holding a text description of a response field.
 */
package com.ellalin.ect.annotation;

/**
 * 接口返回字段说明
 */
public @interface ApiModelProperty {

   String value();
}
