package hu.alvetor.rossmann.bo.request.cart;

/**
 * A chosen product option of an add-to-cart request: the option's code and the code of the chosen
 * value.
 */
public class ProductOption {

    private final String code;
    private final String value;

    public ProductOption(String code, String value) {
        this.code = code;
        this.value = value;
    }
}
