/*
 * Validates the KfsNotEmpty constraint for Object[] values. initialize must run first, because it
 * stores the message that getMessage returns, built by ValidationMessages from the annotation and
 * the given text.
 */
package notempty;

import app.util2.ValidationMessages;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

public final class NotEmptyObjectArrayValidator implements KfsConstraintValidator<KfsNotEmpty, Object[]> {

    private String message;

    @Override
    public void initialize(String message, KfsNotEmpty constraintAnnotation) {
        this.message = ValidationMessages.replaceIfEmptyForNotEmpty(constraintAnnotation, message);
    }

    @Override
    public boolean isValid(Object[] value) {
        // Null passes, and only the array length is checked, so an array holding just null
        // elements still counts as not empty.
        return value == null || value.length > 0;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
