package hu.alvetor.rossmann.ui;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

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

    @Test
    public void launcherOpensStartScreenWithBestsellers() throws Exception {
        MainActivity main = launch();
        RecyclerView bestsellers = main.findViewById(R.id.start_bestseller_list);
        waitFor(() -> bestsellers.getAdapter() != null && bestsellers.getAdapter().getItemCount() > 2);
        bestsellers.measure(0, 0);
        bestsellers.layout(0, 0, 1080, 4000);

        List<String> texts = shownTexts(main);
        System.out.println("Start screen shows: " + texts);
        String first = ApiManager.getInstance().getShopApi().getBestSellerItems().execute().body().getProducts().get(0).getTitle();
        assertTrue(texts.toString(), texts.contains(first));
        assertTrue(texts.toString(), texts.contains("Verzió: v2.47.3+261"));
    }
}
