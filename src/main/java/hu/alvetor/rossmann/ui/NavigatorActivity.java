package hu.alvetor.rossmann.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import hu.alvetor.rossmann.ui.main.MainActivity;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Entry for deep and app links. It turns the link into one of MainActivity's SCREEN_* routes,
 * starts MainActivity on a fresh back stack and closes itself. It also keeps the title of the last
 * loaded category level, which a child list opened without a title of its own shows.
 *
 * <p>Links it understands (any path segments before the keyword are skipped, so both
 * {@code https://host/product/12} and {@code https://host/xmlconnect/product/12} work):
 * <ul>
 * <li>a {@code url} query parameter: that page in WebInfoActivity ({@code SCREEN_URL}),</li>
 * <li>{@code product/<id>} and {@code category/<id>}, optionally with filters and an order in
 * the query, e.g. {@code category/21?manufacturer=x&order=price-asc}: the item alone above the
 * start screen ({@code SCREEN_APP_LINK}),</li>
 * <li>{@code catalog/<id>} with the same query: the item with its parent categories in the back
 * stack ({@code SCREEN_CATALOG_ITEM}),</li>
 * <li>{@code start}, {@code categories}, {@code leaflet}, {@code shops}, {@code profile},
 * {@code plus} and {@code scratchcard}: those screens,</li>
 * <li>anything else: the start screen.</li>
 * </ul>
 */
public class NavigatorActivity extends AppCompatActivity {

    private static final String QUERY_URL = "url";

    /**
     * Process-wide, so it outlives the screen that stored it.
     */
    private static String parentFragmentTitle;

    public static String getParentFragmentTitle() {
        return parentFragmentTitle;
    }

    public static void setParentFragmentTitle(String title) {
        parentFragmentTitle = title;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri link = getIntent() != null ? getIntent().getData() : null;
        Timber.d("Navigating to link %s", link);
        startActivity(getMainIntent(this, link));
        finish();
    }

    /**
     * The MainActivity intent for a link. A null or unknown link opens the start screen.
     */
    static Intent getMainIntent(Context context, @Nullable Uri link) {
        if (link == null || !link.isHierarchical()) {
            return MainActivity.getIntent(context, MainActivity.SCREEN_START, null, true);
        }

        String pageUrl = link.getQueryParameter(QUERY_URL);
        if (pageUrl != null) {
            // MainActivity decodes the text after "url=" once, so the page URL goes in encoded
            // and nothing else follows it.
            return MainActivity.getIntent(context, MainActivity.SCREEN_URL, QUERY_URL + "=" + Uri.encode(pageUrl), true);
        }

        List<String> segments = link.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            String segment = segments.get(i).toLowerCase(Locale.ROOT);
            String next = i + 1 < segments.size() ? segments.get(i + 1) : null;
            switch (segment) {
                case "product":
                case "category":
                    if (next != null) {
                        return MainActivity.getIntent(context, MainActivity.SCREEN_APP_LINK, getItemId(next, link), true);
                    }
                    break;
                case "catalog":
                    if (next != null) {
                        return MainActivity.getIntent(context, MainActivity.SCREEN_CATALOG_ITEM, getItemId(next, link), true);
                    }
                    break;
                case "start":
                    return MainActivity.getIntent(context, MainActivity.SCREEN_START, null, true);
                case "categories":
                    return MainActivity.getIntent(context, MainActivity.SCREEN_CATEGORY, null, true);
                case "leaflet":
                    return MainActivity.getIntent(context, MainActivity.SCREEN_LEAFLET, null, true);
                case "shops":
                    return MainActivity.getIntent(context, MainActivity.SCREEN_SHOPLIST, null, true);
                case "profile":
                    return MainActivity.getIntent(context, MainActivity.SCREEN_PROFILE_OR_LOGIN, null, true);
                case "plus":
                    return MainActivity.getIntent(context, MainActivity.SCREEN_ROSSMANN_PLUS, null, true);
                case "scratchcard":
                    return MainActivity.getIntent(context, MainActivity.SCREEN_SCRATCH_CARD_LANDING, null, true);
                default:
                    break;
            }
        }
        return MainActivity.getIntent(context, MainActivity.SCREEN_START, null, true);
    }

    /**
     * The catalog item id as the item details call takes it: the id, then "?" and the link's
     * filters and order when it has any, e.g. "21?manufacturer=x&order=price-asc".
     */
    private static String getItemId(String id, Uri link) {
        String query = link.getEncodedQuery();
        return query == null || query.isEmpty() ? id : id + "?" + query;
    }
}
