/*
 * Checks that a character sequence is not blank. initialize stores the message from
 * ValidationMessages.replaceIfEmpty, given the annotation's message and a default naming the
 * field. isValid counts null as valid and otherwise needs some non-whitespace character.
 */
package app.validator;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotBlank;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import app.util2.ValidationMessages;

public final class NotBlankValidator implements KfsConstraintValidator<KfsNotBlank, CharSequence> {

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
    public void initialize(String name, KfsNotBlank constraintAnnotation) {
        message = ValidationMessages.replaceIfEmpty(constraintAnnotation.message(),
                name + " can't be blank");
    }

    /**
     * Is valid object.
     * @param value value
     */
    @Override
    public boolean isValid(CharSequence value) {
        if (value == null) {
            return true;
        }
        // Example: "  " trims to length 0 and fails, while " a " trims to "a" and passes.
        return value.toString().trim().length() > 0;
    }
}
