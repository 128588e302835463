package hu.alvetor.rossmann.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bl.analytics.FacebookAnalyticsLogger;
import hu.alvetor.rossmann.bl.analytics.FirebaseAnalyticsLogger;

/**
 * Base of the MVP fragments shown inside MainActivity and the other fragment hosts. It hands out
 * the host activity and the analytics loggers, reports the screen name and hides the keyboard.
 */
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    private FirebaseAnalyticsLogger firebaseAnalyticsLogger;
    private FacebookAnalyticsLogger facebookAnalyticsLogger;

    /**
     * The host activity, or null while the fragment is not attached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Created on first use, which must happen while the fragment is attached, and kept for the
     * life of the fragment.
     */
    public FirebaseAnalyticsLogger getFirebaseAnalyticsLogger() {
        if (firebaseAnalyticsLogger == null) {
            firebaseAnalyticsLogger = new FirebaseAnalyticsLogger(requireContext());
        }
        return firebaseAnalyticsLogger;
    }

    public FacebookAnalyticsLogger getFacebookAnalyticsLogger() {
        if (facebookAnalyticsLogger == null) {
            facebookAnalyticsLogger = new FacebookAnalyticsLogger(requireContext());
        }
        return facebookAnalyticsLogger;
    }

    /**
     * Reports the screen under the given name, with this fragment's class as the screen class.
     */
    public void setScreenNameForAnalytics(String screenName) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            getFirebaseAnalyticsLogger().setCurrentScreen(activity, screenName, getClass().getSimpleName());
        }
    }

    /**
     * Closes the soft keyboard of the window this fragment is shown in, if it is open.
     */
    public void hideSoftKeyBoard() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : getView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
