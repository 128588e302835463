/*
 * One question entry, with its title and content text.
 */
package hu.alvetor.rossmann.bo.response.couponcenter;

public class FAQ {
    public String title;
    public String content;
}
