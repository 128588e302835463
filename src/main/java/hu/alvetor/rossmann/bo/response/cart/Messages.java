/*
 * Messages attached to a cart item. Only the first option is read, for its text and for whether
 * its type is error. A missing or empty list gives null and false.
 */
package hu.alvetor.rossmann.bo.response.cart;

import java.util.List;

public class Messages {

    private List<Option> option;

    public String getText() {
        return option != null && !option.isEmpty() ? option.get(0).getText() : null;
    }

    public boolean isError() {
        return option != null && !option.isEmpty() && "error".equals(option.get(0).getType());
    }
}
