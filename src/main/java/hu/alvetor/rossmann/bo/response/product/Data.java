/*
 * Product detail record filled by Gson from JSON, exposing display, stock, price and analytics
 * data through IPricedProduct and IAnalyticsProduct. Price calls are passed straight to the nested
 * Price object, while flags arriving as Integer 0/1 values become booleans after null checks.
 * Nested wrappers for images, danger icons, options and inventory are unwrapped here with
 * fallbacks such as empty strings, empty lists or a default quantity of 50. tempOptions is the
 * only field changed after parsing, through setTempOptions, and getOption reads it back.
 */
package hu.alvetor.rossmann.bo.response.product;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bl.analytics.IAnalyticsProduct;
import hu.alvetor.rossmann.bo.response.IPricedProduct;
import hu.alvetor.rossmann.bo.response.Icon;
import hu.alvetor.rossmann.bo.response.Price;
import hu.alvetor.rossmann.bo.response.product.gallery.GalleryItem;
import hu.alvetor.rossmann.bo.response.product.gallery.Image;
import hu.alvetor.rossmann.bo.response.product.gallery.Images;
import hu.alvetor.rossmann.bo.response.product.productoption.Option;
import hu.alvetor.rossmann.bo.response.product.productoption.ProductOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Data implements IPricedProduct, IAnalyticsProduct {

    @SerializedName("entity_id")
    private Integer entityID;
    @SerializedName("is_salable")
    private Integer isSalable;
    @SerializedName("in_stock")
    private Integer inStock;
    @SerializedName("has_options")
    private Integer hasOptions;
    @SerializedName("unit_price")
    private String unitPrice;
    @SerializedName("unit_discount_price")
    private String unitDiscountPrice;
    @SerializedName("badge_icon")
    private String badgeIcon;
    @SerializedName("badge_desc")
    private String badgeDescription;
    @SerializedName("badge_percent")
    private String badgePercent;
    @SerializedName("price_alert_info")
    private String priceAlertInfo;
    @SerializedName("stock_alert_info")
    private String stockAlertInfo;
    @SerializedName("short_description")
    private String shortDescription;
    @SerializedName("info_file")
    private String infoFile;
    /**
     * Read from the "adult" key as an int; any positive value marks adult content.
     */
    @SerializedName("adult")
    private int adultContent;
    @SerializedName("shipping_time")
    @Nullable
    private String shippingTime;
    private List<Integer> certifications;
    @SerializedName("danger_icons")
    private DangerIcons dangerIcons;
    @SerializedName("link")
    private String link;

    private String name;

    private String sku;

    private String manufacturer;
    private String categories;

    /**
     * Mapped from the camelCase key "qtyInCart", unlike the snake_case keys around it.
     */
    @SerializedName("qtyInCart")
    private int quantityInCart;

    private Price price;
    private Icon icon;
    private Inventory inventory;
    private ProductOption product;
    /**
     * Set through setTempOptions and returned by getOption as the option text for analytics.
     */
    private String tempOptions;
    private Images images;

    @Override
    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getIcon() {
        return icon != null ? icon.getUrl() : "";
    }

    @Override
    public String getPriceWithoutCurrency() {
        return price.getPriceWithoutCurrency();
    }

    @Override
    public String getSpecialPriceWithoutCurrency() {
        return price.getSpecialPriceWithoutCurrency();
    }

    @NonNull
    @Override
    public Integer getPriceValue() {
        return price.getPriceValue();
    }

    @Nullable
    @Override
    public Integer getSpecialPriceValue() {
        return price.getSpecialPriceValue();
    }

    @Override
    public String getUnitPrice() {
        return unitPrice;
    }

    @Override
    public String getSpecialUnitPrice(){ return unitDiscountPrice;}

    @Override
    public String getPrice() {
        return price.getPrice();
    }

    @Override
    public Integer getNetValue(){
        return price.getNetValue();
    }

    /**
     * The null check comes first because comparing a null Integer with 1 would unbox it and throw
     * a NullPointerException.
     */
    public boolean isInStock(){
        return inStock != null && inStock == 1;
    }

    /**
     * Salable only when both the salable and the in-stock flags are exactly 1, so a salable
     * product that is out of stock returns false.
     */
    public boolean isSalable(){
        return isSalable != null && isSalable == 1 && inStock != null && inStock == 1;
    }

    public List<Option> getOptions() {
        // Falls back to an empty list when no option product is present.
        return product!= null ? product.getOptions() : Collections.<Option>emptyList();
    }

    public boolean hasOptions(){
        return hasOptions != null && hasOptions == 1;
    }

    public String getInfoFile(){
        return infoFile;
    }

    public String getBadgeIcon(){ return badgeIcon; }

    public String getSku() {
        return sku;
    }

    public String getBadgePercent() {
        return badgePercent;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * An empty string is treated the same as no option and yields null.
     */
    @Override
    public String getOption() {
        if(tempOptions != null && !tempOptions.isEmpty()) {
            return tempOptions;
        }
        return null;
    }

    public void setTempOptions(String option) {
        this.tempOptions = option;
    }

    /**
     * This record carries no quantity for the interface, so it returns null.
     */
    @Override
    public Integer getQuantity() {
        return null;
    }

    @Override
    public String getCategories() {
        return categories;
    }

    /**
     * Maximum orderable amount from the inventory, or 50 when inventory is absent, the same
     * default Inventory gives when its own numbers are incomplete.
     */
    public int getInStockQuantity() {
        return inventory != null ? inventory.getMaximumQuantity() : 50;
    }

    public String getBadgeDescription() {
        return badgeDescription;
    }

    @Override
    public Integer getEntityId() {
        return this.entityID;
    }

    @Nullable
    public String getShippingTime(){
        return shippingTime;
    }

    /**
     * Unlike getCertifications, a missing icon wrapper yields null rather than an empty list, so
     * callers have to check for it.
     */
    public List<DangerIcon> getDangerIcons(){
        return dangerIcons != null ? dangerIcons.getDangerIcons() : null;
    }

    public String getStockTooltip(){
        return stockAlertInfo != null ? stockAlertInfo : "";
    }

    public String getPriceTooltip(){
        return priceAlertInfo != null ? priceAlertInfo : "";
    }

    public String getLink(){
        return link;
    }

    /**
     * Walks the images, then each image's file entries, and collects the URL of every entry whose
     * type is "big"; null lists at any level are skipped, so the result is empty rather than null.
     * For example, one image with a "small" and a "big" file adds only the big URL.
     */
    public List<String> getBigImages(){
        List<String> resultList = new ArrayList<>();
        if(images != null){
            List<Image> imageList = images.getImages();
            if(imageList != null){
                for(Image img : imageList){
                    List<GalleryItem> galleryItems = img.getFile();
                    if(galleryItems != null){
                        for(GalleryItem item : galleryItems){
                            // Calling equals on the literal keeps a null type from throwing.
                            if("big".equals(item.getType())){
                                resultList.add(item.getUrl());
                            }
                        }
                    }
                }
            }
        }

        return resultList;
    }

    public List<Integer> getCertifications() {
        return certifications == null ? Collections.<Integer>emptyList() : certifications;
    }

    public int getQuantityInCart() {
        return quantityInCart;
    }

    public boolean isAdultContent(){
        return adultContent > 0;
    }
}
