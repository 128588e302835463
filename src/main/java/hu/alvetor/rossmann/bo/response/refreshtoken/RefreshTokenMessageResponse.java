/*
 * Message part of a token refresh reply. It adds the new access and refresh tokens and their
 * lifetimes to the fields inherited from MessageResponse, and Gson maps the snake_case JSON keys
 * onto these fields.
 */
package hu.alvetor.rossmann.bo.response.refreshtoken;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

public class RefreshTokenMessageResponse extends MessageResponse
{
	@SerializedName("access_token")
	private String accessToken;

	@SerializedName("access_token_lifetime")
	private int accessTokenLifetimeSeconds;

	@SerializedName("refresh_token")
	private String refreshToken;

	@SerializedName("refresh_token_lifetime")
	private int refreshTokenLifetimeSeconds;


	public String getAccessToken()
	{
		return accessToken;
	}

	public int getAccessTokenLifetimeSeconds()
	{
		return accessTokenLifetimeSeconds;
	}

	public String getRefreshToken()
	{
		return refreshToken;
	}

	public int getRefreshTokenLifetimeSeconds()
	{
		return refreshTokenLifetimeSeconds;
	}
}
