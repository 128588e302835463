/*
 * Binds the start screen's views into StartFragment's fields and wires three views to its click
 * handlers: the scratch-card container, the categories button and the search field. Each click
 * passes through a debouncing listener before reaching the fragment method. unbind clears the
 * fields, detaches the three listeners and may run only once.
 */
package hu.alvetor.rossmann.ui.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class StartFragment_ViewBinding implements Unbinder {
  private StartFragment target;

  /**
   * Kept so unbind can detach the listeners; the search field is held only here because the
   * fragment has no field for it.
   */
  private View scratchCardClickView;
  private View categoriesClickView;
  private View searchClickView;

  @UiThread
  public StartFragment_ViewBinding(final StartFragment target, View source) {
    this.target = target;

    View view;
    target.maintenanceContainer = Utils.findRequiredViewAsType(source, R.id.start_maintenance_container, "field 'maintenanceContainer'", ViewGroup.class);
    target.maintenanceNotificationContent = Utils.findRequiredViewAsType(source, R.id.start_maintenance_notification_content, "field 'maintenanceNotificationContent'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks the view's
    // class and throws, naming the field, if it does not match.
    view = Utils.findRequiredView(source, R.id.start_scratch_card_container, "field 'scratchCardContainer' and method 'onScratchCardClick'");
    target.scratchCardContainer = Utils.castView(view, R.id.start_scratch_card_container, "field 'scratchCardContainer'", ViewGroup.class);
    scratchCardClickView = view;
    // The debouncing listener ignores clicks after the first until the main thread runs the
    // re-enable it posts, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScratchCardClick();
      }
    });
    target.scratchCardSubtitleIconPlaceholder = Utils.findRequiredViewAsType(source, R.id.start_scratch_card_subtitle_icon_placeholder, "field 'scratchCardSubtitleIconPlaceholder'", ViewGroup.class);
    target.scratchCardSubtitleIcon = Utils.findRequiredViewAsType(source, R.id.start_scratch_card_subtitle_icon, "field 'scratchCardSubtitleIcon'", ImageView.class);
    target.scratchCardSubtitle = Utils.findRequiredViewAsType(source, R.id.start_scratch_card_subtitle, "field 'scratchCardSubtitle'", TextView.class);
    target.scratchCardContent = Utils.findRequiredViewAsType(source, R.id.start_scratch_card_content, "field 'scratchCardContent'", TextView.class);
    target.scratchCardAction = Utils.findRequiredViewAsType(source, R.id.start_scratch_card_action, "field 'scratchCardAction'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.start_bestseller_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.start_categories_button, "field 'categoriesButtonTV' and method 'onCategoriesClick'");
    target.categoriesButtonTV = Utils.castView(view, R.id.start_categories_button, "field 'categoriesButtonTV'", TextView.class);
    categoriesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCategoriesClick();
      }
    });
    target.progressBar = Utils.findRequiredView(source, R.id.start_progressbar, "field 'progressBar'");
    target.progressBarBackground = Utils.findRequiredView(source, R.id.start_progressbar_background, "field 'progressBarBackground'");
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.start_search_container, "field 'searchContainer'", ViewGroup.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'versionTextView'", TextView.class);
    // The search field gets only the onSearchClick handler, with no fragment field.
    view = Utils.findRequiredView(source, R.id.start_search_field, "method 'onSearchClick'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StartFragment target = this.target;
    // target doubles as the cleared flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maintenanceContainer = null;
    target.maintenanceNotificationContent = null;
    target.scratchCardContainer = null;
    target.scratchCardSubtitleIconPlaceholder = null;
    target.scratchCardSubtitleIcon = null;
    target.scratchCardSubtitle = null;
    target.scratchCardContent = null;
    target.scratchCardAction = null;
    target.recyclerView = null;
    target.categoriesButtonTV = null;
    target.progressBar = null;
    target.progressBarBackground = null;
    target.searchContainer = null;
    target.versionTextView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    scratchCardClickView.setOnClickListener(null);
    scratchCardClickView = null;
    categoriesClickView.setOnClickListener(null);
    categoriesClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
