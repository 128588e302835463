/*
 * Declares the Retrofit description of the customer-account HTTP endpoints: login and
 * registration, profile and password edits, addresses, orders, child records, favourite shops,
 * coupons, newsletter and profiling switches, and prize-game calls. Every method only builds a
 * Call, and nothing goes over the network until the caller executes or enqueues it, for instance
 * through ApiCallTaskManager. Retrofit turns the annotations into requests against the base URL
 * that ApiManager sets, and the Gson converter registered there parses each reply body into the
 * declared response type.
 */
package hu.alvetor.rossmann.api;

import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.babycard.BabyCardResponse;
import hu.alvetor.rossmann.bo.response.babylist.BabyListResponse;
import hu.alvetor.rossmann.bo.response.checkout.AddressResponse;
import hu.alvetor.rossmann.bo.response.checkout.SaveAddressResponse;
import hu.alvetor.rossmann.bo.response.coupon.RossmannPlusCouponResponse;
import hu.alvetor.rossmann.bo.response.couponcenter.CouponListResponse;
import hu.alvetor.rossmann.bo.response.couponcenter.FAQResponse;
import hu.alvetor.rossmann.bo.response.currentrewards.RossmannPlusCurrentRewardsResponse;
import hu.alvetor.rossmann.bo.response.deliverypoint.FavouriteShopListResponse;
import hu.alvetor.rossmann.bo.response.login.LoginResponse;
import hu.alvetor.rossmann.bo.response.order.OrderDetailResponse;
import hu.alvetor.rossmann.bo.response.orderlist.OrderListResponse;
import hu.alvetor.rossmann.bo.response.refreshtoken.RefreshTokenResponse;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardDrawPrizeResponse;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardRewardsResponse;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.bo.response.validator.CardValidatorResponse;
import hu.alvetor.rossmann.bo.response.validator.EmailValidatorResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the base URL path; for
 * example "customer" against a base ending in xmlconnect/ becomes xmlconnect/customer.
 */
public interface UserApi {

	/**
	 * This is a POST with no body, so the session can only be recognised from what the OkHttp
	 * client adds, such as the cookies and token interceptor that ApiManager installs.
	 */
	@POST("customer/loggedIn")
	Call<LoginResponse> getUserStatus();

	@POST("customer/logout")
	Call<BasicResponse> logout();

	@GET("customer")
	Call<UserResponse> getUserData();

	@FormUrlEncoded
	@POST("customer/edit")
	Call<BasicResponse> changePassword(
			@Field("current_password") String oldPassword,
			@Field("password") String newPassword,
			@Field("confirmation") String newPasswordConfirmation,
			@Field("change_password") int changePassword);

	@FormUrlEncoded
	@POST("customer/edit")
	Call<BasicResponse> modifyProfile(
			@Field("firstname") String firstName,
			@Field("lastname") String lastName,
			@Field("email") String email);

	/**
	 * This posts to the same saveRossmannPlusData endpoint as registerRossmannPlusCard, but it
	 * sends no cardnumber field.
	 */
	@FormUrlEncoded
	@POST("customer/saveRossmannPlusData")
	Call<BasicResponse> modifyRossmannPlusCard(
			@Field("postcode") String postalCode,
			@Field("city") String city,
			@Field("street_name") String streetName,
			@Field("street_type") String streetType,
			@Field("street_number") String streetNumber,
			@Field("country") String country,
			@Field("area_code") String areaCode,
			@Field("telephone") String phoneNumber,
			@Field("birthdate") String dateOfBirth);

	@POST("customer/deleteCustomer")
	Call<BasicResponse> removeUser();

	@GET("customer/viewbabylist")
	Call<BabyListResponse> getBabyList();

	@FormUrlEncoded
	@POST("customer/deletebaby")
	Call<BasicResponse> removeBaby(@Field("id") String babyId);

	/**
	 * The id, name, dob and gender values all go as plain strings, so the caller must match
	 * whatever format the server expects.
	 */
	@FormUrlEncoded
	@POST("customer/saveBaby")
	Call<BasicResponse> saveBaby(
			@Field("id") String babyId,
			@Field("name") String babyName,
			@Field("dob") String dob,
			@Field("gender") String gender);

	@GET("customer/viewbabycard")
	Call<BabyCardResponse> getBabyCard();

	/**
	 * Both paging values are ints and are therefore always sent. With pages of ten, offset 20 and
	 * count 10 would ask for the third page.
	 */
	@FormUrlEncoded
	@POST("customer/orderList")
	Call<OrderListResponse> getOrderList(
			@Field("offset") int offset,
			@Field("count") int count);

	@FormUrlEncoded
	@POST("customer/orderDetails")
	Call<OrderDetailResponse> getOrderDetails(@Field("order_id") String orderId);

	@GET("customer/address")
	Call<AddressResponse> getAddress();

	/**
	 * The key street[] is sent literally, brackets included, carrying one string. ep_num is a
	 * boxed Long, so a null code is dropped from the form, while the three int flags are always
	 * present.
	 */
	@FormUrlEncoded
	@POST("customer/saveaddress")
	Call<SaveAddressResponse> saveAddress(
			@Field("id") String addressId,
			@Field("firstname") String firstName,
			@Field("lastname") String lastName,
			@Field("street[]") String street,
			@Field("city") String city,
			@Field("country_id") String country,
			@Field("postcode") String postalCode,
			@Field("area_code") String areaCode,
			@Field("telephone") String phoneNumber,
			@Field("company") String company,
			@Field("vat_id") String taxNumber,
			@Field("ep_name") String packRossmannName,
			@Field("ep_num") Long packRossmannCode,
			@Field("customer_address_type") int customerAddressType,
			@Field("default_billing") int defaultBilling,
			@Field("default_shipping") int defaultShipping);

	@FormUrlEncoded
	@POST("customer/deleteAddress")
	Call<BasicResponse> deleteAddress(@Field("id") String id);

	@FormUrlEncoded
	@POST("customer/forgotPassword")
	Call<BasicResponse> forgotPassword(@Field("email") String emailAddress);

	@FormUrlEncoded
	@POST("customer/isRossmannplusCardAvailable")
	Call<CardValidatorResponse> isRossmannCardValid(@Field("cardnumber") String cardNumber);

	/**
	 * Unlike the other validator, this is a GET, so the address travels URL-encoded in the query
	 * string instead of a form body.
	 */
	@GET("customer/isEmailAvailable")
	Call<EmailValidatorResponse> isEmailValid(@Query("email") String emailAddress);

	@POST("customer/getrossmannpluscoupon")
	Call<RossmannPlusCouponResponse> getRossmannPlusCoupons();

	/**
	 * The hms int goes alongside the recaptcha token and device id. The reply type is the same
	 * LoginResponse that getUserStatus and register return.
	 */
	@FormUrlEncoded
	@POST("customer/login")
	Call<LoginResponse> login(
			@Field("username") String emailAddress,
			@Field("password") String password,
			@Field("device_id") String deviceId,
			@Field("recaptcha-response") String recaptcha,
			@Field("hms") int isHuaweiMobileServiceExists);

	/**
	 * The acceptance, subscription and profiling choices are primitive ints, so they are always in
	 * the form, unlike the String fields, which vanish when null.
	 */
	@FormUrlEncoded
	@POST("customer/save")
	Call<LoginResponse> register(
			@Field("firstname") String firstName,
			@Field("lastname") String lastName,
			@Field("email") String emailAddress,
			@Field("password") String password,
			@Field("confirmation") String passwordAgain,
			@Field("accept-terms") int acceptTerms,
			@Field("is_subscribed") int isSubscribed,
			@Field("enable_profiling") int isProfilingEnabled,
			@Field("recaptcha-response") String recaptcha,
			@Field("hms") int isHuaweiMobileServiceExists);

	/**
	 * This is the same endpoint as modifyRossmannPlusCard, with the cardnumber field added in
	 * front of the address, phone and birthdate fields.
	 */
	@FormUrlEncoded
	@POST("customer/saveRossmannPlusData")
	Call<BasicResponse> registerRossmannPlusCard(
			@Field("cardnumber") String cardNumber,
			@Field("postcode") String postcode,
			@Field("city") String city,
			@Field("street_name") String streetName,
			@Field("street_type") String streetType,
			@Field("street_number") String streetNumber,
			@Field("country") String country,
			@Field("area_code") String areaCode,
			@Field("telephone") String phoneNumber,
			@Field("birthdate") String birthdate);

	/**
	 * Subscribing sends no parameters at all, whereas unsubscribeFromNewsletter names the address
	 * in its form.
	 */
	@POST("newsletter/subscribe")
	Call<BasicResponse> subscribeToNewsletter();

	@FormUrlEncoded
	@POST("newsletter/unsubscribe")
	Call<BasicResponse> unsubscribeFromNewsletter(@Field("email") String emailAddress);

	@POST("profiling/enable")
	Call<BasicResponse> subscribeToProfiling();

	@POST("profiling/disable")
	Call<BasicResponse> unsubscribeFromProfiling();

	/**
	 * All three card calls (prizes, current rewards and draw) pass the card number as the
	 * card_number query parameter. drawPrize is also a plain GET.
	 */
	@GET("prizegame/prizes")
	Call<ScratchCardRewardsResponse> getScratchCardRewards(@Query("card_number") String rossmannPlusCardNumber);

	@GET("vip/list")
	Call<RossmannPlusCurrentRewardsResponse> getRossmannPlusCurrentRewards(@Query("card_number") String rossmannPlusCardNumber);

	@GET("prizegame/draw")
	Call<ScratchCardDrawPrizeResponse> drawPrize(@Query("card_number") String rossmannPlusCardNumber);

	@GET("favorite_shops/list")
	Call<FavouriteShopListResponse> listFavouriteShops();

	/**
	 * shop_id is a primitive int, so saving or deleting always names one shop.
	 */
	@FormUrlEncoded
	@POST("favorite_shops/save")
	Call<BasicResponse> saveFavouriteShop(@Field("shop_id") int shopId);

	@FormUrlEncoded
	@POST("favorite_shops/delete")
	Call<BasicResponse> deleteFavouriteShop(@Field("shop_id") int shopId);

	@GET("customer/getCouponsFromCc")
	Call<CouponListResponse> getCouponsFromCouponCenter();

	/**
	 * Activation and inactivation post the same int id field to two different paths.
	 */
	@FormUrlEncoded
	@POST("customer/activateCouponInCc")
	Call<BasicResponse> activateCouponCenterCoupon(@Field("id") int couponID);

	@FormUrlEncoded
	@POST("customer/inactivateCouponInCc")
	Call<BasicResponse> inactivateCouponCenterCoupon(@Field("id") int couponID);

	/**
	 * Retrofit does not care about annotation order, so this is an ordinary form POST like the
	 * others.
	 */
	@POST("customer/refreshtoken")
	@FormUrlEncoded
	Call<RefreshTokenResponse> refreshToken(@Field("refresh_token") String refreshToken);

	@GET("customer/getQuestionsInCC")
	Call<FAQResponse> getFAQFromCouponCenter();
}
