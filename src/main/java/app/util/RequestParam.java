/*
 * Immutable pair: both fields are final, set once by the constructor and only read back through
 * the two getters.
 */
package app.util;

/**
 * One name/value pair of a service call, sent as a form field.
 */
public class RequestParam {
    private final String name;
    private final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
