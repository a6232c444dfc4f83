/*
 * Checks that a Short field is null or matches one of the int values in a KfsIn annotation's
 * intArr. initialize must run first, since it builds the list and the message that isValid and
 * getMessage read.
 */
package app.validation;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ValidationMessages;

public final class ShortListValidator implements KfsConstraintValidator<KfsIn, Short> {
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

        message = ValidationMessages.replaceIfEmpty(constraintAnnotation.message()
                , field + " must in intArr:" + Arrays.toString(constraintAnnotation.intArr()));
    }

    @Override
    public boolean isValid(Short value) {
        if (value == null) {
            return true;
        } else {
            // Widening to Integer is needed because the list holds Integers and Short.equals
            // rejects them; Short 3 becomes Integer 3 and matches intArr {3}, while entries
            // outside the short range never match.
            Integer intV = (int) value;
            return integerList.contains(intV);
        }
    }

}
