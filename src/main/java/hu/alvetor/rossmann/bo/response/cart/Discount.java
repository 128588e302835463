/*
 * A discount line of the cart summary: a title with an integer value.
 */
package hu.alvetor.rossmann.bo.response.cart;

public class Discount {
    private String title;
    private Integer value;

    public String getTitle() {
        return title;
    }

    public Integer getValue() {
        return value;
    }
}
