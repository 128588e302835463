/*
 * Lets a component ask an activity to show or hide its search.
 */
package hu.alvetor.rossmann.ui.main;

public interface ISearchCapableActivity {
    void showSearch();
    void hideSearch();
}
