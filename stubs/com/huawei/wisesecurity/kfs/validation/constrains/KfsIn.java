/*
 * Stand-in for the Huawei wisesecurity kfs SDK type of this name, which cannot be had from Maven
 * Central: the constraint annotation naming the allowed int or string values and the message its
 * validator reports (empty for the validator's default).
 */
package com.huawei.wisesecurity.kfs.validation.constrains;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface KfsIn {
    String message() default "";

    int[] intArr() default {};

    String[] strArr() default {};
}
