/*
 * Holds a quantity as text, returning an empty string when it was missing.
 */
package hu.alvetor.rossmann.bo.response.order;

class QuantityWrapper {
    private String value;

    public String getValue() {
        return value == null ? "" : value;
    }
}
