/*
 * Lets a component show or hide the host's progress overlay.
 */
package hu.alvetor.rossmann.ui.profile.orders;

public interface ProgressBarManager {

    void setProgressbarVisibility(boolean visible);
}
