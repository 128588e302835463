/*
 * Unwraps the shop nested under "favorite_shops". getShop returns null when either the wrapper or
 * its shop is missing from the JSON.
 */
package hu.alvetor.rossmann.bo.response.deliverypoint;

import com.google.gson.annotations.SerializedName;

public class FavouriteShopListResponse {

    @SerializedName("favorite_shops")
    private FavoriteShops favoriteShops;

    public DeliveryPoint getShop() {
        return favoriteShops == null ? null : favoriteShops.getShop();
    }

    /**
     * Gson fills this inner class from the wrapper object's "shop" key.
     */
    class FavoriteShops {
        private DeliveryPoint shop;

        public DeliveryPoint getShop() {
            return shop;
        }
    }
}
