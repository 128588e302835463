/*
 * Callback that receives the new card number whenever it changes.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

public interface OnCardChangedListener {
    void onCardChanged(String newCardNum);
}
