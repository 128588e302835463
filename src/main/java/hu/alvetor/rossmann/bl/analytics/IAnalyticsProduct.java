/*
 * Product data read by the loggers; a non-null, non-zero special price overrides the regular
 * price.
 */
package hu.alvetor.rossmann.bl.analytics;

public interface IAnalyticsProduct {

    Integer getEntityId();

    String getName();

    String getCategories();

    Integer getPriceValue();

    String getManufacturer();

    String getOption();

    Integer getQuantity();

    Integer getSpecialPriceValue();

}
