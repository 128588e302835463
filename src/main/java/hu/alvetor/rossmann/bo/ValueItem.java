package hu.alvetor.rossmann.bo;

/**
 * An entry that a selector shows by its label.
 */
public interface ValueItem {

    String getLabel();
}
