/*
 * Callback receiving the frame a user has just selected by clicking an active row of the courier
 * time frame list.
 */
package hu.alvetor.rossmann.ui.timeframe.rossmanncouriertimeframelist;

import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;

public interface RossmannCourierTimeFrameSelectionListener {
    void onRossmannCourierTimeFrameSelected(RossmannShippingTime selectedTimeFrame);
}
