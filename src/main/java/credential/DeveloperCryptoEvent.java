/*
 * Builds the "crypto" event and can add a "flavor" entry of "developers".
 */
package credential;

import event.BaseEvent;

public final class DeveloperCryptoEvent extends BaseEvent {
    /**
     * Changes this event in place and returns it, so calls can chain.
     */
    public DeveloperCryptoEvent withDeveloperFlavor() {
        this.linkedHashMap.put("flavor", "developers");
        return this;
    }

    @Override
    public String getEventId() {
        return "crypto";
    }
}
