/*
 * Rejects null values. initialize must run before getMessage, which otherwise returns null. The
 * message comes from ValidationMessages.replaceIfEmpty, given the annotation's message and a
 * default naming the field.
 */
package app.validator;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotNull;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import app.util2.ValidationMessages;

/**
 *
 * Validator for {@link KfsNotNull}.
 *
 */
public final class NotNullValidator implements KfsConstraintValidator<KfsNotNull, Object> {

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
    public void initialize(String name, KfsNotNull constraintAnnotation) {
        message = ValidationMessages.replaceIfEmpty(constraintAnnotation.message(), name + " can't be null");
    }

    /**
     * Is valid.
     *
     * @param value value
     * @return isValid
     */
    @Override
    public boolean isValid(Object value) {
        // Any non-null object passes, including an empty string or an empty collection.
        return value != null;
    }
}
