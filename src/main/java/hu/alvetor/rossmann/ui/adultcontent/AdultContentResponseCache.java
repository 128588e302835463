/*
 * Remembers for 24 hours that the user accepted adult content. The acceptance time is stored in
 * the default SharedPreferences and also kept in memory. A single lazily created instance serves
 * every caller, so the in-memory timestamp stays in step with the stored one as long as changes go
 * through it.
 */
package hu.alvetor.rossmann.ui.adultcontent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdultContentResponseCache
{
	private static AdultContentResponseCache instance;
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day; the product fits in an int before it is
	 * widened to long.
	 */
	private static final long ADULT_CONTENT_ACCEPTED_CACHE_TIME_MILLISECONDS = 1000 * 60 * 60 * 24;
	private static final String ADULT_CONTENT_ACCEPTED_TIMESTAMP = "ADULT_CONTENT_ACCEPTED_TIMESTAMP";

	private SharedPreferences preferences;
	private long lastTimeStamp;

	public static AdultContentResponseCache getInstance( Context context )
	{
		if ( instance == null )
		{
			instance = new AdultContentResponseCache( context );
		}
		return instance;
	}

	private AdultContentResponseCache( Context context )
	{
		preferences = PreferenceManager.getDefaultSharedPreferences( context );
		// The value is 0 when nothing has been saved, so the cache reads as expired.
		lastTimeStamp = preferences.getLong( ADULT_CONTENT_ACCEPTED_TIMESTAMP, 0 );
	}

	public boolean hasCachedAcceptedResponse()
	{
		long currentTimeMillis = System.currentTimeMillis();
		// If acceptance was saved at time T, this returns true up to and including T + 86,400,000
		// ms and false after that.
		return lastTimeStamp + ADULT_CONTENT_ACCEPTED_CACHE_TIME_MILLISECONDS >= currentTimeMillis;
	}

	public void saveCachedAcceptedResponse()
	{
		long currentTimeMillis = System.currentTimeMillis();
		// apply writes in the background, so the field is updated here and checks made right
		// afterwards see the new time.
		preferences.edit().putLong( ADULT_CONTENT_ACCEPTED_TIMESTAMP, currentTimeMillis ).apply();
		lastTimeStamp = currentTimeMillis;
	}

	public void removeCachedAcceptedResponse()
	{
		preferences.edit().remove( ADULT_CONTENT_ACCEPTED_TIMESTAMP ).apply();
		// Zero puts the timestamp at the epoch, so hasCachedAcceptedResponse returns false again.
		lastTimeStamp = 0;
	}
}
