/*
 * Controls the host's title bar: close and back button visibility, and title gravity.
 */
package hu.alvetor.rossmann.ui.profile.orders;

public interface ToolbarManager {

    void setCloseButtonVisibility(boolean visible);

    void setTitleGravity(int gravity);

    void setBackButtonVisibility(boolean visible);
}
