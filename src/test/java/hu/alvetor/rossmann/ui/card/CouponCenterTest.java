/*
 * Signs in the demo account and opens the coupon center from the drawer, then works its views
 * against the server: the coupon pager's pages, a coupon card's activate and inactivate buttons,
 * its details screen and the FAQ list. Coupon status is read back through the user API to confirm
 * that the server saw each button press. openCouponCenter waits for both the FAQ and the pager's
 * adapter before laying the window out, because the pager builds its page views only after a
 * layout pass.
 */
package hu.alvetor.rossmann.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;
import hu.alvetor.rossmann.ui.couponcenter.landing.CouponAdapter;
import hu.alvetor.rossmann.ui.main.MainActivity;

/** The coupon center from the drawer: its coupons, activation, a coupon's details and the FAQ. */
public class CouponCenterTest extends CardTestBase {

    @Test
    public void couponsAreActivatedInactivatedAndExplained() throws Exception {
        signIn(DEMO, "Demo1234");
        Activity center = openCouponCenter();
        List<String> texts = shownTexts(center);
        System.out.println("Coupon center shows: " + texts);
        // Passing the texts as the message shows everything that was collected if a coupon or a
        // question is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("20% off hair care", "10% off baby products", "15% off face care",
                "How do I use a coupon?", "Can I use several coupons?")));

        // The first card on the available page is the hair care coupon.
        View hairCare = page(center, 0).getChildAt(0);
        tap(hairCare.findViewById(R.id.button_activate));
        waitFor(() -> hairCare.findViewById(R.id.button_inactivate).isShown());
        assertFalse(hairCare.findViewById(R.id.button_activate).isShown());
        // status(1) reads the server's view: 2 after activation and 1 after inactivation, so the
        // buttons change the server and not just the card.
        assertEquals(2, status(1));
        tap(hairCare.findViewById(R.id.button_inactivate));
        waitFor(() -> hairCare.findViewById(R.id.button_activate).isShown());
        assertEquals(1, status(1));

        tap(hairCare.findViewById(R.id.button_details));
        Activity details = next(center);
        assertEquals(List.of("20% off hair care", "On every hair care product, once."),
                List.of(text(details, R.id.text_title), text(details, R.id.text_description)));
        // Turned, the details screen is made again and shows the same coupon.
        Activity turned = Robolectric.buildActivity(details.getClass(), details.getIntent()).setup().recreate().get();
        assertEquals(List.of("20% off hair care", "On every hair care product, once."),
                List.of(text(turned, R.id.text_title), text(turned, R.id.text_description)));

        // The FAQ opens one answer at a time.
        ViewGroup faq = center.findViewById(R.id.container_faq);
        // The children alternate between question and answer: tapping question 0 shows answer 1,
        // and tapping question 2 hides answer 1 again and shows answer 3.
        tap(faq.getChildAt(0));
        assertTrue(faq.getChildAt(1).isShown());
        tap(faq.getChildAt(2));
        assertFalse(faq.getChildAt(1).isShown());
        assertTrue(((TextView) faq.getChildAt(3)).getText().toString().startsWith("Yes, every active coupon"));
    }

    @Test
    public void usedCouponMovesToTheUsedTab() throws Exception {
        signIn(DEMO, "Demo1234");
        Activity center = openCouponCenter();
        // With no coupon used yet, the used tab is disabled.
        assertFalse(usedTab(center).isEnabled());

        // An active coupon is used by an order of its products.
        ApiManager.getInstance().getUserApi().activateCouponCenterCoupon(2).execute();
        // An order of product 109, placed while coupon 2 is active, is what moves that coupon to
        // the used page.
        placeOrder(109, 1);
        // A fresh coupon center is opened so that its lists load again after the order.
        Activity again = openCouponCenter();
        assertTrue(usedTab(again).isEnabled());
        View used = page(again, 1).getChildAt(0);
        assertEquals("10% off baby products", text(used, R.id.text_title));
        // The used card keeps the activate button, relabelled and disabled.
        assertEquals(again.getString(R.string.button_coupon_used), text(used, R.id.button_activate));
        assertFalse(used.findViewById(R.id.button_activate).isEnabled());
        assertFalse(shownTexts(page(again, 0)).contains("10% off baby products"));
    }

    private static Activity openCouponCenter() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.menu_coupon_center_container));
        Activity center = next(main);
        // Both conditions depend on the server's responses: the FAQ has children and the pager has
        // its adapter. Only then is the layout pass worth running.
        waitFor(() -> ((ViewGroup) center.findViewById(R.id.container_faq)).getChildCount() > 0
                && ((ViewPager) center.findViewById(R.id.pager_coupons)).getAdapter() != null);
        layout(center);
        return center;
    }

    private static View usedTab(Activity center) {
        TabLayout tabs = center.findViewById(R.id.tab_coupons);
        // TabLayout's first child holds the tab views, and index 1 within it is the second tab,
        // the used one.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
    }

    /** A page of the coupon pager: 0 available, 1 used. */
    private static ViewGroup page(Activity center, int position) {
        ViewPager pager = center.findViewById(R.id.pager_coupons);
        // The cast relies on the pager's adapter being the CouponAdapter, which hands back the
        // page view it created for that position.
        return (ViewGroup) ((CouponAdapter) pager.getAdapter()).getObjectAtPosition(position);
    }

    private static int status(int id) throws Exception {
        // The server's coupon list is queried on each call, so the status reflects the latest
        // button press. An unknown id fails the test below.
        for (Coupon coupon : ApiManager.getInstance().getUserApi().getCouponsFromCouponCenter().execute().body().coupons) {
            if (coupon.identifier == id) {
                return coupon.status;
            }
        }
        throw new AssertionError("No coupon " + id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
