package hu.alvetor.rossmann.bo.response.cart;

public class Option {

    /**
     * Messages.isError compares type against "error".
     */
    private String type;
    private String text;

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @return The text
     */
    public String getText() {
        return text;
    }
}
