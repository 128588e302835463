package hu.alvetor.rossmann.api;

import hu.alvetor.rossmann.bo.request.FilterRequest;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.bestseller.BestsellerResponse;
import hu.alvetor.rossmann.bo.response.catalogitem.CatalogItemDetailsResponse;
import hu.alvetor.rossmann.bo.response.category.CategoryResponse;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointResponse;
import hu.alvetor.rossmann.bo.response.filter.FilterResponse;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;
import hu.alvetor.rossmann.bo.response.product.ProductResponse;
import hu.alvetor.rossmann.bo.response.productbyean.ProductByEanResponse;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardRewardsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the catalog, deals, leaflets and delivery points. Paths are relative to the
 * base URL set in ApiManager. Paging: count is the page size and offset the start position.
 */
public interface ShopApi {

	@GET("catalog/bestsellers")
	Call<BestsellerResponse> getBestSellerItems();

	/**
	 * Deals of every kind. The three calls below list one kind each.
	 */
	@GET("catalog/deals")
	Call<BestsellerResponse> getAllDeals(@Query("count") int count, @Query("offset") int offset);

	@GET("catalog/deals/normal")
	Call<BestsellerResponse> getNormalDeals(@Query("count") int count, @Query("offset") int offset);

	@GET("catalog/deals/plus")
	Call<BestsellerResponse> getRossmannPlusDeals(@Query("count") int count, @Query("offset") int offset);

	@GET("catalog/deals/baby")
	Call<BestsellerResponse> getBabyCardDeals(@Query("count") int count, @Query("offset") int offset);

	/**
	 * Retrofit drops a null query value, so a null parentId asks for the top-level categories.
	 */
	@GET("catalog/category")
	Call<CategoryResponse> getCategories(@Query("id") String parentId);

	/**
	 * Same path as getCategories, with a page of the category's products.
	 */
	@GET("catalog/category")
	Call<CategoryResponse> getProducts(
			@Query("id") String categoryId,
			@Query("count") int count,
			@Query("offset") int offset);

	@POST("catalog/filter")
	Call<CategoryResponse> getFilteredProducts(@Body FilterRequest filterRequest);

	@GET("catalog/filters")
	Call<FilterResponse> getFilters(@Query("id") String categoryId);

	/**
	 * The caller URL-encodes the id, so it goes into the path as it is.
	 */
	@GET("catalog/item/{id}")
	Call<CatalogItemDetailsResponse> getCatalogItemDetails(@Path(value = "id", encoded = true) String itemId);

	@GET("catalog/product")
	Call<ProductResponse> getProductSummary(@Query("id") Integer productId);

	@GET("catalog/productByEan")
	Call<ProductByEanResponse> getProductByEan(@Query("ean") String ean);

	/**
	 * Answers a bare JSON array: the ids of the shops that have the product in stock.
	 */
	@GET("catalog/availability")
	Call<List<Integer>> getProductAvailabilityBySku(@Query("sku") String sku);

	@FormUrlEncoded
	@POST("catalog/priceAlert")
	Call<BasicResponse> signUpForDiscountAlert(
			@Field("product_id") String productId,
			@Field("email") String email);

	@FormUrlEncoded
	@POST("catalog/stockAlert")
	Call<BasicResponse> signUpForStockAlert(
			@Field("product_id") String productId,
			@Field("email") String email);

	/**
	 * Answers a bare JSON array of leaflets.
	 */
	@GET("leaflet/list")
	Call<List<Leaflet>> getLeaflets();

	@GET("prizegame/obtainable")
	Call<ScratchCardRewardsResponse> getObtainableScratchCardRewards();

	/**
	 * Every delivery point with every point type.
	 */
	@GET("delivery_points/list")
	Call<DeliveryPointResponse> getDeliveryPoints();

	/**
	 * Same path as getDeliveryPoints, limited to the points and the point type of one type name,
	 * such as "rossmann" for the shops.
	 */
	@GET("delivery_points/list")
	Call<DeliveryPointResponse> getTypedDeliveryPoints(@Query("type") String type);
}
