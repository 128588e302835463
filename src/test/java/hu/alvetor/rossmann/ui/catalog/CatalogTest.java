package hu.alvetor.rossmann.ui.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ExecutorHolder;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;

/**
 * Helpers of the catalog tests: the screen the main activity shows, the rows of its lists and taps
 * on them.
 */
abstract class CatalogTest extends ShopServerTest {

    /** The fragment the main screen shows now. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainactivity_fragment_container);
    }

    /** Waits until the main screen shows a fragment of this type other than the one before. */
    static <F extends Fragment> F opened(MainActivity main, Fragment before, Class<F> type) throws Exception {
        waitFor(() -> shown(main) != before && type.isInstance(shown(main)) && shown(main).getView() != null);
        return type.cast(shown(main));
    }

    /** Waits until the app's network calls have answered and their answers have been shown. */
    static void settle() throws Exception {
        ThreadPoolExecutor network = (ThreadPoolExecutor) ExecutorHolder.getInstance().networkIO();
        waitFor(() -> network.getActiveCount() == 0 && network.getQueue().isEmpty());
    }

    /** Taps the view and lets the main looper run what the tap posted. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out high enough for every row, as when the user scrolls to its end. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the views with this id in the list's rows, in row order. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            View view = row.findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The list's row that shows this text. */
    static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (shownTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("No row shows " + text + " in " + shownTexts((ViewGroup) list));
    }

    /** Starts the screen the activity started for a result. */
    static <A extends Activity> A forResult(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return start(shadowOf(from).peekNextStartedActivityForResult().intent);
    }

    /** The texts the list shows, all rows laid out. */
    static List<String> shownRows(RecyclerView list) {
        rows(list);
        return shownTexts(list);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** The product or category list of a list screen. */
    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.category_list);
    }

    /**
     * Hands the finished screen's result to the main screen, paused meanwhile and then resumed, as
     * the system does when the user comes back.
     */
    static void backWithResult(MainActivity main, Activity finished) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        returnResult(main, finished);
        instrumentation.callActivityOnResume(main);
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the product as a link to it does, and waits until it is loaded. */
    static ProductDetailFragment product(MainActivity main, String id) throws Exception {
        Fragment before = shown(main);
        hu.alvetor.rossmann.bl.FragmentManager.replaceWithBackStack(main.getSupportFragmentManager(),
                R.id.mainactivity_fragment_container, ProductDetailFragment.getInstance(id));
        ProductDetailFragment product = opened(main, before, ProductDetailFragment.class);
        waitFor(() -> !product.getView().findViewById(R.id.container_progress).isShown());
        settle();
        return product;
    }
}
