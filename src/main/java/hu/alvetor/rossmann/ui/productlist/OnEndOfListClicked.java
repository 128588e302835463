/*
 * Declares one callback, onSearch, that a listener implements.
 */
package hu.alvetor.rossmann.ui.productlist;

public interface OnEndOfListClicked {
    void onSearch();
}
