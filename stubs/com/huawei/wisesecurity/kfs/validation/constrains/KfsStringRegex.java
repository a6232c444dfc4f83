/*
 * Stand-in for the Huawei wisesecurity kfs SDK type of this name, which cannot be had from Maven
 * Central: the constraint annotation carrying the pattern a string must match.
 */
package com.huawei.wisesecurity.kfs.validation.constrains;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface KfsStringRegex {
    String regex();
}
