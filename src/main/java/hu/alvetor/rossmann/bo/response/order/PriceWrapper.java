/*
 * A label and value pair; each getter replaces a missing string with an empty one.
 */
package hu.alvetor.rossmann.bo.response.order;

class PriceWrapper {
    private String label;
    private String value;

    public String getValue() {
        return value == null ? "" : value;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }
}
