/*
 * Checks that a String field is null or exactly equals one of the strings in a KfsIn annotation's
 * strArr; initialize sets the list and message that isValid and getMessage read.
 */
package app.validation;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import java.util.Arrays;
import java.util.List;

import app.util2.ValidationMessages;

public final class StringListValidator implements KfsConstraintValidator<KfsIn, String> {
    private List<String> stringList;
    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void initialize(String field, KfsIn constraintAnnotation) {
        this.stringList = Arrays.asList(constraintAnnotation.strArr());

        message = ValidationMessages.replaceIfEmpty(constraintAnnotation.message()
                , field + " must in strArr:" + Arrays.toString(constraintAnnotation.strArr()));
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            return true;
        } else {
            // Matching uses String.equals, so it is case-sensitive and exact: "A" does not match
            // strArr {"a"}.
            return stringList.contains(value);
        }
    }

}
