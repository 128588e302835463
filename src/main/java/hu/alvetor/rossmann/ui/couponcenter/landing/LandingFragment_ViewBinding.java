/*
 * Fills LandingFragment's bound view fields and fonts for ButterKnife. The constructor looks up
 * the four views by id in the inflated layout and loads two fonts using that layout's context.
 * unbind clears the view fields and may run only once per binding.
 */
package hu.alvetor.rossmann.ui.couponcenter.landing;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.wrapcontentviewpager.WrapContentViewPager;

public class LandingFragment_ViewBinding implements Unbinder {
    private LandingFragment target;

    @UiThread
    public LandingFragment_ViewBinding(LandingFragment target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the id is missing or has another
        // type, so a layout change surfaces at bind time.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.container_content, "field 'contentContainer'", LinearLayoutCompat.class);
        target.faqContainer = Utils.findRequiredViewAsType(source, R.id.container_faq, "field 'faqContainer'", LinearLayoutCompat.class);
        target.couponsTab = Utils.findRequiredViewAsType(source, R.id.tab_coupons, "field 'couponsTab'", TabLayout.class);
        target.couponsPager = Utils.findRequiredViewAsType(source, R.id.pager_coupons, "field 'couponsPager'", WrapContentViewPager.class);

        // Fonts need a context, which is taken from the inflated root view.
        Context context = source.getContext();
        target.lightFont = ResourcesCompat.getFont(context, R.font.proximanova_light);
        target.regularFont = ResourcesCompat.getFont(context, R.font.proximanova_regular);
    }

    @Override
    @CallSuper
    public void unbind() {
        LandingFragment target = this.target;
        // A second unbind throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the two fonts stay assigned.
        target.contentContainer = null;
        target.faqContainer = null;
        target.couponsTab = null;
        target.couponsPager = null;
    }
}
