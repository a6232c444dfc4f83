/*
 * Stand-in for the Huawei wisesecurity kfs SDK type of this name, which cannot be had from Maven
 * Central: a validator for one constraint annotation A over values of type T. initialize reads
 * the annotation for the named field; isValid checks a value; getMessage gives the failure text.
 */
package com.huawei.wisesecurity.kfs.validation.constrains.validator;

import java.lang.annotation.Annotation;

import app.exception.ValidationException;

public interface KfsConstraintValidator<A extends Annotation, T> {
    void initialize(String field, A constraintAnnotation) throws ValidationException;

    boolean isValid(T value);

    String getMessage();
}
