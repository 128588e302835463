/*
 * Tests the scratch card flow from the main screen's drawer entry against the test shop server.
 * openLanding taps the entry and waits until the landing shows its info text or its action button.
 * One test plays the card with scratch, then compares the prize shown with the server's current
 * prize. The other test walks the landing's gate: signed out, signed in without a card, and a card
 * below the bronze level.
 */
package hu.alvetor.rossmann.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.scratchcard.Prize;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.RossmannCardActivity;

/** The scratch card from the drawer: who may play, the prizes on offer, playing, and the prize won. */
public class ScratchCardTest extends CardTestBase {

    @Test
    public void cardIsScratchedAndItsPrizeShownAndCopied() throws Exception {
        signIn(DEMO, "Demo1234");
        // Ordering lifts the demo customer's spending so the landing offers a play.
        placeOrder(109, 3);
        MainActivity main = launch();
        Activity landing = openLanding(main);
        List<String> texts = shownTexts(landing);
        System.out.println("Scratch card landing shows: " + texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("50 × 10% off one product", "20 × Free shipping", "5 × Gift lip balm",
                landing.getString(R.string.activity_scratch_card_landing_not_scraped_this_month_info_text), "Scratch now")));

        tap(landing.findViewById(R.id.activity_scratch_card_landing_action_button));
        Activity play = next(landing);
        // The play screen is usable once its progress bar is gone. Layout then gives the overlay a
        // size, which scratch needs for its strokes.
        waitFor(() -> !play.findViewById(R.id.scratch_card_play_progress_bar).isShown());
        layout(play);
        assertFalse(play.findViewById(R.id.activity_scratch_card_alert).isShown());
        scratch(play.findViewById(R.id.activity_scratch_card_overlay));
        // The prize is read from the server after scratching, so the text shown must match
        // whatever the server picked.
        Prize prize = ApiManager.getInstance().getUserApi().getScratchCardRewards("2770000000017").execute().body().getCurrentPrize();
        assertTrue(play.findViewById(R.id.activity_scratch_card_alert).isShown());
        assertEquals("You won: " + prize.name, text(play, R.id.activity_scratch_card_play_barcode_result_content));

        // Later the landing offers the prize won: its barcode, expiry and a code to copy.
        Activity again = openLanding(main);
        // Once played, the same action button reads "See my prize" and opens the prize view.
        assertEquals("See my prize", text(again, R.id.activity_scratch_card_landing_action_button));
        tap(again.findViewById(R.id.activity_scratch_card_landing_action_button));
        Activity view = next(again);
        waitFor(() -> !view.findViewById(R.id.scratch_card_play_progress_bar).isShown());
        layout(view);
        assertEquals("You won: " + prize.name, text(view, R.id.activity_scratch_card_play_barcode_result_content));
        assertEquals("Valid until " + prize.getValidToFormatted(), text(view, R.id.activity_scratch_card_play_expire));
        assertNotNull(((ImageView) view.findViewById(R.id.activity_scratch_card_play_barcode_result)).getDrawable());
        tap(view.findViewById(R.id.button_clipboard));
        ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must place the prize's barcode value as the clip's first item.
        assertEquals(prize.barcode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void landingLeadsToLoginCardRegistrationOrCardByStatus() throws Exception {
        // Dropping the tokens signs the app out, so the landing offers only a log-in action.
        TokenManager.getInstance().discardTokens();
        MainActivity main = launch();
        Activity landing = openLanding(main);
        assertEquals("Log in", text(landing, R.id.activity_scratch_card_landing_action_button));

        signUp("gate@example.com");
        landing = openLanding(main);
        assertEquals(landing.getString(R.string.activity_scratch_card_landing_no_rossmann_plus_card_registered_info_text),
                text(landing, R.id.activity_scratch_card_landing_action_info));
        tap(landing.findViewById(R.id.activity_scratch_card_landing_action_button));
        // Without a card, the action leads to the card screen, where a card is registered.
        assertEquals(RossmannCardActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());

        // A card below the bronze level is shown, not played.
        registerCard("2770000000062");
        landing = openLanding(main);
        assertEquals(landing.getString(R.string.activity_scratch_card_landing_not_vip_member_yet_info_text),
                text(landing, R.id.activity_scratch_card_landing_action_info));
        // Below bronze the play button is hidden, and only the ghost button is used, leading to
        // the card.
        assertFalse(landing.findViewById(R.id.activity_scratch_card_landing_action_button).isShown());
        tap(landing.findViewById(R.id.activity_scratch_card_landing_action_ghost_button));
        Activity card = next(landing);
        waitFor(() -> loaderGone(card));
        assertTrue(shownTexts(card).contains("2770000000062"));
    }

    private static Activity openLanding(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.menu_scratch_card_container));
        Activity landing = next(main);
        // Either view may be the one shown, depending on the customer's state, so either ends the
        // wait.
        waitFor(() -> landing.findViewById(R.id.activity_scratch_card_landing_action_info).isShown()
                || landing.findViewById(R.id.activity_scratch_card_landing_action_button).isShown());
        return landing;
    }

    /** Drags a finger over the card row by row, as a user rubs it off. */
    private static void scratch(View card) {
        // All events share one timestamp; only their positions trace the strokes.
        long time = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Moves in rows 20 pixels apart, from the top edge to the bottom edge inclusive, each from
        // x = 0 to the full width. On a 100-pixel-high view that is six rows: 0, 20, 40, 60, 80
        // and 100.
        for (int y = 0; y <= card.getHeight(); y += 20) {
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight(), 0));
        // Runs the main looper so the screen reacts to the strokes before the caller checks it.
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
