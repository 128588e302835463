/*
 * Drives the coupon center landing screen. Once its view is created, it asks the presenter for
 * coupons and FAQ entries, then builds a tabbed coupon pager and an accordion of FAQ entries from
 * the replies. It also serves as the adapter's interaction listener: activation requests go to the
 * presenter, and details or section navigation start other activities. Errors and progress changes
 * go to the host activity only when it supports them.
 */
package hu.alvetor.rossmann.ui.couponcenter.landing;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;
import hu.alvetor.rossmann.bo.response.couponcenter.FAQ;
import hu.alvetor.rossmann.ui.IProgressActivity;
import hu.alvetor.rossmann.ui.couponcenter.CouponCenterActivity;
import hu.alvetor.rossmann.ui.couponcenter.CouponDetailsActivity;
import hu.alvetor.rossmann.ui.couponcenter.view.CouponView;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.wrapcontentviewpager.WrapContentViewPager;
import hu.alvetor.rossmann.util.Utils;

import java.util.ArrayList;

public class LandingFragment extends MvpFragment<Contract.View, Contract.Presenter>
        implements CouponAdapter.CouponInteractionListener,
        Contract.View {

    /**
     * ButterKnife sets these fields in onCreateView and clears them in onDestroy.
     */
    @BindView(R.id.container_content) LinearLayoutCompat contentContainer;
    @BindView(R.id.container_faq) LinearLayoutCompat faqContainer;
    @BindView(R.id.pager_coupons) WrapContentViewPager couponsPager;
    @BindView(R.id.tab_coupons) TabLayout couponsTab;

    /**
     * The binding loads these fonts from resources; the FAQ title and content views use them.
     */
    @BindFont(R.font.proximanova_light) Typeface lightFont;
    @BindFont(R.font.proximanova_regular) Typeface regularFont;

    private Unbinder unbinder;

    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_center_landing, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start here, after binding, because their replies write into the bound
        // pager, tab layout and FAQ container, and each request first calls showProgress on this
        // view.
        getPresenter().getCoupons();
        getPresenter().getFAQ();
    }

    @Override
    public void onCouponDetailsRequested(Coupon coupon) {
        startActivity(CouponDetailsActivity.getIntent(getContext(), coupon));
    }

    @Override
    public void onRossmannPlusNavigationRequested() {
        // This opens the main screen at the section named by the key, then finishes the host
        // activity.
        getLifecycleActivity().startActivity(MainActivity.getIntent(getContext(), "SCREEN_ROSSMANN_PLUS"));
        getLifecycleActivity().finish();
    }

    @Override
    public void onCouponActivationRequested(CouponView view, Coupon coupon) {
        // The result comes back through the presenter, which updates this same CouponView
        // directly.
        getPresenter().activateCoupon(view, coupon);
    }

    @Override
    public void onCouponInactivationRequested(CouponView view, Coupon coupon) {
        getPresenter().inactivateCoupon(view, coupon);
    }

    @Override
    public void showCoupons(ArrayList<Coupon> couponList) {
        setupCouponTab(couponList);
    }

    private void setupCouponTab(ArrayList<Coupon> couponList) {
        // A fresh adapter is built from the whole list on each showCoupons call.
        CouponAdapter couponAdapter = new CouponAdapter(couponList, this);
        couponsPager.setAdapter(couponAdapter);
        // With two pages the limit is 1, so the second page stays alive; with one page the value
        // is 0, which ViewPager raises to its default of 1.
        couponsPager.setOffscreenPageLimit(couponAdapter.getCount() - 1);
        // The two listeners keep tab selection and pager position in step in both directions.
        couponsPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(couponsTab));
        couponsTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(couponsPager));

        // Without used coupons only one page exists, so the tab text uses the divider color when
        // unselected and the primary color when selected. The second touchable of the tab strip is
        // then disabled, which needs at least two tab views in the layout.
        if (!couponAdapter.hasUsedCoupons()) {
            couponsTab.setTabTextColors(
                    ContextCompat.getColor(getContext(), R.color.divider_color),
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            couponsTab.getTouchables()
                    .get(1)
                    .setEnabled(false);
        }
    }

    @Override
    public void showFAQ(ArrayList<FAQ> faqList) {
        // Each entry adds a header followed by its hidden content view, and every header except
        // the last gets a bottom separator. For example, three entries add six child views, with
        // separators on the first two headers.
        for(int index = 0; index < faqList.size(); index++) {
            boolean lastItem = index == faqList.size() - 1;
            TextView headerView = createFAQTitleView(faqList.get(index).title);
            View contentView = createFAQContentView(faqList.get(index).content);
            contentView.setVisibility(View.GONE);
            headerView.setBackgroundResource(lastItem ? 0 : R.drawable.background_separator_bottom);
            // Tapping a header toggles its content. Opening one entry first closes any other open
            // entry by replaying a click on its header, so at most one entry is open at a time.
            headerView.setOnClickListener(view -> {
                if(contentView.getVisibility() == View.VISIBLE) {
                    // This is cleared before closing. When another header closes this one through
                    // performClick, that header then records itself as the open one.
                    lastOpenedHeader = null;
                    contentView.setVisibility(View.GONE);
                    headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                    headerView.setBackgroundResource(lastItem ? 0 : R.drawable.background_separator_bottom);
                } else {
                    if (lastOpenedHeader != null && lastOpenedHeader != headerView) {
                        lastOpenedHeader.performClick();
                    }

                    lastOpenedHeader = headerView;

                    contentView.setVisibility(View.VISIBLE);
                    headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                    // An open header drops its separator so it reads as one block with its
                    // content; closing the entry restores the separator unless it is the last
                    // entry.
                    headerView.setBackground(null);
                }
            });
            faqContainer.addView(headerView);
            faqContainer.addView(contentView);
        }
    }

    /**
     * This is the header of the entry currently open, or null when all entries are closed; every
     * header's click handler shares it.
     */
    TextView lastOpenedHeader;

    private TextView createFAQTitleView(String title) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        textView.setMinHeight((int)Utils.convertDpToPx(getContext(), 56));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The first argument adds 6dp of extra line spacing, and the multiplier of 1 leaves normal
        // spacing otherwise.
        textView.setLineSpacing(Utils.convertDpToPx(getContext(), 6), 1);
        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTypeface(regularFont);
        textView.setText(title);
        return textView;
    }

    private View createFAQContentView(String content) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, (int) Utils.convertDpToPx(getContext(), 8),0 ,0);
        textView.setMinHeight((int)Utils.convertDpToPx(getContext(), 56));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setLineSpacing(Utils.convertDpToPx(getContext(), 4), 1);
        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        textView.setTypeface(lightFont);
        // FAQ content arrives as HTML markup, so Html.fromHtml turns it into styled text before
        // display.
        textView.setText(Html.fromHtml(content));

        return textView;
    }

    @Override
    public void showError(String errorMessage) {
        // The instanceof checks also pass over a null activity while detached, so errors are
        // dropped unless the host is a CouponCenterActivity.
        if (getLifecycleActivity() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getLifecycleActivity()).showError(errorMessage);
        }
    }

    @Override
    public void showProgress() {
        // Progress is shown only by hosts that implement IProgressActivity; other hosts ignore the
        // call.
        if (getLifecycleActivity() instanceof IProgressActivity) {
            ((IProgressActivity) getLifecycleActivity()).showProgressBar();
        }
    }

    @Override
    public void hideProgress() {
        if (getLifecycleActivity() instanceof IProgressActivity) {
            ((IProgressActivity) getLifecycleActivity()).hideProgressBar();
        }
    }

    /**
     * The host activity, or null while detached (this fragment extends MvpFragment, not BaseFragment).
     */
    private FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        // This releases the view bindings before the superclass teardown.
        unbinder.unbind();
        super.onDestroy();
    }
}
