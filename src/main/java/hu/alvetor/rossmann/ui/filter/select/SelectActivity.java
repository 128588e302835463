/*
 * Shows one list of choices passed in by intent extras and returns that list, with its selection
 * flags, as the activity result. Callers build the intent with getOrderSelectIntent or getIntent.
 * onCreate reads the extras, picks the order, single or multi adapter, and shows the footer only
 * for multi. Single and order adapters submit as soon as a choice is made, while multi waits for
 * the footer buttons. onSubmitClicked puts the list under EXTRA_DATA and the code under
 * EXTRA_CODE.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.filter.OrderItem;
import hu.alvetor.rossmann.bo.response.filter.ResponseFilterItem;
import hu.alvetor.rossmann.bo.response.filter.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends AppCompatActivity {
	public static final String EXTRA_DATA = "result";
	public static final String EXTRA_CODE = "code";
    public static final int SELECT_TYPE_ORDER = -1;
	public static final int SELECT_TYPE_SINGLE = 0;
	public static final int SELECT_TYPE_MULTI = 1;
	private static final String EXTRA_LIST = "list";
    private static final String EXTRA_ORDER_LIST = "order_list";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_SELECT_TYPE = "select_type";
    @BindView(R.id.select_title)
	TextView title;
	@BindView(R.id.select_list)
	RecyclerView recyclerView;
	@BindView(R.id.select_footer_container)
	ViewGroup footerContainer;
	@BindView(R.id.select_footer_shadow)
	ViewGroup footerShadow;
	private Unbinder unbinder;
	private SelectAdapter adapter;
	private String code;

	public static Intent getOrderSelectIntent(Context context, List<OrderItem> items, String title) {
        Intent intent = new Intent(context, SelectActivity.class);
        // putParcelableArrayListExtra needs an ArrayList, so items must be one or the cast throws
        // ClassCastException.
        intent.putParcelableArrayListExtra(EXTRA_ORDER_LIST, (ArrayList<? extends Parcelable>) items);
        intent.putExtra(EXTRA_SELECT_TYPE, SELECT_TYPE_ORDER);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    public static Intent getIntent(Context context, ResponseFilterItem item) {
        Intent intent = new Intent(context, SelectActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_LIST, (ArrayList<? extends Parcelable>) item.getValues());
        intent.putExtra(EXTRA_SELECT_TYPE, item.isMultiselect() ? SELECT_TYPE_MULTI : SELECT_TYPE_SINGLE);
        intent.putExtra(EXTRA_TITLE, item.getName());
		// Only this builder adds a code, so an order selection returns a null code.
		intent.putExtra(EXTRA_CODE, item.getCode());
        return intent;
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the view references bound in onCreate.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		unbinder = ButterKnife.bind(this);

		// Stays empty when EXTRA_LIST is absent, as it is for order selection.
		List<SelectableItem> list = new ArrayList<>();
		int selectType = SELECT_TYPE_SINGLE;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(EXTRA_LIST)) {
				list = intent.getParcelableArrayListExtra(EXTRA_LIST);
			}
            if (intent.hasExtra(EXTRA_ORDER_LIST)) {
                List<OrderItem> orderItems = intent.getParcelableArrayListExtra(EXTRA_ORDER_LIST);
                if(orderItems != null) {
                    adapter = new OrderSelectAdapter(orderItems, () -> onSubmitClicked());
                    setFooterVisibility(false);
                }
            }
			// A missing type means single select.
			if (intent.hasExtra(EXTRA_SELECT_TYPE)) {
				selectType = intent.getIntExtra(EXTRA_SELECT_TYPE, SELECT_TYPE_SINGLE);
			}
			if (intent.hasExtra(EXTRA_TITLE)) {
				title.setText(intent.getStringExtra(EXTRA_TITLE));
			}
			if (intent.hasExtra(EXTRA_CODE)) {
				code = intent.getStringExtra(EXTRA_CODE);
			}
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Order intents carry SELECT_TYPE_ORDER, which neither branch matches, so the
		// OrderSelectAdapter set above is kept.
		if (selectType == SELECT_TYPE_SINGLE) {
			adapter = new SingleSelectAdapter(list, () -> onSubmitClicked());
			setFooterVisibility(false);
		} else if (selectType == SELECT_TYPE_MULTI) {
			adapter = new MultiSelectAdapter(list);
			setFooterVisibility(true);
		}
		recyclerView.setAdapter(adapter);
		// The decorator receives the item count once, at setup.
		recyclerView.addItemDecoration(new SelectItemDecorator(this, adapter.getItemCount()));
	}

	private void setFooterVisibility(boolean visible) {
		footerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The shadow follows the footer's visibility.
		footerShadow.setVisibility(!visible ? View.GONE : View.VISIBLE);
	}

	@OnClick(R.id.select_footer_clear)
	void onClearClicked() {
		// Delegates to the current adapter; the footer holding this button is visible only for
		// multi select.
		adapter.clearSelection();
	}

	@OnClick(R.id.select_footer_button)
	void onSubmitClicked() {
		Intent intent = new Intent();
		// Returns the adapter's own list, whose items were changed in place; it must be an
		// ArrayList for this cast.
		intent.putParcelableArrayListExtra(EXTRA_DATA, (ArrayList<? extends Parcelable>) adapter.getSelectableItems());
		intent.putExtra(EXTRA_CODE, code);
		setResult(RESULT_OK, intent);
		finish();
	}

	@OnClick(R.id.select_close)
	void onClose() {
		// Marks the result canceled and leaves through normal back handling, so no EXTRA_DATA is
		// sent.
		setResult(RESULT_CANCELED);
		onBackPressed();
	}
}
