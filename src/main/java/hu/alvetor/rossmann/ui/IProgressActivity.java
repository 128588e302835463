package hu.alvetor.rossmann.ui;

/**
 * An activity with a screen-wide progress indicator that its fragments can show and hide.
 */
public interface IProgressActivity {

    void showProgressBar();

    void hideProgressBar();
}
