/*
 * Replaces whatever fragment is in a container, tagging the new fragment with its class's simple
 * name so that isFragmentHidden can later find it by class. The slide and plain variants also add
 * a back stack entry under that same name, while replaceWithoutBackStack adds none. Every variant
 * commits with commitAllowingStateLoss, which does not throw after the host's state is saved, but
 * that change can be lost if the activity is recreated.
 */
package hu.alvetor.rossmann.bl;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import hu.alvetor.rossmann.R;

public class FragmentManager {

    public static void replaceWithBackStackSlideToLeft(androidx.fragment.app.FragmentManager manager, @IdRes int id, Fragment fragment) {
        // The four animations are enter, exit, pop enter and pop exit, so going forward slides
        // left and pressing back slides the other way.
        manager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(id, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public static void replaceWithBackStackSlideToLeft(androidx.fragment.app.FragmentManager manager, @IdRes int id, Fragment fragment, Bundle arguments) {
        // Arguments are attached before the transaction, so the fragment can read them when it is
        // created.
        fragment.setArguments(arguments);
        replaceWithBackStackSlideToLeft(manager, id, fragment);
    }

    public static void replaceWithBackStack(androidx.fragment.app.FragmentManager manager, @IdRes int id, Fragment fragment) {
        manager.beginTransaction()
                .replace(id, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public static void replaceWithBackStack(androidx.fragment.app.FragmentManager manager, @IdRes int id, Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        replaceWithBackStack(manager, id, fragment);
    }

    public static void replaceWithoutBackStack(androidx.fragment.app.FragmentManager manager, @IdRes int id, Fragment fragment) {
        manager.beginTransaction().replace(id, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public static boolean isFragmentHidden(androidx.fragment.app.FragmentManager manager, Class<? extends Fragment> clazz) {
        Fragment fragment = manager.findFragmentByTag(clazz.getSimpleName());
        // Counts as hidden when no fragment has the tag, when the tagged fragment's class is
        // neither clazz nor a supertype of it, or when that fragment is not visible.
        return fragment == null || !fragment.getClass().isAssignableFrom(clazz) || !fragment.isVisible();
    }

}
