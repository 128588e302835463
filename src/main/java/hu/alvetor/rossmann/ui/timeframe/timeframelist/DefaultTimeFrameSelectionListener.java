/*
 * Callback receiving the time frame a user picked in the list.
 */
package hu.alvetor.rossmann.ui.timeframe.timeframelist;

import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;

public interface DefaultTimeFrameSelectionListener {
  void onDefaultTimeFrameSelected(ShippingTime selectedTimeFrame);
}
