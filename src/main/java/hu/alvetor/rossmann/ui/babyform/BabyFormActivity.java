/*
 * A form screen for creating a new baby record or editing an existing one (name, gender and birth
 * date), with an optional terms checkbox. The two static factories choose the mode through intent
 * extras: a baby passed as JSON means edit, otherwise a fresh Baby is filled. On save, the fields
 * are checked and each failure is shown beside its field; a valid baby goes to the presenter. The
 * presenter then calls back showProgress, hideProgress, showError or finishWithBabyList, and the
 * last of these returns the updated list to the caller as JSON with RESULT_OK.
 */
package hu.alvetor.rossmann.ui.babyform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.babylist.Baby;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BabyFormActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View
{
	/**
	 * Result extra key; its value is the Gson JSON array written in finishWithBabyList.
	 */
	public static final String EXTRA_BABY_LIST = "EXTRA_BABY_LIST";
	public static final String EXTRA_BABY = "EXTRA_BABY";
	public static final String EXTRA_REQUIRES_ACCEPT_TERMS = "EXTRA_REQUIRES_ACCEPT_TERMS";

	@BindView(R.id.root) View root;
	@BindView(R.id.title_action_bar) TextView title;
	@BindView(R.id.button_boy) Button boyButton;
	@BindView(R.id.button_girl) Button girlButton;
	@BindView(R.id.button_unknown) Button unknownButton;
	@BindView(R.id.edit_name) EditText nameEdit;
	@BindView(R.id.edit_birthdate) EditText birthdateEdit;
	@BindView(R.id.button_save) Button saveButton;
	@BindView(R.id.error_sex) TextView sexError;
	@BindView(R.id.error_birthdate) TextView birthdateError;
	@BindView(R.id.error_name) TextView nameError;
	@BindView(R.id.container_snackbar) ViewGroup snackBarContainer;
	@BindView(R.id.container_progress) View progressContainer;
	@BindView(R.id.container_terms) View termsContainer;
	@BindView(R.id.checkbox_terms) CheckBox termsCheckBox;
	@BindView(R.id.text_revoke_consent) TextView revokeConsentText;

	private Unbinder unbinder;
	private Baby baby;
	/**
	 * The pattern expects a four-digit year, a dot and a space, a two-digit month, a dot and a
	 * space, then a two-digit day; fillForm writes the stored date string into the field
	 * unchanged.
	 */
	private DateFormat birthDateFormat = new SimpleDateFormat( "yyyy. MM. dd", Constant.LOCALE_HU );

	public static Intent getIntentForBabyEdit( Context context, @NonNull Baby baby )
	{
		Intent intent = new Intent( context, BabyFormActivity.class );
		// The baby crosses the intent as a JSON string, and onCreate rebuilds it with
		// Baby.fromJSON.
		intent.putExtra( EXTRA_BABY, baby.toJSON() );
		return intent;
	}

	public static Intent getIntentForNewBaby( Context context, boolean requiresAcceptTerms )
	{
		Intent intent = new Intent( context, BabyFormActivity.class );
		intent.putExtra( EXTRA_REQUIRES_ACCEPT_TERMS, requiresAcceptTerms );
		return intent;
	}

	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_baby_form );
		// Binding must come before fillForm, because its performClick calls rely on the
		// ButterKnife click handlers being attached.
		unbinder = ButterKnife.bind( this );
		clearErrors();

		if ( getIntent().hasExtra( EXTRA_BABY ) )
		{
			String babyAsJson = getIntent().getStringExtra( EXTRA_BABY );
			baby = Baby.fromJSON( babyAsJson );
			fillForm();
			setTitle( R.string.title_baby_form_edit );
			saveButton.setText( R.string.button_baby_form_save_edit );
		} else
		{
			baby = new Baby();
			setTitle( R.string.title_baby_form_new );
			saveButton.setText( R.string.button_baby_form_save_new );
		}
		// The extra is absent when editing, so the default of false hides the terms block and
		// leaves save enabled.
		boolean requiresAcceptTerms = getIntent().getBooleanExtra( EXTRA_REQUIRES_ACCEPT_TERMS, false );
		termsContainer.setVisibility( requiresAcceptTerms ? View.VISIBLE : View.GONE );
		// When terms are required, save stays disabled until onTermsCheckboxChanged sees the box
		// ticked.
		saveButton.setEnabled( !requiresAcceptTerms );
		if ( requiresAcceptTerms )
		{
			setupRevokeConsentText();
		}

		birthdateEdit.addTextChangedListener( new BirthDayTextWatcher( birthdateEdit ) );

		root.requestFocus();
	}

	private void clearErrors()
	{
		nameError.setVisibility( View.INVISIBLE );
		birthdateError.setVisibility( View.INVISIBLE );
		sexError.setVisibility( View.INVISIBLE );
		clearInputFieldErrorFrame( nameEdit );
		clearInputFieldErrorFrame( birthdateEdit );
	}

	private void clearInputFieldErrorFrame( EditText editText )
	{
		editText.setBackgroundResource( R.drawable.background_form_field );
	}

	@Override
	public void setTitle( @StringRes int resId )
	{
		title.setText( resId );
	}

	private void fillForm()
	{
		nameEdit.setText( baby.getName() );
		birthdateEdit.setText( baby.getDateOfBirth() );
		// Gender codes are "1" for girl and "2" for boy, with anything else shown as unknown.
		// performClick goes through onGenderSelected, so exactly one button ends up selected.
		switch ( baby.getGender() )
		{
			case "1":
				girlButton.performClick();
				break;

			case "2":
				boyButton.performClick();
				break;

			default:
				unknownButton.performClick();
				break;
		}
	}

	private void setupRevokeConsentText()
	{
		String text = getString( R.string.text_baby_form_revoke_consent );
		// The braces mark the link text. For "Write to {us} now", the shown text is "Write to us
		// now", start is 9, and end is 12 − 1 = 11 (exclusive), which covers "us".
		Spannable spannable = Spannable.Factory.getInstance().newSpannable( text.replace( "{", "" ).replace( "}", "" ) );
		int startIndexOfLink = text.indexOf( '{' );
		int endIndexOfLink = text.indexOf( '}' ) - 1; // Bracket removed from text.
		// The span expects exactly one '{' that comes before one '}' in the string resource.
		spannable.setSpan( new ClickableSpan()
		{
			@Override
			public void onClick( @NonNull View widget )
			{
				createEmailIntent();
			}

			@Override
			public void updateDrawState( @NonNull TextPaint ds )
			{
				ds.setColor( ContextCompat.getColor( BabyFormActivity.this, R.color.link_color ) );
				ds.setUnderlineText( true );
			}
		}, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		revokeConsentText.setText( spannable );
		revokeConsentText.setMovementMethod( LinkMovementMethod.getInstance() );
	}

	@SuppressLint("QueryPermissionsNeeded")
	private void createEmailIntent()
	{
		Intent intent = new Intent( Intent.ACTION_SENDTO );
		intent.setData( Uri.parse( "mailto:" ) ); // only email apps should handle this
		intent.putExtra( Intent.EXTRA_EMAIL, new String[] { "support@shop.example" } );
		// Without an app that can handle mailto, the tap does nothing instead of throwing
		// ActivityNotFoundException.
		if ( intent.resolveActivity( getPackageManager() ) != null )
		{
			startActivity( intent );
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The unbinder stays null if onCreate never reached the bind call.
		if ( unbinder != null )
		{
			unbinder.unbind();
		}
	}

	@OnClick({R.id.button_girl, R.id.button_boy, R.id.button_unknown})
	void onGenderSelected( Button selected )
	{
		// The three buttons act like a radio group through their selected state, which validation
		// and getGenderFromUIWithoutValidation later read.
		girlButton.setSelected( selected == girlButton );
		boyButton.setSelected( selected == boyButton );
		unknownButton.setSelected( selected == unknownButton );
	}

	@OnCheckedChanged(R.id.checkbox_terms)
	void onTermsCheckboxChanged( boolean isChecked )
	{
		saveButton.setEnabled( isChecked );
	}

	@OnClick(R.id.text_terms)
	void onTermsTextClicked()
	{
		// Tapping the label toggles the box, which in turn fires onTermsCheckboxChanged and
		// updates the save button.
		termsCheckBox.setChecked( !termsCheckBox.isChecked() );
	}

	@OnClick(R.id.button_save)
	void onSaveClicked()
	{
		// Errors are cleared first, so only the failures from this attempt stay visible.
		clearErrors();
		if ( performValidationWithResult() )
		{
			baby.setName( nameEdit.getText().toString() );
			// Validation has already required a selection, so "3" here means the unknown button.
			baby.setGender( getGenderFromUIWithoutValidation() );
			baby.setDateOfBirth( birthdateEdit.getText().toString() );
			presenter.saveBaby( baby );
		}
	}

	private boolean performValidationWithResult()
	{
		// Only emptiness is checked; a name made of spaces passes.
		boolean nameOk = !nameEdit.getText().toString().isEmpty();
		boolean birthDateParsed;
		boolean birthDateAccepted;
		try
		{
			Date birthDate = parseBirthDate();
			birthDateParsed = true;
			birthDateAccepted = isBirthDateInAcceptedRange( birthDate );
		} catch ( Exception e )
		{
			birthDateParsed = false;
			birthDateAccepted = false;
		}
		boolean genderSelected = girlButton.isSelected() || boyButton.isSelected() || unknownButton.isSelected();

		boolean everythingOk = nameOk && genderSelected && birthDateParsed && birthDateAccepted;

		if ( !nameOk )
		{
			nameError.setVisibility( View.VISIBLE );
			setInputFieldErrorFrame( nameEdit );
		}
		if ( !birthDateParsed )
		{
			birthdateError.setText( R.string.text_baby_form_error_birthdate );
			birthdateError.setVisibility( View.VISIBLE );
			setInputFieldErrorFrame( birthdateEdit );
		} else if ( !birthDateAccepted )
		{
			birthdateError.setText( R.string.text_baby_form_error_birthdate_too_old );
			birthdateError.setVisibility( View.VISIBLE );
			setInputFieldErrorFrame( birthdateEdit );
		}
		if ( !genderSelected )
		{
			sexError.setVisibility( View.VISIBLE );
		}
		return everythingOk;
	}

	@NonNull
	private Date parseBirthDate() throws Exception
	{
		String birthDate = birthdateEdit.getText().toString();
		// Strict parsing rejects values such as month 13 instead of rolling them into the next
		// year, and it throws ParseException on text that does not match the pattern, including an
		// empty field.
		birthDateFormat.setLenient( false );
		Date date = birthDateFormat.parse( birthDate );
		return date;
	}

	private boolean isBirthDateInAcceptedRange( Date birthDate )
	{
		Calendar calendar = Calendar.getInstance();
		// The cutoff is the current date three years back.
		calendar.roll( Calendar.YEAR, -3 );
		// Parsed birth dates are at midnight, so the time of day is cleared before comparing.
		calendar.set( Calendar.HOUR_OF_DAY, 0 );
		calendar.set( Calendar.MINUTE, 0 );
		calendar.set( Calendar.SECOND, 0 );
		calendar.set( Calendar.MILLISECOND, 0 );
		// Date.compareTo returns -1, 0 or 1, so result < 1 accepts birth dates on or after the
		// cutoff. A date exactly at the cutoff gives 0 and is accepted; the day before gives 1 and
		// is rejected.
		int result = calendar.getTime().compareTo( birthDate );
		return result < 1;
	}

	private void setInputFieldErrorFrame( EditText editText )
	{
		editText.setBackgroundResource( R.drawable.background_form_field_invalid );
	}

	private String getGenderFromUIWithoutValidation()
	{
		if ( girlButton.isSelected() )
		{
			// These codes match the ones fillForm reads, so an edited baby keeps its gender.
			return "1";
		} else if ( boyButton.isSelected() )
		{
			return "2";
		} else
		{
			return "3";
		}
	}

	@NonNull
	@Override
	public Contract.Presenter createPresenter()
	{
		return new Presenter();
	}

	@OnClick(R.id.button_close)
	void onCloseClicked()
	{
		// The close button behaves exactly like the back key.
		onBackPressed();
	}

	@OnClick(R.id.button_terms)
	void onTOSButtonClicked()
	{
		startActivity( WebInfoActivity.getIntent( this, "https://shop.example/mobileapp/page/index/identifier/baba-aszf" ) );
	}

	@OnClick(R.id.button_privacy)
	void onPrivacyButtonClicked()
	{
		startActivity( WebInfoActivity.getIntent( this, "https://shop.example/mobileapp/page/index/identifier/baba-adatkezeles" ) );
	}

	@Override
	public void showError( String errorMessage )
	{
		SnackBar snackBar = SnackBar.make( snackBarContainer, 0 );
		snackBar.setDismiss().setWarning().setText( errorMessage ).show();
	}

	@Override
	public void showProgress()
	{
		progressContainer.setVisibility( View.VISIBLE );
		// Save is disabled while a request runs, so the form cannot be submitted twice.
		saveButton.setEnabled( false );
	}

	@Override
	public void hideProgress()
	{
		progressContainer.setVisibility( View.GONE );
		saveButton.setEnabled( true );
	}

	@Override
	public void finishWithBabyList( ArrayList<Baby> babies )
	{
		Intent intent = new Intent();
		// The whole list returned by the presenter is serialized, not just this baby, under
		// EXTRA_BABY_LIST.
		String babyArrayAsJson = new Gson().toJson( babies );
		intent.putExtra( EXTRA_BABY_LIST, babyArrayAsJson );
		setResult( Activity.RESULT_OK, intent );
		finish();
	}
}
