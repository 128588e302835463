package hu.alvetor.rossmann.api;

import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.bo.request.cart.UpdateCartRequestBody;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.cart.CartSummaryResponse;
import hu.alvetor.rossmann.bo.response.checkout.PaymentMethodsResponse;
import hu.alvetor.rossmann.bo.response.order.OrderResponse;
import hu.alvetor.rossmann.bo.response.otpsimple.OtpSimpleStartResponse;
import hu.alvetor.rossmann.bo.response.otpsimple.SuccessfulOtpSimplePaymentResponse;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokensResponse;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingMethodResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit service for the cart, checkout and card payment. Paths are relative to the base URL set
 * in ApiManager. The card payment calls live under otp_simple/, which InjectTokenInterceptor
 * passes on without an access token, so the server knows the customer there by the session
 * cookie.
 */
public interface CheckoutApi {

	@GET("cart/summary")
	Call<CartSummaryResponse> getCartSummary();

	/**
	 * The request bodies are sent as JSON, so the access token is added to them as a JSON field.
	 */
	@POST("cart/add")
	Call<BasicResponse> addToCart(@Body AddToCartRequestBody body);

	/**
	 * A quantity of 0 removes the cart item.
	 */
	@POST("cart/update")
	Call<BasicResponse> updateCart(@Body UpdateCartRequestBody body);

	@FormUrlEncoded
	@POST("cart/coupon")
	Call<BasicResponse> useCoupon(@Field("coupon_code") String couponCode);

	/**
	 * Posts to the same path as useCoupon. The remove flag of 1 takes the coupon off the cart.
	 */
	@FormUrlEncoded
	@POST("cart/coupon")
	Call<BasicResponse> removeCoupon(
			@Field("coupon_code") String couponCode,
			@Field("remove") int remove);

	@GET("checkout/shippingMethods")
	Call<ShippingMethodResponse> getShippingMethods();

	/**
	 * The id is a shipping method id, or the slot id of a courier time slot.
	 */
	@FormUrlEncoded
	@POST("checkout/saveShippingMethod")
	Call<BasicResponse> setShippingMethod(@Field("shipping_method") String methodId);

	@FormUrlEncoded
	@POST("checkout/saveShippingMethod")
	Call<BasicResponse> setShippingMethod(
			@Field("shipping_method") String methodId,
			@Field("courier_note") String courierNote);

	@FormUrlEncoded
	@POST("checkout/saveTimeframe")
	Call<BasicResponse> saveTimeframe(
			@Field("shipping_method") String methodId,
			@Field("timeframe") String timeframe);

	@FormUrlEncoded
	@POST("checkout/saveTimeframe")
	Call<BasicResponse> saveTimeframe(
			@Field("shipping_method") String methodId,
			@Field("timeframe") String timeframe,
			@Field("courier_note") String courierNote);

	@FormUrlEncoded
	@POST("checkout/saveDeliveryPoint")
	Call<BasicResponse> setDeliveryPoint(
			@Field("type_id") Integer typeId,
			@Field("point_id") Integer pointId);

	@GET("checkout/paymentMethods")
	Call<PaymentMethodsResponse> getPaymentMethodList();

	/**
	 * The id is a payment method id, such as "aion_simple" or "cashondelivery".
	 */
	@FormUrlEncoded
	@POST("checkout/savePayment")
	Call<BasicResponse> savePayment(@Field("payment_method") String paymentId);

	@FormUrlEncoded
	@POST("checkout/saveGuestContact")
	Call<BasicResponse> postGuestContact(
			@Field("email") String email,
			@Field("firstname") String firstName,
			@Field("lastname") String lastName);

	/**
	 * Places the order from the cart. Both flags must be "1".
	 */
	@FormUrlEncoded
	@POST("checkout/saveOrder")
	Call<OrderResponse> saveOrder(
			@Field("accept-terms") String acceptTerms,
			@Field("accept-privacy") String acceptPrivacy);

	/**
	 * Places the order and answers the URL of the card payment page.
	 */
	@FormUrlEncoded
	@POST("otp_simple/start")
	Call<OtpSimpleStartResponse> startOtpSimplePayment(@Field("accept-terms") String acceptTerms);

	/**
	 * Posts to the same path as startOtpSimplePayment. A register_card of 1 keeps the card for
	 * one-click payments once the payment succeeds.
	 */
	@FormUrlEncoded
	@POST("otp_simple/start")
	Call<OtpSimpleStartResponse> registerOtpSimplePaymentOneClick(
			@Field("register_card") int registerCard,
			@Field("accept-terms") String acceptTerms);

	@FormUrlEncoded
	@POST("otp_simple/oneClick")
	Call<OrderResponse> startOtpSimplePaymentOneClick(
			@Field("token") String token,
			@Field("accept-terms") String acceptTerms);

	/**
	 * The success and cancel calls go to the whole redirect URL that the payment page opened.
	 */
	@GET
	Call<SuccessfulOtpSimplePaymentResponse> otpSimplePaymentSuccess(@Url String redirectUrl);

	@GET
	Call<BasicResponse> cancelOtpSimplePayment(@Url String redirectUrl);

	@GET("otp_simple/tokens")
	Call<OtpSimpleTokensResponse> getOtpSimpleTokens();

	@FormUrlEncoded
	@POST("otp_simple/deleteToken")
	Call<BasicResponse> deleteOtpSimpleToken(@Field("token") String token);
}
