package hu.alvetor.rossmann.ui.addresslist.checkout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/**
 * Binds the activity's toolbar, list, snackbar container and progress views, and routes the add
 * button to onAddClicked. unbind undoes both.
 */
public class CheckoutAddressActivity_ViewBinding implements Unbinder
{
	private CheckoutAddressActivity target;

	private View addressAddView;

	@UiThread
	public CheckoutAddressActivity_ViewBinding( CheckoutAddressActivity target )
	{
		// Views are looked up from the window's decor view, so this can only run after the
		// activity's content view is set.
		this( target, target.getWindow().getDecorView() );
	}

	@UiThread
	public CheckoutAddressActivity_ViewBinding( final CheckoutAddressActivity target, View source )
	{
		this.target = target;

		// Each lookup throws if the id is missing or has another type.
		target.toolbar = Utils.findRequiredViewAsType( source, R.id.toolbar, "field 'toolbar'", Toolbar.class );
		target.recyclerView = Utils.findRequiredViewAsType( source, R.id.address_list, "field 'recyclerView'", RecyclerView.class );
		target.snackbarContainer = Utils.findRequiredViewAsType( source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class );
		target.progressbarBackground = Utils.findRequiredView( source, R.id.progressbar_background, "field 'progressbarBackground'" );
		target.progressBar = Utils.findRequiredView( source, R.id.progressbar, "field 'progressBar'" );
		View view;
		view = Utils.findRequiredView( source, R.id.address_add, "method 'onAddClicked'" );
		addressAddView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View p0 )
			{
				target.onAddClicked();
			}
		} );
	}

	@Override
	@CallSuper
	public void unbind()
	{
		CheckoutAddressActivity target = this.target;
		// Calling unbind a second time is an error, not a no-op.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.toolbar = null;
		target.recyclerView = null;
		target.snackbarContainer = null;
		target.progressbarBackground = null;
		target.progressBar = null;

		// Removing the listener drops the button's reference back to the activity.
		addressAddView.setOnClickListener( null );
		addressAddView = null;
	}
}
