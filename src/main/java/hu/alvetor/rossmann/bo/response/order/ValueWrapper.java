/*
 * Holds one string value, returning an empty string when it was missing.
 */
package hu.alvetor.rossmann.bo.response.order;

class ValueWrapper {
    private String value;

    public String getValue() {
        return value == null ? "" : value;
    }
}
