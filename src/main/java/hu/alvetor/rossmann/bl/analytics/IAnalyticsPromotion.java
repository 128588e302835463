/*
 * A promotion list entry whose id is logged as the creative name.
 */
package hu.alvetor.rossmann.bl.analytics;

public interface IAnalyticsPromotion extends IAnalyticsListItem {

    public String getId();

    public String getLabel();

}
