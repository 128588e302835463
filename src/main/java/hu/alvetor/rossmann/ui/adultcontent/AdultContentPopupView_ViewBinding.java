/*
 * Wires the popup's positive and negative buttons to its click handlers and passes the tapped
 * button to each one. The popup has no bound fields, so unbind only clears the two listeners. Both
 * buttons are required, so a layout missing either id fails at bind time. unbind may run only
 * once.
 */
package hu.alvetor.rossmann.ui.adultcontent;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class AdultContentPopupView_ViewBinding implements Unbinder
{
	private AdultContentPopupView target;

	private View positiveButtonView;
	private View negativeButtonView;

	@UiThread
	public AdultContentPopupView_ViewBinding( AdultContentPopupView target )
	{
		// The popup is its own root, so the view itself is searched for the buttons.
		this( target, target );
	}

	@UiThread
	public AdultContentPopupView_ViewBinding( final AdultContentPopupView target, View source )
	{
		this.target = target;

		View view;
		view = Utils.findRequiredView( source, R.id.button_positive, "method 'onPositiveButtonClick'" );
		positiveButtonView = view;
		// The debouncing listener ignores rapid repeat taps, so one burst of taps reaches the
		// handler once.
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View p0 )
			{
				target.onPositiveButtonClick( p0 );
			}
		} );
		view = Utils.findRequiredView( source, R.id.button_negative, "method 'onNegativeButtonClicked'" );
		negativeButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View p0 )
			{
				target.onNegativeButtonClicked( p0 );
			}
		} );
	}

	@Override
	@CallSuper
	public void unbind()
	{
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		// Clearing the target makes any later unbind throw through the check above.
		this.target = null;

		positiveButtonView.setOnClickListener( null );
		positiveButtonView = null;
		negativeButtonView.setOnClickListener( null );
		negativeButtonView = null;
	}
}
