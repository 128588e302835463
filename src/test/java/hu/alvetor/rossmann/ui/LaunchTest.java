package hu.alvetor.rossmann.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.ui.main.MainActivity;

/**
 * The start: the manifest's launcher activity opens the main screen, whose start page lists the
 * server's bestsellers. Run alone (see README), it prints what the screen shows.
 */
public class LaunchTest extends ShopServerTest {

    /** Starts the activity that an intent names, as the system would, and returns it created and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void launcherOpensStartScreenWithBestsellers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(next);
        RecyclerView bestsellers = main.findViewById(R.id.start_bestseller_list);
        waitFor(() -> bestsellers.getAdapter() != null && bestsellers.getAdapter().getItemCount() > 2);
        bestsellers.measure(0, 0);
        bestsellers.layout(0, 0, 1080, 4000);

        List<String> texts = shownTexts(main.getWindow().getDecorView());
        System.out.println("Start screen shows: " + texts);
        String first = ApiManager.getInstance().getShopApi().getBestSellerItems().execute().body().getProducts().get(0).getTitle();
        assertTrue(texts.toString(), texts.contains(first));
        assertTrue(texts.toString(), texts.contains("Verzió: v2.47.3+261"));
    }
}
