/*
 * Lets the user pick a delivery time frame in one of two modes, chosen by the boolean
 * EXTRA_ROSSMANN_COURIER extra. Default mode shows ShippingTime frames with a price map keyed by
 * frame size; courier mode shows RossmannShippingTime frames in two vertical lists split by type.
 * Callers build the launch intent with the getIntent overloads; onCreate binds the views, then
 * setupViews reads the extras and fills the presenter and adapters. Picking a day asks the
 * presenter for that day's frames, picking a frame stores it in the presenter, and the save button
 * calls saveTimeFrame. The result comes back through saveSuccess, showError or
 * showConnectionError.
 */
package hu.alvetor.rossmann.ui.timeframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.timeframe.daylist.Day;
import hu.alvetor.rossmann.ui.timeframe.daylist.DayListAdapter;
import hu.alvetor.rossmann.ui.timeframe.daylist.DaySelectionListener;
import hu.alvetor.rossmann.ui.timeframe.daylist.ListDecorator;
import hu.alvetor.rossmann.ui.timeframe.rossmanncouriertimeframelist.RossmannCourierTimeFrameAdapter;
import hu.alvetor.rossmann.ui.timeframe.rossmanncouriertimeframelist.RossmannCourierTimeFrameSelectionListener;
import hu.alvetor.rossmann.ui.timeframe.timeframelist.DefaultTimeFrameAdapter;
import hu.alvetor.rossmann.ui.timeframe.timeframelist.DefaultTimeFrameSelectionListener;
import hu.alvetor.rossmann.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeFrameActivity
        extends BaseActivity<Contract.View, Contract.Presenter>
        implements Contract.View, DaySelectionListener, DefaultTimeFrameSelectionListener, RossmannCourierTimeFrameSelectionListener {

    /**
     * The public keys are shared with callers. EXTRA_TIMEFRAME carries the incoming selection in
     * courier mode and the chosen frame in the result intent, next to EXTRA_PRICE and
     * EXTRA_METHOD_ID.
     */
    public static final String EXTRA_TIMEFRAME = "selected_timeframe";
    public static final String EXTRA_METHOD_ID = "shipping_method_id";
    public static final String EXTRA_PRICE = "selected_price";
    public static final String EXTRA_ANYTIME = "anytime";
    /**
     * These keys are written only by the getIntent builders below and read back in setupViews and
     * its helpers.
     */
    private static final String EXTRA_TIMEFRAMES = "timeframes";
    private static final String EXTRA_PRICES = "prices";
    private static final String EXTRA_ROSSMANN_COURIER = "rossmann_courier";
    private static final String EXTRA_IS_HOME_DELIVERY_FREE = "is_home_free";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.timeframe_daylist)
    RecyclerView dayList;

    @BindView(R.id.timeframe_list)
    RecyclerView timeFrameList;

    @BindView(R.id.rossmann_courier_time_frame_list)
    RecyclerView rossmannCourierTimeFrameList;

    @BindView(R.id.rossmann_courier_puffer_time_frame_list)
    RecyclerView rossmannCourierPufferTimeFrameList;

    @BindView(R.id.timeframe_save_selection)
    TextView selectButton;

    @BindView(R.id.text_earliest_times)
    TextView earliestTimesText;

    @BindView(R.id.container_empty_list)
    View emptyListContainer;

    @BindView(R.id.text_empty_list)
    TextView emptyListTextView;

    private Unbinder unbinder;

    private DayListAdapter dayAdapter;
    /**
     * Only the adapters for the active mode are created: defaultTimeFrameAdapter in default mode,
     * the two courier adapters in courier mode. The others stay null.
     */
    private DefaultTimeFrameAdapter defaultTimeFrameAdapter;
    private RossmannCourierTimeFrameAdapter rossmannCourierTimeFrameAdapter;
    private RossmannCourierTimeFrameAdapter rossmannCourierPufferTimeFrameAdapter;

    /**
     * Holds the two courier lists, which scroll as one. Filled at the end of setupViews.
     */
    private List<RecyclerView> synchronizedRecyclerViews;
    /**
     * Re-entrancy guard: scrollBy on a sibling fires that sibling's own onScrolled, and this flag
     * stops it echoing the scroll back.
     */
    private boolean isProgrammaticallyScrollingSynchronizedRecyclerViews = false;

    private SelectedTimeLayout selectedTimeLayout;

    /**
     * Writes the selected frame into the given intent under EXTRA_TIMEFRAME and returns that same
     * intent.
     */
    public static Intent getIntent(Intent resultIntent, ShippingTime selectedTimeFrame) {
        resultIntent.putExtra(EXTRA_TIMEFRAME, selectedTimeFrame);
        return resultIntent;
    }

    /**
     * Default-mode launch. No EXTRA_TIMEFRAME is written, so setupTimeFrameViews reads a null
     * incoming selection unless the caller adds one. The HashMap goes in as a Serializable and is
     * read back with getSerializable.
     */
    public static Intent getIntent(Context context,
                                   ArrayList<ShippingTime> timeFrames,
                                   HashMap<Integer, Integer> prices,
                                   boolean isHomeDeliveryFree) {
        Intent intent = new Intent(context, TimeFrameActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_TIMEFRAMES, timeFrames);
        intent.putExtra(EXTRA_PRICES, prices);
        intent.putExtra(EXTRA_IS_HOME_DELIVERY_FREE, isHomeDeliveryFree);
        return intent;
    }

    /**
     * Courier-mode launch. The EXTRA_ROSSMANN_COURIER flag set here is what both setupViews and
     * onDaySelected check to pick the mode.
     */
    public static Intent getIntent(Context context, ArrayList<RossmannShippingTime> rossmannCourierTimeFrames, RossmannShippingTime selectedTimeFrame, boolean isHomeDeliveryFree) {
        Intent intent = new Intent(context, TimeFrameActivity.class);
        intent.putExtra(EXTRA_ROSSMANN_COURIER, true);
        intent.putParcelableArrayListExtra(EXTRA_TIMEFRAMES, rossmannCourierTimeFrames);
        intent.putExtra(EXTRA_TIMEFRAME, selectedTimeFrame);
        intent.putExtra(EXTRA_IS_HOME_DELIVERY_FREE, isHomeDeliveryFree);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // selectedTimeLayout is created in setupViews, so it exists once onCreate has run.
        selectedTimeLayout.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("Timeframe");
        setContentView(R.layout.activity_timeframe);
        // Binding has to come before setupViews, which uses every bound field.
        unbinder = ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Created before either mode is set up, because the selection callbacks run during setup
        // can reach it.
        selectedTimeLayout = new SelectedTimeLayout(this);

        // DAY LIST
        dayList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dayList.addItemDecoration(new ListDecorator(getResources()));

        // TIME LIST
        Intent intent = getIntent();
        // With no intent or no extras, neither mode is set up and all time-frame adapters stay
        // null.
        if (intent != null) {
            Bundle intentBundle = intent.getExtras();
            if (intentBundle != null) {
                if (intentBundle.getBoolean(EXTRA_ROSSMANN_COURIER, false)) {
                    setupRossmannCourierViews(intentBundle);
                } else {
                    setupTimeFrameViews(intentBundle);
                }
            }
        }

        // Built in both modes. In default mode these two lists are never given adapters, so the
        // listeners have nothing to scroll.
        synchronizedRecyclerViews = new ArrayList<>();
        synchronizedRecyclerViews.add(rossmannCourierTimeFrameList);
        synchronizedRecyclerViews.add(rossmannCourierPufferTimeFrameList);

        for (RecyclerView recyclerView : synchronizedRecyclerViews) {
            recyclerView.addOnScrollListener(new SyncOnScrollListener());
        }
    }

    /**
     * Mirrors any scroll of one courier list onto the other. Example: the user drags one list by
     * dy=30. Its listener sets the flag and scrolls the other list by 30. That list's onScrolled
     * sees the flag and does nothing. The flag is then cleared.
     */
    private class SyncOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (!isProgrammaticallyScrollingSynchronizedRecyclerViews) {
                isProgrammaticallyScrollingSynchronizedRecyclerViews = true;
                scrollAll(recyclerView, dx, dy);
                isProgrammaticallyScrollingSynchronizedRecyclerViews = false;
            }
        }
    }

    /**
     * The origin is skipped because it has already moved by dx, dy.
     */
    private void scrollAll(RecyclerView origin, int dx, int dy) {
        for (RecyclerView recyclerView : synchronizedRecyclerViews) {
            if (!recyclerView.equals(origin)) {
                recyclerView.scrollBy(dx, dy);
            }
        }
    }

    /**
     * The presenter receives the frames, prices and incoming selection before any adapter is
     * built. The time-frame adapter starts empty and is filled per day through updateTimeFrameList
     * in onDaySelected.
     */
    private void setupTimeFrameViews(Bundle intentBundle) {
        setTitle(R.string.timeframe_title);

        ArrayList<ShippingTime> timeFrames = intentBundle.getParcelableArrayList(EXTRA_TIMEFRAMES);
        ShippingTime selectedTimeFrame = intentBundle.getParcelable(EXTRA_TIMEFRAME);
        // Unchecked cast: the extra is trusted to be the Integer-to-Integer HashMap put in by
        // getIntent.
        Map<Integer, Integer> prices = (Map<Integer, Integer>) intentBundle.getSerializable(EXTRA_PRICES);

        Contract.Presenter presenter = getPresenter();
        presenter.setTimeFrames(timeFrames);
        presenter.setPrices(prices);
        presenter.setSelectedTimeFrame(selectedTimeFrame);

        dayAdapter = new DayListAdapter(new ArrayList<>(timeFrames), this);
        dayList.setAdapter(dayAdapter);

        // The same prices map is read back via getTimeFramePrices in onDefaultTimeFrameSelected.
        defaultTimeFrameAdapter = new DefaultTimeFrameAdapter(new ArrayList<>(), prices, this);
        timeFrameList.setLayoutManager(new LinearLayoutManager(this));
        timeFrameList.addItemDecoration(new hu.alvetor.rossmann.ui.timeframe.timeframelist.ListDecorator(this));
        timeFrameList.setAdapter(defaultTimeFrameAdapter);
        timeFrameList.setVisibility(View.VISIBLE);

        // onDaySelected clears the presenter's selection, so the incoming selection is applied
        // again after the first day is selected, not before.
        dayAdapter.performSelectionOnIndex(0);
        onDefaultTimeFrameSelected(selectedTimeFrame);
    }

    /**
     * Both courier adapters get the full list but different type sets: the first NORMAL and
     * PREMIUM, the second PUFFER. As in default mode, the incoming selection is applied after the
     * first day is selected.
     */
    private void setupRossmannCourierViews(Bundle intentBundle) {
        setTitle(R.string.checkout_rossmann_courier_title);

        ArrayList<RossmannShippingTime> rossmannCourierTimeFrames = intentBundle.getParcelableArrayList(EXTRA_TIMEFRAMES);
        RossmannShippingTime selectedTimeFrame = intentBundle.getParcelable(EXTRA_TIMEFRAME);

        Contract.Presenter presenter = getPresenter();
        presenter.setRossmannCourierTimeFrames(rossmannCourierTimeFrames);
        presenter.setSelectedTimeFrame(selectedTimeFrame);

        dayAdapter = new DayListAdapter(new ArrayList<>(rossmannCourierTimeFrames), this);
        dayList.setAdapter(dayAdapter);

        rossmannCourierTimeFrameAdapter =
                new RossmannCourierTimeFrameAdapter(rossmannCourierTimeFrames, this, RossmannShippingTime.Type.NORMAL, RossmannShippingTime.Type.PREMIUM);
        rossmannCourierTimeFrameList.setLayoutManager(new LinearLayoutManager(this));
        rossmannCourierTimeFrameList.addItemDecoration(new hu.alvetor.rossmann.ui.timeframe.timeframelist.ListDecorator(this));
        rossmannCourierTimeFrameList.setAdapter(rossmannCourierTimeFrameAdapter);
        rossmannCourierTimeFrameList.setVisibility(View.VISIBLE);

        rossmannCourierPufferTimeFrameAdapter = new RossmannCourierTimeFrameAdapter(rossmannCourierTimeFrames, this, RossmannShippingTime.Type.PUFFER);
        rossmannCourierPufferTimeFrameList.setLayoutManager(new LinearLayoutManager(this));
        rossmannCourierPufferTimeFrameList.addItemDecoration(new hu.alvetor.rossmann.ui.timeframe.timeframelist.ListDecorator(this));
        rossmannCourierPufferTimeFrameList.setAdapter(rossmannCourierPufferTimeFrameAdapter);
        rossmannCourierPufferTimeFrameList.setVisibility(View.VISIBLE);

        dayAdapter.performSelectionOnIndex(0);
        onRossmannCourierTimeFrameSelected(selectedTimeFrame);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @NonNull
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    /**
     * The button is disabled so a save cannot start twice. It is enabled again by showError or
     * showConnectionError; saveSuccess finishes the screen instead.
     */
    @OnClick(R.id.timeframe_save_selection)
    void onSelectClicked() {
        selectButton.setEnabled(false);
        getPresenter().saveTimeFrame();
    }

    /**
     * The save button is enabled only while a frame is selected.
     */
    @Override
    public void showSelectedTimeFrame(@Nullable TimeFrame selectedTimeFrame) {
        if (selectedTimeFrame != null) {
            selectedTimeLayout.show(selectedTimeFrame);
            selectButton.setEnabled(true);
        } else {
            selectedTimeLayout.hide();
            selectButton.setEnabled(false);
        }
    }

    /**
     * Default-mode result: the frame, the price to display and the shipping method id, returned
     * with RESULT_OK.
     */
    @Override
    public void saveSuccess(ShippingTime selectedTimeFrame, Integer shippingCostToDisplay, String shippingMethodId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_TIMEFRAME, selectedTimeFrame);
        resultIntent.putExtra(EXTRA_PRICE, shippingCostToDisplay);
        resultIntent.putExtra(EXTRA_METHOD_ID, shippingMethodId);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Courier-mode result carries only the chosen frame.
     */
    @Override
    public void saveSuccess(RossmannShippingTime selectedTimeFrame) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_TIMEFRAME, selectedTimeFrame);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void showError(String errorMessage) {
        // An empty message shows no toast, but the button is still enabled again so the user can
        // retry.
        if (!errorMessage.isEmpty()) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }

        selectButton.setEnabled(true);
    }

    /**
     * The button is enabled before ConnectionProblemActivity opens, so the save can be retried on
     * return.
     */
    @Override
    public void showConnectionError() {
        selectButton.setEnabled(true);

        Intent problemIntent = new Intent(this, ConnectionProblemActivity.class);
        startActivity(problemIntent);
    }

    /**
     * The previous selection is read before it is cleared so the adapters can receive it with the
     * new day's frames. The presenter holds no selection until the user or setup picks one. The
     * heading names the day de-capitalized, formatted into the earliest-time string.
     */
    @Override
    public void onDaySelected(Day day) {
        Contract.Presenter presenter = getPresenter();
        TimeFrame previouslySelectedTimeFrame = presenter.getSelectedTimeFrame();
        presenter.setSelectedTimeFrame(null);
        Calendar date = Calendar.getInstance();
        date.setTime(day.date);
        String dayTitle = Utils.deCapitalizeText(Utils.getCommonalizedDayNameFromCalendar(this, date));
        earliestTimesText.setText(String.format(getString(R.string.checkout_shipping_timeframe_earliest_time), dayTitle));

        // The mode is read again from the intent, not kept in a field.
        boolean isRossmannCourier = getIntent() != null && getIntent().getBooleanExtra(EXTRA_ROSSMANN_COURIER, false);

        // On a day without frames, both courier lists are hidden and the empty-state text is
        // shown. Otherwise the heading and both lists are shown.
        if (isRossmannCourier) {
            List<RossmannShippingTime> timeFrames = presenter.getRossmannCourierTimeFramesForDay(day.date);
            if (timeFrames.size() > 0) {
                earliestTimesText.setVisibility(View.VISIBLE);
                rossmannCourierTimeFrameList.setVisibility(View.VISIBLE);
                rossmannCourierPufferTimeFrameList.setVisibility(View.VISIBLE);
                emptyListContainer.setVisibility(View.GONE);
            } else {
                earliestTimesText.setVisibility(View.GONE);
                emptyListTextView.setText(R.string.timeframe_empty_rossmann_courier);
                rossmannCourierTimeFrameList.setVisibility(View.GONE);
                rossmannCourierPufferTimeFrameList.setVisibility(View.GONE);
                emptyListContainer.setVisibility(View.VISIBLE);
            }
            // Both courier adapters receive the same day list and previous selection. Each was
            // built with its own type set. The cast holds because in this mode the presenter is
            // only given RossmannShippingTime selections.
            rossmannCourierTimeFrameAdapter.updateTimeFrameList(timeFrames, (RossmannShippingTime) previouslySelectedTimeFrame);
            rossmannCourierPufferTimeFrameAdapter.updateTimeFrameList(timeFrames, (RossmannShippingTime) previouslySelectedTimeFrame);
        } else {
            // In default mode the earliest-times heading stays hidden whether or not the day has
            // frames.
            List<ShippingTime> timeFrames = presenter.getTimeFramesOfDay(day.date);
            if (timeFrames.size() > 0) {
                earliestTimesText.setVisibility(View.GONE);
                timeFrameList.setVisibility(View.VISIBLE);
                emptyListContainer.setVisibility(View.GONE);
            } else {
                earliestTimesText.setVisibility(View.GONE);
                emptyListTextView.setText(R.string.timeframe_empty_courier);
                timeFrameList.setVisibility(View.GONE);
                emptyListContainer.setVisibility(View.VISIBLE);
            }
            // The cast holds because default mode only stores ShippingTime selections.
            defaultTimeFrameAdapter.updateTimeFrameList(timeFrames, (ShippingTime) previouslySelectedTimeFrame);
        }
    }

    /**
     * Stores the chosen frame in the presenter. Also called once from setupTimeFrameViews with the
     * incoming frame, which may be null.
     */
    @Override
    public void onDefaultTimeFrameSelected(ShippingTime selectedTimeFrame) {
        getPresenter().setSelectedTimeFrame(selectedTimeFrame);

        // A null selection skips the price override. The price is looked up by frame size: with
        // prices {2: 990} and a frame of size 2, the layout shows 990. A size missing from the map
        // yields null, which keeps the frame's own price.
        if (selectedTimeFrame != null) {
            selectedTimeLayout.overridePrice(defaultTimeFrameAdapter.getTimeFramePrices().get(selectedTimeFrame.getSize()));
        }
    }

    @Override
    public void onRossmannCourierTimeFrameSelected(RossmannShippingTime selectedTimeFrame) {
        // Both adapters receive the same selection, keeping the two courier lists in step before
        // the presenter is updated.
        rossmannCourierTimeFrameAdapter.updateSelection(selectedTimeFrame);
        rossmannCourierPufferTimeFrameAdapter.updateSelection(selectedTimeFrame);
        getPresenter().setSelectedTimeFrame(selectedTimeFrame);
    }
}
