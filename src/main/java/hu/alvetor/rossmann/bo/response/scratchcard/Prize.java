/*
 * Prize record with public fields, filled by Gson or copied by
 * ScratchCardRewardsResponse.getCurrentPrize. Its getters cut the raw date strings down to the
 * day.
 */
package hu.alvetor.rossmann.bo.response.scratchcard;

public class Prize
{
	public String barcode;

	public String name;

	public String description;

	public String validTo;

	public boolean used;

	public String usedAt;


	public String getValidToFormatted()
	{
		return ScratchCardDrawPrizeResponse.formatDate(this.validTo);
	}

	public String getUsedAtFormatted()
	{
		return ScratchCardDrawPrizeResponse.formatDate(this.usedAt);
	}
}
