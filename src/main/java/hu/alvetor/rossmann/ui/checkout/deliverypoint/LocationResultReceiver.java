package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

public class LocationResultReceiver extends ResultReceiver {

    private ILocationResultListener listener;

    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     *
     * @param handler
     */
    public LocationResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A bundle holds either coordinates or an address. Missing doubles read as NaN and a
        // missing address as null.
        double latitude = resultData.getDouble(FetchLocationIntentService.RESULT_LAT, Double.NaN);
        double longitude = resultData.getDouble(FetchLocationIntentService.RESULT_LONG, Double.NaN);
        String address = resultData.getString(FetchLocationIntentService.RESULT_ADDRESS);

        // The result code is not checked. A RESULT_CANCELED result therefore arrives as NaN, NaN
        // and null. Results that come before a listener is set are lost.
        if (listener != null) {
            listener.onLocationResult(latitude, longitude, address);
        }
    }

    public void setLocationResultListener(ILocationResultListener listener) {
        this.listener = listener;
    }
}
