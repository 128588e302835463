/*
 * Scratch card prize history mapped by Gson into a private array, with three views of it.
 * getRewards pairs each prize's count with its name. getCurrentReward builds a RewardItem from the
 * first prize, and getCurrentPrize copies the first prize into a public Prize. Dates are parsed
 * with the minute format first and then the backup format.
 */
package hu.alvetor.rossmann.bo.response.scratchcard;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.RewardItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class ScratchCardRewardsResponse
{
	private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm", Constant.LOCALE_HU);


	// Fail-safe
	private static final DateFormat DATE_TIME_FORMAT_BACKUP = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss", Constant.LOCALE_HU);


	private class ResponsePrize
	{
		/**
		 * The JSON "name" is stored here and later used as the prize name. The JSON "description"
		 * goes to detailedDescription instead.
		 */
		@SerializedName("name")
		private String description;

		private String barcode;

		@SerializedName("description")
		private String detailedDescription;

		@SerializedName("validTo")
		private String validUntilDateTimeFormatted;

		@SerializedName("usedAt")
		private String usedAtDateTimeFormatted;

		private boolean used;

		/**
		 * Boxed, so a missing allCount stays null rather than 0. getRewards passes it through
		 * unchanged.
		 */
		@SerializedName("allCount")
		private Integer count;


		/**
		 * Returns null for a missing or unparsable string instead of throwing, so a RewardItem can
		 * end up with a null date.
		 */
		private Date getValidUntilDateTime()
		{
			if(validUntilDateTimeFormatted == null)
				return null;

			try
			{
				return DATE_TIME_FORMAT.parse(this.validUntilDateTimeFormatted);
			}
			catch(ParseException e)
			{
				try
				{
					return DATE_TIME_FORMAT_BACKUP.parse(this.validUntilDateTimeFormatted);
				}
				catch(ParseException e2)
				{
					return null;
				}
			}
		}

		/**
		 * Same two-format fallback as getValidUntilDateTime, applied to the used-at string.
		 */
		private Date getUsedAtDateTime()
		{
			if(usedAtDateTimeFormatted == null)
				return null;

			try
			{
				return DATE_TIME_FORMAT.parse(this.usedAtDateTimeFormatted);
			}
			catch(ParseException e)
			{
				try
				{
					return DATE_TIME_FORMAT_BACKUP.parse(this.usedAtDateTimeFormatted);
				}
				catch(ParseException e2)
				{
					return null;
				}
			}
		}
	}


	@SerializedName("prizes")
	private ResponsePrize[] allPrizes;


	/**
	 * Returns one pair per prize in array order, with the count first, which may be null. A
	 * missing or empty array gives an immutable empty list.
	 */
	public List<Pair<Integer, String>> getRewards()
	{
		if(allPrizes == null || allPrizes.length == 0)
			return Collections.emptyList();

		List<Pair<Integer, String>> result = new ArrayList<>(allPrizes.length);

		for(ResponsePrize prize : allPrizes)
			result.add(Pair.create(prize.count, prize.description));

		return result;
	}

  /**
   * Chooses the date by state: a used first prize carries its used-at time and an unused one its
   * expiry time. The Boolean repeats the used flag. Returns null when there are no prizes.
   */
  @Nullable
	public Pair<RewardItem, Boolean> getCurrentReward()
	{
		if(allPrizes == null || allPrizes.length == 0)
			return null;

		// expecting: first is the current prize, others are just history
		ResponsePrize currentPrize = allPrizes[0];

		if(currentPrize.used)
			return Pair.create(new RewardItem(currentPrize.description, currentPrize.getUsedAtDateTime()), currentPrize.used);
		else
			return Pair.create(new RewardItem(currentPrize.description, currentPrize.getValidUntilDateTime()), currentPrize.used);
	}


	/**
	 * Copies the raw date strings rather than parsed dates, and Prize formats them later. The JSON
	 * name and description land back in Prize.name and Prize.description.
	 */
	@Nullable
	public Prize getCurrentPrize()
	{
		if(allPrizes == null || allPrizes.length == 0)
			return null;

		// expecting: first is the current prize, others are just history
		ResponsePrize currentPrize = allPrizes[0];

		Prize convertedPrize = new Prize();
		convertedPrize.barcode = currentPrize.barcode;
		convertedPrize.name = currentPrize.description;
		convertedPrize.description = currentPrize.detailedDescription;
		convertedPrize.validTo = currentPrize.validUntilDateTimeFormatted;
		convertedPrize.used = currentPrize.used;
		convertedPrize.usedAt = currentPrize.usedAtDateTimeFormatted;

		return convertedPrize;
	}
}
