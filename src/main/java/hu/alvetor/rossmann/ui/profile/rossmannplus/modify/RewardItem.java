/*
 * Holds a reward's description, its date as already-formatted text, and whether it came from a
 * scratch card. The values are set once by the constructors and only read afterwards.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import hu.alvetor.rossmann.bo.Constant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RewardItem {

	/**
	 * Shared by every instance; it formats dates with a Hungarian-locale pattern of year, full
	 * month name and day.
	 */
	private final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy. MMMM d.", Constant.LOCALE_HU);

	private final String description;
	private final String relatedDateFormatted;

	/**
	 * Whether this reward comes from a scratch card.
	 */
	private final boolean scratchCardReward;

	public RewardItem(final String description, final Date date) {
		// A null date becomes an empty string instead of being formatted.
		this(description, date == null ? "" : DATE_FORMAT.format(date));
	}

	public RewardItem(final String description, final String relatedDateFormatted) {
		// Items built without the flag are never scratch-card rewards.
		this(description, relatedDateFormatted, false);
	}

	public RewardItem(
			final String description,
			final String relatedDateFormatted,
			final boolean scratchCardReward) {
		this.description = description;
		this.relatedDateFormatted = relatedDateFormatted;
		this.scratchCardReward = scratchCardReward;
	}

	public String getDescription() {
		return description;
	}

	public String getRelatedDateFormatted() {
		return relatedDateFormatted;
	}

	public boolean isScratchCardReward() {
		return scratchCardReward;
	}

}
