/*
 * Shows a prompt asking the user to rate the app, then either opens the store page or just closes.
 * A caller builds the launch intent with getIntent, and its two extras choose the greeting text
 * and the cancel button label in onCreate. Opening the screen records the time of asking in
 * PrefManager, and choosing the store records that the user clicked. View fields are bound after
 * setContentView and released in onDestroy.
 */
package hu.alvetor.rossmann.ui.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.BaseActivity;

public class RateAppActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

	private Unbinder unbinder;
	@BindView(R.id.activity_rate_invocation) TextView invocation;
	@BindView(R.id.activity_rate_cancel) TextView cancel;

	private static final String EXTRA_DISPLAY_NAME = "displayName";
	private static final String EXTRA_SCREEN_TO_NAVIGATE = "screenToNavigate";

	/**
	 * Both extras are always put, possibly as null. onCreate treats a null or empty display name
	 * the same as an absent one, and a null screen value the same as any non-matching one.
	 */
	public static Intent getIntent(Context context, String displayName, String screenToNavigate) {
		Intent intent = new Intent(context, RateAppActivity.class);
		intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
		intent.putExtra(EXTRA_SCREEN_TO_NAVIGATE, screenToNavigate);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenNameForAnalytics("OpinionForm");
		setContentView(R.layout.activity_rate_app);
		// Binding must follow setContentView so the ids resolve; the unbinder is kept for
		// onDestroy.
		unbinder = ButterKnife.bind(this);

		// Stamped on every onCreate, which also runs when the activity is recreated.
		PrefManager.getInstance().setRateAppLastTimeAskedToNow();

		Intent intent = getIntent();
		// Only the exact value SCREEN_START swaps the cancel label; any other value, or none,
		// keeps the layout's text.
		if (intent.hasExtra(EXTRA_SCREEN_TO_NAVIGATE)
				&& "SCREEN_START".equals(intent.getStringExtra(EXTRA_SCREEN_TO_NAVIGATE))) {
			cancel.setText(R.string.activity_rate_to_start_screen_button_text);
		}

		// A non-empty name is formatted into the invocation string; a null or empty name falls
		// back to the generic text.
		if (intent.hasExtra(EXTRA_DISPLAY_NAME)) {
			String displayName = intent.getStringExtra(EXTRA_DISPLAY_NAME);
			if (TextUtils.isEmpty(displayName)) {
				invocation.setText(R.string.activity_rate_fallback_invocation);
			} else {
				invocation.setText(getString(R.string.activity_rate_invocation, displayName));
			}
		} else {
			invocation.setText(R.string.activity_rate_fallback_invocation);
		}
	}

	@Override
	protected void onDestroy() {
		// Guards against onDestroy running before bind has set the unbinder.
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}

	@NonNull
	@Override
	public Contract.Presenter createPresenter() {
		return new Presenter();
	}

	@OnClick(R.id.activity_rate_to_google_play)
	public void onToGooglePlayClick() {
		PrefManager.getInstance().setRateAppClicked();
		// If no app can handle the primary store URI, the fallback URI is opened instead.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Constant.URI_GOOGLE_PLAY));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Constant.URI_FALLBACK_GOOGLE_PLAY));
		}
		// The prompt closes once either store intent has been started.
		finish();
	}

	@OnClick(R.id.activity_rate_cancel)
	public void onCancelClick() {
		finish();
	}
}
