/*
 * Picks the message a validator reports: the annotation's own message when it has one, else the
 * default text the validator builds from the field name.
 */
package app.util2;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

public final class ValidationMessages
{
    public static String replaceIfEmpty(String message, String defaultMessage)
    {
        return (message == null || message.isEmpty()) ? defaultMessage : message;
    }

    public static String replaceIfEmptyForNotEmpty(KfsNotEmpty annotation, String field)
    {
        return replaceIfEmpty(annotation.message(), field + " can't be empty");
    }

    private ValidationMessages() {}
}
