/*
 * Checks that a Long field is null or equals one of the int values in a KfsIn annotation's intArr.
 * initialize must run before isValid and getMessage, since it fills the list and the message they
 * read.
 */
package app.validation;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ValidationMessages;

public final class LongListValidator implements KfsConstraintValidator<KfsIn, Long> {
    private List<Long> longList;
    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void initialize(String field, KfsIn constraintAnnotation) {
        this.longList = new ArrayList<>();
        for (int i : constraintAnnotation.intArr()) {
            // The cast makes each element a Long; contains compares with equals, and a Long never
            // equals an Integer, so without it no value would match.
            this.longList.add((long) i);
        }

        message = ValidationMessages.replaceIfEmpty(constraintAnnotation.message()
                , field + " must in intArr:" + Arrays.toString(constraintAnnotation.intArr()));
    }

    @Override
    public boolean isValid(Long value) {
        if (value == null) {
            return true;
        } else {
            return longList.contains(value);
        }
    }

}
