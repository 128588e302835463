/*
 * Sends screen views, ecommerce events and app-specific events to Firebase Analytics. Public log
 * methods turn products or promotions into nested parameter bundles through the private
 * getAnalyticsBundle overloads. These overloads wrap per-item bundles from getProductBundle or
 * getCategoryBundle under an items or promotions key before the bundle goes to the one
 * FirebaseAnalytics instance. Prices use the special price when it is set and non-zero, and the
 * currency is fixed to HUF. After a promotion or product list event is sent, setLogged is called
 * on each of its entries.
 */
package hu.alvetor.rossmann.bl.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import hu.alvetor.rossmann.bo.response.category.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalyticsLogger implements IAnalyticsLogger {

    /**
     * Obtained through FirebaseAnalytics.getInstance with the given context and shared by every
     * log call.
     */
    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsLogger(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setCurrentScreen(Activity activity,String name){
        // Uses the activity's simple class name as the screen class, so a MainActivity instance
        // reports MainActivity.
        firebaseAnalytics.setCurrentScreen(activity,name,activity.getClass().getSimpleName());
    }

    public void setCurrentScreen(Activity activity,String name,String className) {
        firebaseAnalytics.setCurrentScreen(activity, name, className);
    }

    //region private functions region

    private Bundle getProductBundle(IAnalyticsProduct product){

        final Integer id = product.getEntityId();
        final String name = product.getName();
        // A special price of 0 is treated as absent and falls back to the regular price. A null
        // result leaves PRICE out of the bundle.
        final Integer price = ((product.getSpecialPriceValue() != null) && (product.getSpecialPriceValue() != 0)) ?
                product.getSpecialPriceValue() : product.getPriceValue();
        final String categories = product.getCategories();
        final Integer qty = product.getQuantity();
        final String manufacturer = product.getManufacturer();
        final String option = product.getOption();
        Bundle params = new Bundle();
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categories);
        params.putString(FirebaseAnalytics.Param.ITEM_BRAND, manufacturer);
        if (price != null)
            params.putDouble(FirebaseAnalytics.Param.PRICE, price);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "HUF");
        if (option != null)
            params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, option);
        // The quantity is taken from the product itself here; getProductBundleWithQuantity can
        // replace it afterwards.
        if (qty != null)
            params.putInt(FirebaseAnalytics.Param.QUANTITY, qty);
        return params;
    }

    private Bundle getProductBundle(IAnalyticsProduct product, @Nullable Integer position){
        Bundle params = getProductBundle(product);
        // INDEX is one-based, so position 0 is logged as 1. A null position leaves INDEX out.
        if (position != null)
            params.putInt(FirebaseAnalytics.Param.INDEX, position + 1);
        return params;
    }

    private Bundle getProductBundleWithQuantity(IAnalyticsProduct product, @Nullable Integer qty){
        Bundle params = getProductBundle(product);
        // A non-null qty overwrites the quantity already copied from the product; null keeps the
        // product's own value.
        if (qty !=null)
            params.putInt(FirebaseAnalytics.Param.QUANTITY, qty);
        return params;
    }

    private Bundle getCategoryBundle(IAnalyticsPromotion item, Integer position){
        final String categories = "";
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, categories);
        // Every category entry gets the same fixed item name, and the promotion id is sent as the
        // creative name.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Screen Categories");
        params.putString(FirebaseAnalytics.Param.CREATIVE_NAME, item.getId());
        // The slot is one-based, so position 2 gives mainscreen-3.
        if (position != null)
            params.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, "mainscreen-" + (position + 1));
        return params;

    }

    private Bundle getAnalyticsBundle(IAnalyticsProduct product, Integer qty){
        Bundle bundle = new Bundle();
        Bundle productBundle = getProductBundleWithQuantity(product,qty);
        // A single product is stored as a nested Bundle under ITEMS, not as the one-element list
        // that the list overloads build.
        bundle.putBundle(FirebaseAnalytics.Param.ITEMS, productBundle);
        return bundle;

    }

    private Bundle getAnalyticsBundle(IAnalyticsProduct product){

        // No quantity override is passed, so the product's own quantity stays in the bundle.
        return getAnalyticsBundle(product, null);

    }

    private Bundle getAnalyticsBundle(IAnalyticsPromotion item, int position){

        Bundle bundle = new Bundle();
        ArrayList<Bundle> items = new ArrayList<>();
        items.add(getCategoryBundle(item, position));
        // A single promotion is still wrapped in a one-element list under the promotions key,
        // matching the multi-promotion overload.
        bundle.putParcelableArrayList("promotions", items);
        return bundle;

    }

    private Bundle getAnalyticsBundle(@Nullable List<? extends IAnalyticsProduct> products, String listName){
        final List<? extends IAnalyticsProduct> newProducts = products;
        Bundle bundle = new Bundle();
        ArrayList<Bundle> items = new ArrayList<>();
        // A null product list yields an empty ITEMS list instead of failing, which covers the
        // nullable argument of logCheckoutStep.
        if (newProducts != null)
            for (IAnalyticsProduct it : newProducts) {
                // The index comes from the item's place in the list found through indexOf, so the
                // first item is logged with INDEX 1.
                items.add(this.getProductBundle(it ,newProducts.indexOf(it)));
            }
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
        // A null list name leaves ITEM_LIST out; the checkout and purchase calls pass null.
        if (listName != null)
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST, listName);
        return bundle;

    }

    private Bundle getAnalyticsBundle(List<IAnalyticsPromotion> items) {

        Bundle bundle = new Bundle();
        ArrayList<Bundle> promotions = new ArrayList<>();
        for (IAnalyticsPromotion item : items) {
            // Slots follow list order, so the first promotion gets mainscreen-1.
            promotions.add(getCategoryBundle(item, items.indexOf(item)));
        }

        bundle.putParcelableArrayList("promotions", promotions);
        return bundle;
    }
    //endregion

    //region search
    public void logSearchResults(List<? extends IAnalyticsProduct> items, String searchTerm) {
        // Search results are always tagged with this fixed list name, whatever the search term is.
        String listname = "WEB_KAT";
        Bundle bundle = getAnalyticsBundle((List<? extends IAnalyticsProduct>) items, listname);
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle);
    }

    //endregion

    //region cart
    @Override
    public void logAddToCart(IAnalyticsProduct item, Integer qty) {
        Bundle bundle = getAnalyticsBundle(item, qty);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }

    public void logRemoveFromCart(IAnalyticsProduct item, Integer qty) {
        Bundle bundle = getAnalyticsBundle(item, qty);
        // Uses a literal event name rather than a FirebaseAnalytics.Event constant. The bundle is
        // built the same way as for adding to the cart.
        firebaseAnalytics.logEvent("remove_from_cart", bundle);
    }
    //endregion

    //region PROMOTION LISTS
    public void logCategoryTap(IAnalyticsPromotion item, int position) {
        Bundle bundle = getAnalyticsBundle(item,position);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logCategoryList(List<IAnalyticsPromotion> items) {
        Bundle bundle = getAnalyticsBundle(items);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        // Entries are marked only after logEvent returns, so an exception while building or
        // sending the bundle leaves them unmarked.
        setPromolistSent(items);
    }

    private void setPromolistSent(List<IAnalyticsPromotion> items) {
        for (IAnalyticsPromotion i : items) {
            i.setLogged();
        }
    }

    public void logProductTap(IAnalyticsProduct item, String listName) {
        Bundle bundle = getAnalyticsBundle(item);
        // A tapped product carries no INDEX, only the list name added here.
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST, listName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    //endregion

    //region LIST VIEW
    private Bundle getProductItemBundle(List<ProductItem> items, String listName){

        Bundle bundle = new Bundle();
        ArrayList<Bundle> products = new ArrayList<>();

        for (ProductItem item : items) {
            // Positions come from each item's own getPosition value rather than from its place in
            // this list.
            products.add(getProductBundle(item,item.getPosition()));
        }
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, products);

        if (listName != null)
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST, listName);

        return bundle;
    }
    public void logProductList(List<ProductItem> items, String listName) {
        Bundle bundle = getProductItemBundle(items, listName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        // As in logCategoryList, the items are marked as logged only after the event is sent.
        setProductlistSent(items);
    }

    private void setProductlistSent(List<ProductItem> items) {
        for (ProductItem i : items) {
            i.setLogged();
        }
    }

    //endregion

    @Override
    public void logProductDetailedView(IAnalyticsProduct product) {
        Bundle bundle = getAnalyticsBundle(product);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

    }

    @Override
    public void logPurchase(List<? extends IAnalyticsProduct> products, String orderId,@Nullable Double value,
                            @Nullable Double taxFee, @Nullable Double shippingFee) {

        Bundle bundle = getAnalyticsBundle((List<? extends IAnalyticsProduct>) products,null);
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Rossmann Android app");
        // Value, tax and shipping are added only when non-null, so unknown amounts are omitted
        // rather than logged as zero.
        if (value != null)
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        if (taxFee != null)
            bundle.putDouble(FirebaseAnalytics.Param.TAX, taxFee);
        if (shippingFee !=null)
            bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shippingFee);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "HUF");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

    }

    private Bundle getSearchSuggestionBundle(String item){
        Bundle bundle = new Bundle();
        bundle.putString("product_search_suggest_term", item);
        return bundle;
    }

    private Bundle getSearchTermBundle(String item){
        Bundle bundle = new Bundle();
        bundle.putString("product_search_term", item);
        return bundle;
    }

    public void logSearchTerm(String item){
        firebaseAnalytics.logEvent("search",getSearchTermBundle(item));
    }

    public void logSearchSuggestTap(String item){
        firebaseAnalytics.logEvent("product_search_suggest_tap",getSearchSuggestionBundle(item));
    }

    public void logUserId(String userId){
        // Sets a user property rather than logging an event, so the value is attached to the
        // events logged after it.
        firebaseAnalytics.setUserProperty("rossmann_user_id",userId);
    }

    public void logRossmannPlusUser(String plusUserNumber){
        firebaseAnalytics.setUserProperty("R_plus_user",plusUserNumber);
    }

    @Override
    public void logUserLogin(String name) {

        // The login name becomes part of the event name: name email gives the event Login_email,
        // with no parameters.
        firebaseAnalytics.logEvent("Login_" + name, null);
    }

    @Override
    public void logScratchCardGamePlayed() {

        firebaseAnalytics.logEvent("scratch_card_game_played",null);
    }

    @Override
    public void logStartCheckout(List<? extends IAnalyticsProduct> products) {

        Bundle bundle = getAnalyticsBundle((List<? extends IAnalyticsProduct>) products,null);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);

    }

    public void logCheckoutStep(int stepNumber, @Nullable List<? extends IAnalyticsProduct> products) {
        Bundle bundle = getAnalyticsBundle(products, null);

        // The step is stored as a long, and the items list is empty when products is null.
        bundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP,stepNumber);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.CHECKOUT_PROGRESS, bundle);
    }

    public void logCheckoutOption(int stepNumber, String Option) {
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP,stepNumber);
        bundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION,Option);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SET_CHECKOUT_OPTION, bundle);
    }

    public void logBarcodeRead(@Nullable ProductItem result) {
        Bundle bundle = new Bundle();

        // A null result is logged as the text no_item_found instead of leaving the parameter out.
        if (result != null){
            bundle.putString("scanned_item",result.getName());
        }
        else{
            bundle.putString("scanned_item","no_item_found");
        }

        firebaseAnalytics.logEvent("scan_bar_code", bundle);
    }

    public void logRegistration(){
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("rossmann_user_reg",bundle);
    }

    public void logRossmannPlusRegistration(){
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("rossmann_plus_card_reg",bundle);
    }

    public void logAddBaby(){
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("rossmann_plus_baby_add",bundle);
    }
    public void logRemoveBaby(){
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("rossmann_plus_baby_remove",bundle);
    }
    public void logStoreSearch(String searchTerm) {
        Bundle bundle = new Bundle();
        bundle.putString("search_term",searchTerm);
        firebaseAnalytics.logEvent("store_location_search",bundle);
    }
    public void logNavigationClick(String storeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("poi_location",storeCode);
        firebaseAnalytics.logEvent("poi_navigation_start",bundle);
    }
    public void logPoiClick(String storeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("poi_location",storeCode);
        firebaseAnalytics.logEvent("poi_tap",bundle);
    }
    public void logPoiMoreClick(String storeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("poi_location",storeCode);
        firebaseAnalytics.logEvent("poi_more_info",bundle);
    }
    public void logMenuClick(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("menu_item_name",name);
        firebaseAnalytics.logEvent("menu_item_tap",bundle);
    }
}
