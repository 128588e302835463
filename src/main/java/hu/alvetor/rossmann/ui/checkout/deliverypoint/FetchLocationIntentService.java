/*
 * Geocodes on the IntentService worker thread in one of two directions and replies through a
 * ResultReceiver carried by each intent. A search string under EXTRA_LOCATION_DATA is turned into
 * coordinates, sent as RESULT_LAT and RESULT_LONG; otherwise a Location under EXTRA_COORDINATES is
 * turned into a settlement name, sent as RESULT_ADDRESS. When both extras are present the string
 * wins, and when neither is, nothing is sent. Both lookups use a Geocoder built with
 * Constant.LOCALE_HU.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.mobile_service.location.LocationMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.location.LocationMobileServiceInterface;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FetchLocationIntentService extends IntentService {

    /**
     * Keys of the reply bundle: a coordinate reply holds the two doubles, while an address reply
     * holds only RESULT_ADDRESS.
     */
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LONG = "long";
    public static final String RESULT_ADDRESS = "address";

    /**
     * Key of the ResultReceiver extra; every reply goes through that receiver, so callers must
     * supply one.
     */
    public static final String EXTRA_RECIVER = "receiver";

    /**
     * Request keys; onHandleIntent checks the search string before the Location.
     */
    public static final String EXTRA_LOCATION_DATA = "location";
    public static final String EXTRA_COORDINATES = "coords";

    /**
     * Reassigned from every handled intent, so each reply goes to the receiver of the intent
     * currently being handled.
     */
    protected ResultReceiver resultReceiver;
    /**
     * Created lazily on the first reverse lookup and kept for later intents handled by the same
     * service instance.
     */
    private LocationMobileServiceInterface locationMobileService;

    public FetchLocationIntentService() {
        super("FetchLocationService");
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        if (intent == null) return;

        resultReceiver = intent.getParcelableExtra(EXTRA_RECIVER);

        String locationToSearch = intent.getStringExtra(EXTRA_LOCATION_DATA);
        Location currentLocation = intent.getParcelableExtra(EXTRA_COORDINATES);
        if (locationToSearch != null) {
            searchForCoordinates(locationToSearch);
        } else if (currentLocation != null) {
            searchForAddress(currentLocation);
        }
    }

    private void searchForAddress(Location location) {
        // Only address lookups need this service, so coordinate searches never create it.
        if (locationMobileService == null) {
            locationMobileService = LocationMobileServiceFactory.getLocationService(this);
        }
        Geocoder geocoder = new Geocoder(this, Constant.LOCALE_HU);
        List<Address> addresses = null;
        try {
            // Up to two candidates are requested so that the second can supply the settlement when
            // the first lacks one.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 2);
        } catch (IOException e) {
            // A failed lookup still answers with RESULT_OK and the generic current-location label
            // rather than cancelling.
            Timber.w(e, "Failed to get address from location %f,%f: ", location.getLongitude(), location.getLatitude());
            deliverResultToReceiver(getString(R.string.map_search_field_current_location));
            return;
        }
        if (addresses != null && !addresses.isEmpty()) {
            String city = locationMobileService.extractSettlementFromAddress(addresses.get(0));
            String district = locationMobileService.extractDistrictFromAddress(addresses.get(0));
            // fall back to the second result when the first one has no settlement
            if (city == null && addresses.size() > 1) {
                city = locationMobileService.extractSettlementFromAddress(addresses.get(1));
                district = locationMobileService.extractDistrictFromAddress(addresses.get(1));
            }
            if (city != null) {
                // Only Budapest gets its district appended: city "Budapest" with district "D"
                // gives "Budapest, D", while any other city is sent alone.
                if ("Budapest".equals(city) && district != null && !district.isEmpty()) {
                    city = city.concat(", ").concat(district);
                }
                deliverResultToReceiver(city);
            } else {
                // Neither candidate had a settlement.
                deliverResultToReceiver(getString(R.string.map_search_field_current_location));
            }
        } else {
            deliverResultToReceiver(getString(R.string.map_search_field_current_location));
        }
    }

    /**
     * Address replies always carry RESULT_OK, including the fallback label.
     */
    private void deliverResultToReceiver(String address) {
        Bundle bundle = new Bundle();
        bundle.putString(FetchLocationIntentService.RESULT_ADDRESS, address);
        resultReceiver.send(Activity.RESULT_OK, bundle);
    }

    private void searchForCoordinates(String locationToSearch) {
        Geocoder geocoder = new Geocoder(this, Constant.LOCALE_HU);
        try {
            // Asks for at most one match, limited to the box whose lower-left corner is 45.498650,
            // 15.963130 and upper-right corner is 48.900840, 23.280030.
            List<Address> addressList = geocoder.getFromLocationName(
                    locationToSearch,
                    1,
                    45.498650, 15.963130, 48.900840, 23.280030);

            // An empty result sends no reply at all, so the receiver hears nothing for that
            // search.
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                Bundle bundle = new Bundle();
                bundle.putDouble(FetchLocationIntentService.RESULT_LAT, address.getLatitude());
                bundle.putDouble(FetchLocationIntentService.RESULT_LONG, address.getLongitude());
                resultReceiver.send(Activity.RESULT_OK, bundle);
            }
        } catch (IOException e) {
            Timber.e(e);
            // Only a failed lookup is reported as RESULT_CANCELED, and it carries an empty bundle.
            resultReceiver.send(Activity.RESULT_CANCELED, new Bundle());
        }
    }
}
