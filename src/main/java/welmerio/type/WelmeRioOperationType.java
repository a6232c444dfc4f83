/*
 * Maps each analytics operation type to a fixed integer code that getCode returns.
 */
package welmerio.type;

public enum WelmeRioOperationType {
    WELMERIO_OPERATION(0),
    WELMERIO_MAINTENANCE(1),
    WELMERIO_DIFF(3);
    
    private final int type;

    private WelmeRioOperationType(int type) {
        this.type = type;
    }

    public int getCode() {
        return this.type;
    }
}
