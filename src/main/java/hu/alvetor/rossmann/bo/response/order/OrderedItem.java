/*
 * One line of an order, with name, quantity, unit price and line total. Both prices use the
 * tax-inclusive value.
 */
package hu.alvetor.rossmann.bo.response.order;

public class OrderedItem {
    private PriceHolder price;
    private PriceHolder subtotal;
    private QuantityWrapper qty;
    private String name;

    public String getUnitPrice() {
        return (price != null && price.getIncludingTax() != null) ? price.getIncludingTax().getValue() : "";
    }

    /**
     * The line total comes from subtotal, not price; a missing level at any depth gives an empty
     * string.
     */
    public String getPrice() {
        return (subtotal != null && subtotal.getIncludingTax() != null) ? subtotal.getIncludingTax().getValue() : "";
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return qty != null ? qty.getValue() : "";
    }
}
