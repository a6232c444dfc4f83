/*
 * Validates the KfsNotEmpty constraint for boolean[] values. initialize must run first, because it
 * stores the message that getMessage returns, built by ValidationMessages from the annotation and
 * the given text.
 */
package notempty;

import app.util2.ValidationMessages;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

public final class NotEmptyBooleanArrayValidator implements KfsConstraintValidator<KfsNotEmpty, boolean[]> {

    private String message;

    @Override
    public void initialize(String message, KfsNotEmpty constraintAnnotation) {
        this.message = ValidationMessages.replaceIfEmptyForNotEmpty(constraintAnnotation, message);
    }

    @Override
    public boolean isValid(boolean[] value) {
        // Null passes, so only a zero-length array fails; for example, new boolean[0] returns
        // false.
        return value == null || value.length > 0;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
