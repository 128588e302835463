/*
 * Courier delivery slot mapped from JSON by Gson, passable between Android components as a
 * Parcelable and usable as a TimeFrame. Type and status arrive as strings and become enums on each
 * getter call, with UNKNOWN for anything unmatched. The parcel constructor must read in exactly
 * the order writeToParcel writes: id, date, timeFrom, timeTo, type, price, status. Each nullable
 * Integer is preceded by a 1/0 presence byte.
 */
package hu.alvetor.rossmann.bo.response.shipping.getmethod;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.ui.timeframe.TimeFrame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class RossmannShippingTime implements Parcelable, TimeFrame
{
	public enum Type
	{
		UNKNOWN(""),
		NORMAL("Normál"),
		PREMIUM("Prémium"),
		PUFFER("Puffer");

		private String apiString;

		Type(String apiString)
		{
			this.apiString = apiString;
		}

		@NonNull
		public static Type fromApiString(String string)
		{
			for(Type t : values())
			{
				if(t.apiString.equals(string))
					return t;
			}

			return UNKNOWN;
		}
	}

	public enum Status
	{
		UNKNOWN(""),
		INVALID("invalid_status"),
		ACTIVE("active"),
		INACTIVE("inactive"),
		NOT_RECEIVING_ORDERS("does_not_receive_orders"),
		FULL("full");

		private String apiString;

		Status(String apiString)
		{
			this.apiString = apiString;
		}

		@NonNull
		public static Status fromApiString(String string)
		{
			for(Status s : values())
			{
				if(s.apiString.equals(string))
					return s;
			}

			return UNKNOWN;
		}
	}


	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");


	@SerializedName("slot_id")
	private String id;

	private Integer price;

	private String date;

	@SerializedName("time_from")
	private Integer timeFrom;

	@SerializedName("time_to")
	private Integer timeTo;

	private String type;

	private String status;


	public static final Creator<RossmannShippingTime> CREATOR = new Creator<RossmannShippingTime>()
	{
		@Override
		public RossmannShippingTime createFromParcel(Parcel in)
		{
			return new RossmannShippingTime(in);
		}

		@Override
		public RossmannShippingTime[] newArray(int size)
		{
			return new RossmannShippingTime[size];
		}
	};

	RossmannShippingTime(Parcel in)
	{
		id = in.readString();
		date = in.readString();
		// Any presence byte other than 1 means the Integer was null when written.
		if(in.readByte() != 1)
			timeFrom = null;
		else
			timeFrom = in.readInt();
		if(in.readByte() != 1)
			timeTo = null;
		else
			timeTo = in.readInt();
		type = in.readString();
		if(in.readByte() != 1)
			price = null;
		else
			price = in.readInt();
		status = in.readString();
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(date);
		if(timeFrom == null)
			dest.writeByte((byte) 0);
		else
		{
			dest.writeByte((byte) 1);
			dest.writeInt(timeFrom);
		}
		if(timeTo == null)
			dest.writeByte((byte) 0);
		else
		{
			dest.writeByte((byte) 1);
			dest.writeInt(timeTo);
		}
		dest.writeString(type);
		if(price == null)
			dest.writeByte((byte) 0);
		else
		{
			dest.writeByte((byte) 1);
			dest.writeInt(price);
		}
		dest.writeString(status);
	}

	/**
	 * Nothing special such as file descriptors is written, so no content flags are reported.
	 */
	public int describeContents()
	{
		return 0;
	}


	public String getId()
	{
		return id;
	}

	public Type getType()
	{
		return Type.fromApiString(type);
	}

	public Status getStatus()
	{
		return Status.fromApiString(status);
	}

	/**
	 * Hour bounds of the slot as received. Either may be null, and the Parcel code preserves that.
	 */
	public Integer getFirstHour()
	{
		return timeFrom;
	}

	public Integer getLastHour()
	{
		return timeTo;
	}

	/**
	 * Parses the yyyy-MM-dd date string. On a parse failure it logs the error and returns the
	 * current moment instead of null.
	 */
	public Date getDate()
	{
		try
		{
			return DATE_FORMAT.parse(date);
		}
		catch(ParseException e)
		{
			Timber.e(e, "Failed to parse shipping times dates");
			return new Date();
		}
	}

	public Integer getPrice()
	{
		return price;
	}
}
