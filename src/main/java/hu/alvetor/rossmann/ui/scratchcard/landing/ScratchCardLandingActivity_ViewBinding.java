/*
 * Connects ScratchCardLandingActivity to its layout. The constructor looks up each required view
 * by id, stores it in the activity's matching field, and attaches debounced click listeners to two
 * content views that both call onGrandPrizeContentClicked. unbind reverses this by clearing the
 * fields and listeners, and it may succeed only once. The one-argument constructor searches the
 * window's decor view, so the activity's content must already be set.
 */
package hu.alvetor.rossmann.ui.scratchcard.landing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ScratchCardLandingActivity_ViewBinding implements Unbinder {

    /**
     * A null target marks the bindings as already cleared.
     */
    private ScratchCardLandingActivity target;
    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View grandPrizeContent;
    private View whatYouShouldDoContent;

    @UiThread
    public ScratchCardLandingActivity_ViewBinding(final ScratchCardLandingActivity target) {
        // Uses the decor view as the search root, so every view in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScratchCardLandingActivity_ViewBinding(final ScratchCardLandingActivity target, final View view) {
        this.target = target;

        // Each required lookup fails with a message naming the field if the id is missing or the
        // view has a different type.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.scratch_card_landing_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.progressBarBackground = Utils.findRequiredView(view, R.id.scratch_card_landing_progress_bar_background, "field 'progressBarBackground'");
        target.obtainableRewardsTitle = Utils.findRequiredViewAsType(view, R.id.activity_scratch_card_landing_obtainable_rewards_title, "field 'obtainableRewardsTitle'", TextView.class);
        target.obtainableRewardsContainer = Utils.findRequiredViewAsType(view, R.id.activity_scratch_card_landing_obtainable_rewards_content, "field 'obtainableRewardsContainer'", ViewGroup.class);
        target.actionInfo = Utils.findRequiredViewAsType(view, R.id.activity_scratch_card_landing_action_info, "field 'actionInfo'", TextView.class);
        target.actionButton = Utils.findRequiredViewAsType(view, R.id.activity_scratch_card_landing_action_button, "field 'actionButton'", TextView.class);
        target.actionGhostButton = Utils.findRequiredViewAsType(view, R.id.activity_scratch_card_landing_action_ghost_button, "field 'actionGhostButton'", TextView.class);

        View view1;

        view1 = Utils.findRequiredView(view, R.id.activity_scratch_card_landing_grand_prize_content, "method 'onGrandPrizeContentClicked'");
        grandPrizeContent = view1;
        // The debouncing listener ignores a click that arrives right after one it has just
        // handled, so a double tap opens the page once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onGrandPrizeContentClicked();
            }
        });

        view1 = Utils.findRequiredView(view, R.id.activity_scratch_card_landing_what_you_should_do_content, "method 'onGrandPrizeContentClicked'");
        whatYouShouldDoContent = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onGrandPrizeContentClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final ScratchCardLandingActivity target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbar = null;
        target.progressBar = null;
        target.progressBarBackground = null;
        target.obtainableRewardsTitle = null;
        target.obtainableRewardsContainer = null;
        target.actionInfo = null;
        target.actionButton = null;
        target.actionGhostButton = null;

        // Detaching the listeners stops these views from keeping a reference to the activity
        // through target.
        grandPrizeContent.setOnClickListener(null);
        grandPrizeContent = null;
        whatYouShouldDoContent.setOnClickListener(null);
        whatYouShouldDoContent = null;
    }
}
