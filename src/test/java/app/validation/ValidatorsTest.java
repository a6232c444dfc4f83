/*
 * Tests the kfs constraint validators directly, without a test runner. Each validator is
 * initialised from a real annotation that init reads by reflection off a field of Form. isValid is
 * then called on a good value, a bad value and null, and getMessage is checked afterwards. The
 * message is built from the field name passed to initialize unless the annotation supplies its own
 * message, and the regex validator's message changes with the kind of failure.
 */
package app.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotBlank;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotNull;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringRegex;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;

import java.lang.annotation.Annotation;

import org.junit.Test;

import app.validator.NotBlankValidator;
import app.validator.NotNullValidator;
import app.validator.StringNotEmptyValidator;
import app.validator.StringRegexValidator;
import notempty.NotEmptyBooleanArrayValidator;
import notempty.NotEmptyByteArrayValidator;
import notempty.NotEmptyCharArrayValidator;
import notempty.NotEmptyDoubleArrayValidator;
import notempty.NotEmptyFloatArrayValidator;
import notempty.NotEmptyIntArrayValidator;
import notempty.NotEmptyLongArrayValidator;
import notempty.NotEmptyObjectArrayValidator;
import notempty.NotEmptyShortArrayValidator;

/** The kfs constraint validators: a valid value passes, a bad one fails with the validator's message. */
public class ValidatorsTest {

    /** Fields that carry the constraint annotations the validators are set up from. */
    static class Form {
        /**
         * The fields are typed Object because only their annotations are read; no validator here
         * is given these fields' values.
         */
        @KfsIn(intArr = {1, 2}) Object age;
        @KfsIn(strArr = {"a", "b"}) Object code;
        @KfsIn(message = "pick one", intArr = {3}) Object custom;
        @KfsNotBlank Object name;
        @KfsNotNull Object id;
        @KfsStringNotEmpty Object title;
        @KfsStringRegex(regex = "[0-9]+") Object digits;
        @KfsNotEmpty Object list;
        @KfsNotEmpty(message = "need items") Object items;
    }

    /**
     * Passes the field name together with the field's annotation of the given type to initialize,
     * so default messages start with that name; a misspelt field name throws NoSuchFieldException,
     * and a field without that annotation passes null.
     */
    private static <A extends Annotation, T> KfsConstraintValidator<A, T> init(
            KfsConstraintValidator<A, T> validator, String field, Class<A> type) throws Exception {
        validator.initialize(field, Form.class.getDeclaredField(field).getAnnotation(type));
        return validator;
    }

    @Test
    public void integerListAcceptsListedValuesAndNull() throws Exception {
        // The integer validator reads intArr {1, 2}; null counts as valid, which leaves null
        // checks to KfsNotNull.
        KfsConstraintValidator<KfsIn, Integer> v = init(new IntegerListValidator(), "age", KfsIn.class);
        assertTrue(v.isValid(2));
        assertTrue(v.isValid(null));
        assertFalse(v.isValid(3));
        // The message is the field name, "must in", the attribute name and the listed values in
        // Arrays.toString form.
        assertEquals("age must in intArr:[1, 2]", v.getMessage());
    }

    @Test
    public void longListMatchesLongValues() throws Exception {
        // The long validator is set up from the same intArr {1, 2}, and 1L is accepted as a listed
        // value while 5L is not.
        KfsConstraintValidator<KfsIn, Long> v = init(new LongListValidator(), "age", KfsIn.class);
        assertTrue(v.isValid(1L));
        assertFalse(v.isValid(5L));
    }

    @Test
    public void shortListMatchesShortValues() throws Exception {
        // The short validator reads the same int list: 2 is accepted and 0 is not.
        KfsConstraintValidator<KfsIn, Short> v = init(new ShortListValidator(), "age", KfsIn.class);
        assertTrue(v.isValid((short) 2));
        assertFalse(v.isValid((short) 0));
    }

    @Test
    public void stringListIsExactAndCaseSensitive() throws Exception {
        // The code field carries strArr, so the string validator is checked against {"a", "b"},
        // and "A" fails because matching is exact.
        KfsConstraintValidator<KfsIn, String> v = init(new StringListValidator(), "code", KfsIn.class);
        assertTrue(v.isValid("b"));
        assertFalse(v.isValid("A"));
        assertEquals("code must in strArr:[a, b]", v.getMessage());
    }

    @Test
    public void annotationMessageReplacesDefault() throws Exception {
        // A message attribute on the annotation replaces the default as soon as initialize runs,
        // before any isValid call.
        assertEquals("pick one", init(new IntegerListValidator(), "custom", KfsIn.class).getMessage());
        assertEquals("need items", init(new NotEmptyIntArrayValidator(), "items", KfsNotEmpty.class).getMessage());
    }

    @Test
    public void notBlankRefusesWhitespaceOnly() throws Exception {
        // Text with surrounding spaces passes because it has a non-space character,
        // whitespace-only text fails, and null passes.
        KfsConstraintValidator<KfsNotBlank, CharSequence> v = init(new NotBlankValidator(), "name", KfsNotBlank.class);
        assertTrue(v.isValid(" a "));
        assertTrue(v.isValid(null));
        assertFalse(v.isValid("  "));
        assertEquals("name can't be blank", v.getMessage());
    }

    @Test
    public void notNullRefusesNull() throws Exception {
        KfsConstraintValidator<KfsNotNull, Object> v = init(new NotNullValidator(), "id", KfsNotNull.class);
        // An empty string is not null, so it passes this rule.
        assertTrue(v.isValid(""));
        assertFalse(v.isValid(null));
        assertEquals("id can't be null", v.getMessage());
    }

    @Test
    public void stringNotEmptyRefusesNullAndEmpty() throws Exception {
        KfsConstraintValidator<KfsStringNotEmpty, String> v =
                init(new StringNotEmptyValidator(), "title", KfsStringNotEmpty.class);
        // A single space has length 1 and passes, unlike the not-blank rule; only the empty string
        // and null fail.
        assertTrue(v.isValid(" "));
        assertFalse(v.isValid(""));
        assertFalse(v.isValid(null));
        assertEquals("title can't be empty", v.getMessage());
    }

    @Test
    public void stringRegexNeedsWholeMatch() throws Exception {
        KfsConstraintValidator<KfsStringRegex, String> v = init(new StringRegexValidator(), "digits", KfsStringRegex.class);
        // [0-9]+ rejects "a1" even though it contains a digit, so the pattern has to match the
        // whole string.
        assertTrue(v.isValid("12"));
        assertFalse(v.isValid("a1"));
        assertEquals("value is not match", v.getMessage());
        // Null also fails, and this later call replaces the message with one specific to null.
        assertFalse(v.isValid(null));
        assertEquals("string is null", v.getMessage());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void notEmptyArraysRefuseOnlyZeroLength() throws Exception {
        // Each row holds a validator, a one-element array that must pass and a zero-length array
        // that must fail; the elements are default values, so only the length is being tested.
        Object[][] cases = {
            {new NotEmptyBooleanArrayValidator(), new boolean[1], new boolean[0]},
            {new NotEmptyByteArrayValidator(), new byte[1], new byte[0]},
            {new NotEmptyCharArrayValidator(), new char[1], new char[0]},
            {new NotEmptyDoubleArrayValidator(), new double[1], new double[0]},
            {new NotEmptyFloatArrayValidator(), new float[1], new float[0]},
            {new NotEmptyIntArrayValidator(), new int[1], new int[0]},
            {new NotEmptyLongArrayValidator(), new long[1], new long[0]},
            {new NotEmptyObjectArrayValidator(), new Object[1], new Object[0]},
            {new NotEmptyShortArrayValidator(), new short[1], new short[0]},
        };
        for (Object[] c : cases) {
            // Raw types are used because the rows mix array element types that no single generic
            // type fits.
            KfsConstraintValidator v = init((KfsConstraintValidator) c[0], "list", KfsNotEmpty.class);
            String name = c[0].getClass().getSimpleName();
            assertTrue(name, v.isValid(c[1]));
            assertTrue(name, v.isValid(null));
            assertFalse(name, v.isValid(c[2]));
            // Every row is initialised from the field list, so each validator's default message
            // starts with "list".
            assertEquals(name, "list can't be empty", v.getMessage());
        }
    }
}
