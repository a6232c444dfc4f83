/*
 * A report event of the credential code (DeveloperCryptoEvent): an event id and the ordered
 * key-value entries that subclasses add.
 */
package event;

import java.util.LinkedHashMap;

public abstract class BaseEvent {
    protected final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

    public abstract String getEventId();
}
