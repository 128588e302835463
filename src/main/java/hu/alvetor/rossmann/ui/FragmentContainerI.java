package hu.alvetor.rossmann.ui;

import androidx.annotation.IdRes;

/**
 * An activity that hosts screens in one fragment container. Fragments use it to put the next
 * screen into their host's container.
 */
public interface FragmentContainerI {

    @IdRes
    int getFragmentContainer();
}
