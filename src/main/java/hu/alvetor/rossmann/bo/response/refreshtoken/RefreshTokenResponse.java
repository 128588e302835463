/*
 * Outer token refresh reply that wraps the message part.
 */
package hu.alvetor.rossmann.bo.response.refreshtoken;

public class RefreshTokenResponse
{
	private RefreshTokenMessageResponse message;


	public RefreshTokenMessageResponse getMessage()
	{
		return message;
	}

	/**
	 * Success needs a message whose inherited status is exactly "success". A missing message
	 * counts as failure.
	 */
	public boolean isSuccess()
	{
		return message != null && "success".equals(message.status);
	}
}
