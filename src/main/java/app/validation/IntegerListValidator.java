/*
 * Checks that an Integer field is null or one of the values in a KfsIn annotation's intArr.
 * initialize must run first, because it builds the allowed list and the message that isValid and
 * getMessage then read.
 */
package app.validation;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ValidationMessages;

public final class IntegerListValidator implements KfsConstraintValidator<KfsIn, Integer> {
    private List<Integer> integerList;
    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void initialize(String field, KfsIn constraintAnnotation) {
        this.integerList = new ArrayList<>();
        for (int i : constraintAnnotation.intArr()) {
            this.integerList.add(i);
        }
        // The annotation's message is passed together with a default text; with field "age" and
        // intArr {1, 2}, the default is "age must in intArr:[1, 2]".
        message = ValidationMessages.replaceIfEmpty(constraintAnnotation.message()
                , field + " must in intArr:" + Arrays.toString(constraintAnnotation.intArr()));
    }

    @Override
    public boolean isValid(Integer value) {
        if (value == null) {
            return true;
        } else {
            return integerList.contains(value);
        }
    }

}
