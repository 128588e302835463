/*
 * Lets list entries report their position and whether they have been logged for analytics.
 */
package hu.alvetor.rossmann.bl.analytics;

public interface IAnalyticsListItem {

    public boolean isLogged();

    public boolean isVisible();

    public void setVisibleAt(int position);

    public void setLogged();

    public int getPosition();

}
