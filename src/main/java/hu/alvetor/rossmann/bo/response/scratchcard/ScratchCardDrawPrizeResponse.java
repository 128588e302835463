/*
 * Reply to a prize draw, carrying one Prize beside the BasicResponse fields. It also holds the
 * shared helper that Prize uses to show its dates as day only.
 */
package hu.alvetor.rossmann.bo.response.scratchcard;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.BasicResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class ScratchCardDrawPrizeResponse extends BasicResponse
{
	private static final  DateFormat DATE_TIME_FORMAT_V1 = new SimpleDateFormat("yyyy.MM.dd HH:mm", Constant.LOCALE_HU);
	private static final  DateFormat DATE_TIME_FORMAT_V2 = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss", Constant.LOCALE_HU);

	@SerializedName("prize")
	public Prize prize;


	/**
	 * First tries the minute format, then the seconds format with a dot after the day. Either way
	 * the result is reduced to yyyy.MM.dd, so an input in the second form fails the first parser
	 * and is then cut to its day part. A null or unparsable input gives an empty string.
	 */
	static String formatDate(String validTo)
	{
		String formattedDate = "";
		if(validTo != null)
		{
			DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

			try {
				Date parsed = ScratchCardDrawPrizeResponse.DATE_TIME_FORMAT_V1.parse(validTo);
				if(parsed != null)
					formattedDate = dateFormat.format(parsed);
			}
			catch (ParseException e) {
				try {
					Date parsed = ScratchCardDrawPrizeResponse.DATE_TIME_FORMAT_V2.parse(validTo);
					if(parsed != null)
						formattedDate = dateFormat.format(parsed);
				}
				catch (ParseException e2) {
					Timber.e(e);
				}
			}
		}

		return formattedDate;
	}
}
