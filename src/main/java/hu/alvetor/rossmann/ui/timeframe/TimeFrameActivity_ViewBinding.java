/*
 * Connects TimeFrameActivity's annotated fields to views found under a root view, and routes
 * clicks on the save button to onSelectClicked. unbind undoes this by clearing every field and
 * removing the click listener. A second call to unbind throws.
 */
package hu.alvetor.rossmann.ui.timeframe;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class TimeFrameActivity_ViewBinding implements Unbinder {
  private TimeFrameActivity target;

  /**
   * Keeps the save button so unbind can remove its click listener.
   */
  private View view7f0a0544;

  @UiThread
  public TimeFrameActivity_ViewBinding(TimeFrameActivity target) {
    // The one-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeFrameActivity_ViewBinding(final TimeFrameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so every
    // layout this activity uses must contain all these views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dayList = Utils.findRequiredViewAsType(source, R.id.timeframe_daylist, "field 'dayList'", RecyclerView.class);
    target.timeFrameList = Utils.findRequiredViewAsType(source, R.id.timeframe_list, "field 'timeFrameList'", RecyclerView.class);
    target.rossmannCourierTimeFrameList = Utils.findRequiredViewAsType(source, R.id.rossmann_courier_time_frame_list, "field 'rossmannCourierTimeFrameList'", RecyclerView.class);
    target.rossmannCourierPufferTimeFrameList = Utils.findRequiredViewAsType(source, R.id.rossmann_courier_puffer_time_frame_list, "field 'rossmannCourierPufferTimeFrameList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.timeframe_save_selection, "field 'selectButton' and method 'onSelectClicked'");
    target.selectButton = Utils.castView(view, R.id.timeframe_save_selection, "field 'selectButton'", TextView.class);
    view7f0a0544 = view;
    // The debouncing listener suppresses rapid repeated clicks, on top of the button disabling
    // done in onSelectClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
    target.earliestTimesText = Utils.findRequiredViewAsType(source, R.id.text_earliest_times, "field 'earliestTimesText'", TextView.class);
    target.emptyListContainer = Utils.findRequiredView(source, R.id.container_empty_list, "field 'emptyListContainer'");
    target.emptyListTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_list, "field 'emptyListTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeFrameActivity target = this.target;
    // Bindings can be cleared once. TimeFrameActivity calls unbind only from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dayList = null;
    target.timeFrameList = null;
    target.rossmannCourierTimeFrameList = null;
    target.rossmannCourierPufferTimeFrameList = null;
    target.selectButton = null;
    target.earliestTimesText = null;
    target.emptyListContainer = null;
    target.emptyListTextView = null;

    view7f0a0544.setOnClickListener(null);
    view7f0a0544 = null;
  }
}
