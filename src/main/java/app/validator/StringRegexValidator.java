/*
 * Checks a string against the pattern that initialize reads from the annotation. The message is
 * written by isValid only on failure, so a later passing check leaves an earlier failure message
 * in place.
 */
package app.validator;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringRegex;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import app.exception.ValidationException;

public final class StringRegexValidator implements KfsConstraintValidator<KfsStringRegex, String> {

    private String regex;
    private String message;


    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void initialize(String fieldName, KfsStringRegex constraintAnnotation) throws ValidationException {
        regex = constraintAnnotation.regex();
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            message = "string is null";
            return false;
        }
        // String.matches needs the whole value to match, so the pattern "[0-9]+" rejects "a1" but
        // accepts "12".
        boolean ret = value.matches(regex);
        if (!ret) {
            message = "value is not match";
        }
        return ret;
    }
}
