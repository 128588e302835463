/*
 * Holds a tax summary price; getSummary returns null when it was missing, and OrderTotals checks
 * for that.
 */
package hu.alvetor.rossmann.bo.response.order;

class TaxWrapper {
    private PriceWrapper summary;

    public PriceWrapper getSummary() {
        return summary;
    }
}
