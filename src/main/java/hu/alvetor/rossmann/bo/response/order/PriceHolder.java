/*
 * Holds the tax-inclusive value from including_tax; the getter can return null.
 */
package hu.alvetor.rossmann.bo.response.order;

class PriceHolder {
    private ValueWrapper including_tax;

    public ValueWrapper getIncludingTax() {
        return including_tax;
    }
}
