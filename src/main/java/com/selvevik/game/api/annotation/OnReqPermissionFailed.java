/*
 * Marks a method for a failed permission request and is readable at runtime; value holds the
 * request code, 101 by default.
 */
package com.selvevik.game.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 请求权限异常处理
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnReqPermissionFailed {
    int value() default 101;
}
