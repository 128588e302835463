/*
 * A popup layout that inflates the adult-content view into itself and passes clicks on its
 * positive and negative buttons to listeners supplied by its owner. Every constructor ends in
 * initView, so the children exist and the ButterKnife handlers are wired however the view is
 * created. The owner must set both listeners before the buttons can be tapped, because each
 * handler calls its listener directly.
 */
package hu.alvetor.rossmann.ui.adultcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;

public class AdultContentPopupView extends ConstraintLayout
{
	public AdultContentPopupView( Context context )
	{
		super( context );
		initView( context );
	}

	public AdultContentPopupView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		initView( context );
	}

	public AdultContentPopupView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		initView( context );
	}

	private OnClickListener positiveButtonClickListener;
	private OnClickListener negativeButtonClickListener;

	private void initView( Context context )
	{
		// Passing this as the root attaches the inflated children to this layout, which is the
		// tree that ButterKnife.bind then searches for the button ids.
		inflate( getContext(), R.layout.view_popup_adult_content, this );
		ButterKnife.bind( this );
	}

	public void setPositiveButtonClickListener( OnClickListener positiveButtonClickListener )
	{
		this.positiveButtonClickListener = positiveButtonClickListener;
	}

	public void setNegativeButtonClickListener( OnClickListener negativeButtonClickListener )
	{
		this.negativeButtonClickListener = negativeButtonClickListener;
	}

	@OnClick(R.id.button_positive)
	void onPositiveButtonClick( View view )
	{
		// The clicked button is passed through, so the owner's listener receives the button rather
		// than the popup.
		positiveButtonClickListener.onClick( view );
	}

	@OnClick(R.id.button_negative)
	void onNegativeButtonClicked( View view )
	{
		negativeButtonClickListener.onClick( view );
	}
}
