/*
 * Tells which list positions hold switch rows, for spacing and dividers.
 */
package hu.alvetor.rossmann.ui.filter;

public interface ISwitchDecorator {

    boolean isSwitch(int pos);

    boolean isNextItemSwitch(int pos);
}
