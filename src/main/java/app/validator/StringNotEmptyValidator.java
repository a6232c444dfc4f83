/*
 * Checks that a string has at least one character. initialize picks the message through
 * ValidationMessages.replaceIfEmpty, given the annotation's message and a default naming the
 * field. isValid then reports the result.
 */
package app.validator;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import app.exception.ValidationException;
import app.util2.ValidationMessages;

public final class StringNotEmptyValidator implements KfsConstraintValidator<KfsStringNotEmpty, String> {

    private String message;

    /**
     * Get message.
     *
     * @return message
     */
    @Override
    public String getMessage() {
        return message;
    }


    /**
     * Initialize.
     */
    @Override
    public void initialize(String name, KfsStringNotEmpty constraintAnnotation) throws ValidationException {
        message = ValidationMessages.replaceIfEmpty(constraintAnnotation.message(),
                name + " can't be empty");
    }

    @Override
    public boolean isValid(String value) {
        // TextUtils.isEmpty is true for both null and "", so both fail; " " has length 1 and
        // passes, unlike in a blank check.
        return !TextUtils.isEmpty(value);
    }
}
