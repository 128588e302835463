package hu.alvetor.rossmann.ui.addresslist;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/**
 * Copies the address row views from the item view into the holder's fields. unbind nulls them all
 * so the holder drops its view references.
 */
public class AddressViewHolder_ViewBinding implements Unbinder
{
	private AddressViewHolder target;

	@UiThread
	public AddressViewHolder_ViewBinding( AddressViewHolder target, View source )
	{
		this.target = target;

		// Each lookup throws if the id is missing or has another type.
		target.name = Utils.findRequiredViewAsType( source, R.id.address_list_item_name, "field 'name'", TextView.class );
		target.city = Utils.findRequiredViewAsType( source, R.id.address_list_item_city, "field 'city'", TextView.class );
		target.street = Utils.findRequiredViewAsType( source, R.id.address_list_item_street, "field 'street'", TextView.class );
		target.defaultLabel = Utils.findRequiredViewAsType( source, R.id.address_list_item_default_label, "field 'defaultLabel'", TextView.class );
		target.radioLayout = Utils.findRequiredView( source, R.id.address_list_item_radio_layout, "field 'radioLayout'" );
		target.radioButton = Utils.findRequiredViewAsType( source, R.id.address_list_item_radiobutton, "field 'radioButton'", RadioButton.class );
		target.edit = Utils.findRequiredView( source, R.id.address_list_item_edit, "field 'edit'" );
		target.remove = Utils.findRequiredView( source, R.id.address_list_item_remove, "field 'remove'" );
	}

	@Override
	@CallSuper
	public void unbind()
	{
		AddressViewHolder target = this.target;
		// Calling unbind a second time is an error, not a no-op.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.name = null;
		target.city = null;
		target.street = null;
		target.defaultLabel = null;
		target.radioLayout = null;
		target.radioButton = null;
		target.edit = null;
		target.remove = null;
	}
}
