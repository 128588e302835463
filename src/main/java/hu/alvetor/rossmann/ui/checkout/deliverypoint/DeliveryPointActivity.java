/*
 * Shows delivery points as clustered map markers and returns the one the user picks to the calling
 * screen. Once map and location services are available, updateMap adds the map fragment, and the
 * map's ready callback positions the camera and builds the clusters. The camera goes to the device
 * location when permission is granted; otherwise it goes to a passed-in point, a geocoded default
 * address, or fixed coordinates. Geocoding runs in FetchLocationIntentService, and results come
 * back through a result receiver to onLocationResult. Selection state lives in the presenter,
 * which the activity drives with the stored cluster renderer.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.mobile_service.location.LocationMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.location.LocationMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterManagerWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterRendererWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.LatLngWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.MapWrapper;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;

import java.util.ArrayList;
import java.util.Collection;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import timber.log.Timber;

public class DeliveryPointActivity extends BaseActivity<Contract.View, Contract.Presenter>
        implements Contract.View, MapMobileServiceInterface.OnMapReadyCallback, MapMobileServiceInterface.OnMapClickListener,
        MapMobileServiceInterface.OnClusterClickListener, MapMobileServiceInterface.OnClusterItemClickListener, ILocationResultListener {


    /**
     * Public because callers read the chosen point from the result intent under this key.
     */
    public static final String EXTRA_DELIVERY_POINT = "delivery_point";
    private static final String EXTRA_DEFAULT_ADDRESS = "default_address";
    private static final String EXTRA_IS_PLUS_SIGN_NEEDED = "is_plus_needed";

    /**
     * Zoom level used for every single-location camera move, and the threshold below which search
     * results also zoom in.
     */
    private static final int DEFAULT_ZOOM = 13;
    private static final int BOUND_ZOOM_PADDING = 48;

    private static final double DEFAULT_LOCATION_LATITUDE  = 47.489208;
    private static final double DEFAULT_LOCATION_LONGITUED = 19.051881;

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    private MapMobileServiceInterface mapMobileService;

    private ClusterRendererWrapper clusterRenderer;

    /**
     * Map position of a point passed in by the caller. It is consumed once by the first camera
     * placement and then cleared.
     */
    private LatLngWrapper deliveryPointLocation;
    private AddressItem defaultAddress;

    private LocationMobileServiceInterface locationMobileService;

    private boolean isLocationPermissionGranted = false;
    /**
     * True while a geocode of the default address is in flight, so that a failed lookup can fall
     * back to other camera placements.
     */
    private boolean isSearchingForDefaultAddress = false;
    private MapWrapper map;
    private Location lastKnownLocation;

    /**
     * Delivers geocoding results from FetchLocationIntentService; created in onCreate and attached
     * to this activity only between onStart and onStop.
     */
    private LocationResultReceiver searchResultReceiver;

    @BindView(R.id.delivery_point_search)
    EditText searchField;

    @BindView(R.id.delivery_point_gps)
    ImageView gpsButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;

    private Unbinder unbinder;
    private MoreInfoLayout moreInfoLayout;

    /**
     * Builds the base intent, then adds the preselected point as a parcelable extra so the camera
     * can open on it.
     */
    public static Intent getIntent(Context context, AddressItem defaultAddress, DeliveryPoint deliveryPoint, boolean isPlusSignNeeded){
        Intent intent = getIntent(context, defaultAddress, isPlusSignNeeded);
        intent.putExtra(EXTRA_DELIVERY_POINT, deliveryPoint);
        return intent;
    }
    public static Intent getIntent(Context context, AddressItem defaultAddress, boolean isPlusSignNeeded) {
        Intent intent = new Intent(context, DeliveryPointActivity.class);

        if(defaultAddress != null){
            // The address travels as a JSON string and is parsed back with AddressItem.fromJSON in
            // onCreate; with a null address the extra is simply absent.
            intent.putExtra(EXTRA_DEFAULT_ADDRESS, defaultAddress.toJSON());
        }
        intent.putExtra(EXTRA_IS_PLUS_SIGN_NEEDED, isPlusSignNeeded);

        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop means geocode results are handled only while the
        // activity is started.
        searchResultReceiver.setLocationResultListener(this);
        clearFocus();
    }

    @Override
    protected void onStop() {
        searchResultReceiver.setLocationResultListener(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        moreInfoLayout.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenNameForAnalytics("DeliveryPoints");
        setContentView(R.layout.activity_delivery_point);
        unbinder = ButterKnife.bind(this);
        moreInfoLayout = new MoreInfoLayout(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(R.string.delivery_point_title);

        // When no map/location service is available, a dialog is shown and both service fields
        // stay null. The later null checks in updateMap, onMapReady and getDeviceLocation then
        // skip their work.
        if (!MobileServiceUtil.showDialogIfHasNoAvailableService(this)) {

            mapMobileService = MapMobileServiceFactory.getMapService(this);
            getPresenter().setMapMobileService(mapMobileService);

            locationMobileService = LocationMobileServiceFactory.getLocationService(this);
            locationMobileService.initLocationProviderClient(this);
        }

        Intent intent = getIntent();
        if (intent != null) {
            DeliveryPoint deliveryPoint = intent.getParcelableExtra(EXTRA_DELIVERY_POINT);
            String address = intent.getStringExtra(EXTRA_DEFAULT_ADDRESS);
            AddressItem defaultAddress = (address != null ? AddressItem.fromJSON(address) : null);
            // The point's position can only be converted through the map service, so without one
            // the passed-in point is ignored.
            if( deliveryPoint != null && mapMobileService != null ){
                deliveryPointLocation = mapMobileService.getLatLngFrom(deliveryPoint);
            }
            if (defaultAddress != null) {
                this.defaultAddress = defaultAddress;
            }
            boolean isPlusSignNeeded = intent.getBooleanExtra(EXTRA_IS_PLUS_SIGN_NEEDED, false);
            moreInfoLayout.isPlusNeeded(isPlusSignNeeded);
        }

        // Results are posted on the main looper because the listener touches views and the map.
        searchResultReceiver = new LocationResultReceiver(new Handler(Looper.getMainLooper()));


        EditText locationSearch = findViewById(R.id.delivery_point_search);
        locationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action triggers a forward geocode. Returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFor(v.getText().toString());
                    clearFocus();
                }
                return false;
            }
        });

        registerKeyboardEvent();
    }

    /**
     * Hides the soft keyboard and moves focus to the root view, so the search field loses focus.
     */
    private void clearFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        findViewById(R.id.root).getRootView().requestFocus();
    }

    private void registerKeyboardEvent() {
        // Closing the keyboard any other way also drops focus from the search field.
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            if(!isOpen){
                clearFocus();
            }
        });
    }

    /**
     * Forward geocoding of free text under the "location" extra. If no Geocoder is present, no
     * service starts and no result arrives.
     */
    private void searchFor(String query) {
        if (Geocoder.isPresent()) {

            Intent intent = new Intent(this, FetchLocationIntentService.class);

            intent.putExtra("location", query);
            intent.putExtra("receiver", searchResultReceiver);
            startService(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Without permission this only asks for it; the location fetch then happens in
     * onRequestPermissionsResult once permission is granted.
     */
    @OnClick(R.id.delivery_point_gps)
    void onGpsClicked(){
        if (isLocationPermissionGranted) {
            setSearchInputToMyLocation();
            getDeviceLocation();
        } else {
            getLocationPermission();
        }
        clearFocus();
    }

    private void setSearchInputToMyLocation() {
        searchField.setText(R.string.map_search_field_current_location_placeholder);
    }

    @OnFocusChange(R.id.delivery_point_search)
    void onSearchFieldFocusChanged(){
        // Clears the current-location placeholder when the user focuses the field, so they type
        // into an empty box; any other text is kept.
        if(searchField.isFocused() && searchField.getText().toString().equals(this.getString(R.string.map_search_field_current_location_placeholder))){
            searchField.setText("");
        }
    }

    @OnClick(R.id.delivery_point_select_point)
    void onPointSelected(){
        getPresenter().sendSelectedPoint();
    }

    @Override
    public void onMapReady(MapWrapper map) {
        Timber.d("onMapReady");

        // Map callbacks are ignored when no map service was created in onCreate.
        if (mapMobileService == null) {
            return;
        }

        this.map = map;

        this.map.setMyLocationButtonEnabled(false);

        this.map.setPadding(0, getResources().getDimensionPixelSize(R.dimen.map_paddingTop), 0, 0);

        // Permission is checked, and requested if missing, before the my-location layer is
        // toggled. The location is fetched right away only if permission was already held.
        getLocationPermission();
        updateLocationUI();
        if (isLocationPermissionGranted) {
            getDeviceLocation();
        }

        setUpClusterer();

        // Search and the GPS button become usable only now, since both need a ready map.
        searchField.setEnabled(true);
        gpsButton.setClickable(true);
        gpsButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Routes the map's camera-idle and marker-click events through the cluster manager. The
     * algorithm is sized to the screen in pixels, and the renderer is stored for the presenter's
     * select and unselect calls.
     */
    private void setUpClusterer() {
        ClusterManagerWrapper clusterManager = mapMobileService.createClusterManager(this, map);

        map.setOnCameraIdleListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);

        // Get screen dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Set algorithm
        clusterManager.setAlgorithm(
            mapMobileService.createNonHierarchicalViewBasedAlgorithm(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                map
        ));
        clusterManager.setAnimation(false);

        clusterRenderer = mapMobileService.createClusterRenderer(getApplicationContext(), map, clusterManager);
        clusterManager.setRenderer(clusterRenderer);

        // Markers come from the presenter's current point collection when the map becomes ready.
        clusterManager.addItems(getPresenter().getDeliveryPoints());

        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        map.setOnMapClickListener(this);
    }

    /**
     * Only sets the flag when permission is already held; a request's outcome arrives
     * asynchronously in onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The flag is reset first, so any result other than a grant leaves location disabled.
        isLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isLocationPermissionGranted = true;
                    getDeviceLocation();
                } else {
                    // A denied or cancelled request still places the camera through the fallback
                    // chain.
                    onLocationUnknown();
                }
            }
        }
        updateLocationUI();
    }

    /**
     * setMyLocationEnabled can throw SecurityException when permission is missing, so the call is
     * guarded and the error is only logged. Losing permission also forgets the last known
     * location.
     */
    private void updateLocationUI() {
        if (map == null) {
            return;
        }
        try {
            if (isLocationPermissionGranted) {
                map.setMyLocationEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
                lastKnownLocation = null;
            }
        } catch (SecurityException e)  {
            Timber.e("Exception: %s", e);
        }
    }


    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            // Both a granted permission and a location service are required; otherwise the camera
            // uses the fallback placement.
            if (isLocationPermissionGranted
                    && locationMobileService != null) {
                locationMobileService.getLastLocation(this, new LocationMobileServiceInterface.LocationResultListener() {
                    @Override
                    public void onLocationSuccess(Location location) {
                        lastKnownLocation = location;
                        onLocationKnown();
                    }

                    @Override
                    public void onLocationFailure(Exception e) {
                        Timber.d("Current location is null. Using defaults.");
                        Timber.e("Exception: %s", e);
                        onLocationUnknown();
                    }
                });
            } else {
                onLocationUnknown();
            }
        } catch (SecurityException e)  {
            Timber.e("Exception: %s", e);
        }
    }

    /**
     * Fallback camera placement in priority order: fixed default coordinates when neither a point
     * nor an address was given, then the passed-in point, then a geocode of the default address.
     * Both inputs are then cleared. For example, a point passed in with permission denied puts the
     * camera on the point at zoom 13, and a later call goes to the default coordinates.
     */
    private void onLocationUnknown() {
        if (deliveryPointLocation == null && defaultAddress == null && mapMobileService != null) {
            map.moveCamera(mapMobileService.createCameraUpdateLatLngZoom(mapMobileService.createLatLng(DEFAULT_LOCATION_LATITUDE, DEFAULT_LOCATION_LONGITUED), DEFAULT_ZOOM));
        } else if(deliveryPointLocation != null && mapMobileService != null){
            map.moveCamera(mapMobileService.createCameraUpdateLatLngZoom(deliveryPointLocation, DEFAULT_ZOOM));
        } else if (defaultAddress != null) {
            isSearchingForDefaultAddress = true;
            searchFor(defaultAddress.getFullAddress());
        }
        deliveryPointLocation = null;
        defaultAddress = null;
    }

    /**
     * A passed-in point wins over the device location. Without one, the device location is
     * reverse-geocoded to fill the search field, and the camera centers on it. Any default address
     * is discarded here.
     */
    private void onLocationKnown(){
        if(deliveryPointLocation == null){
            searchForAddress(lastKnownLocation);
            map.moveCamera(mapMobileService.createCameraUpdateLatLngZoom(mapMobileService.createLatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), DEFAULT_ZOOM));
        } else {
            map.moveCamera(mapMobileService.createCameraUpdateLatLngZoom(deliveryPointLocation, DEFAULT_ZOOM));
        }
        deliveryPointLocation = null;
        defaultAddress = null;
    }

    /**
     * Reverse geocoding: the Location is sent under "coords", and the resulting address text comes
     * back through onLocationResult.
     */
    private void searchForAddress(Location location) {

        if (Geocoder.isPresent()) {

            Intent intent = new Intent(this, FetchLocationIntentService.class);

            intent.putExtra("coords", location);
            intent.putExtra("receiver", searchResultReceiver);
            startService(intent);
        }
    }

    /**
     * Tapping empty map closes the detail panel and clears the presenter's selection.
     */
    @Override
    public void onMapClick(LatLngWrapper latLngWrapper) {
        moreInfoLayout.hide();
        getPresenter().unSelectPoint(clusterRenderer);
    }

    @Override
    public boolean onClusterClick(ClusterWrapper cluster) {
        clearFocus();
        moreInfoLayout.hide();
        getPresenter().unSelectPoint(clusterRenderer);
        zoomToBoundsOfCluster(cluster);
        // Returning true marks the cluster click as handled after zooming to fit its members.
        return true;
    }

    @Override
    public boolean onClusterItemClick(DeliveryPoint deliveryPoint) {
        clearFocus();
        Contract.Presenter presenter = getPresenter();
        // Tapping the selected point again toggles it off. Any other point fills the panel with
        // its price and opening hours before being selected.
        if(presenter.isPointAlreadySelected(deliveryPoint)){
            moreInfoLayout.hide();
            presenter.unSelectPoint(clusterRenderer);
        } else {
            moreInfoLayout.update(deliveryPoint, presenter.getPriceFor(deliveryPoint), presenter.formatOpeningHours(deliveryPoint));
            presenter.selectPoint(deliveryPoint, clusterRenderer);
        }
        // Returns false, so the item click is not reported as consumed.
        return false;
    }

    @Override
    @NonNull
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void onSendSuccessful(DeliveryPoint point, Integer price) {
        Intent intent = new Intent();
        // The price is written onto the point, so the caller receives it with the result under
        // EXTRA_DELIVERY_POINT.
        point.setPrice(price);
        intent.putExtra(EXTRA_DELIVERY_POINT, point);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateMap() {
        Timber.d("map update");

        if (mapMobileService == null) {
            return;
        }

        // The fragment is added before initMap, whose ready callback later arrives in onMapReady.
        Fragment mapFragment = mapMobileService.initMapFragment();

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.map_fragment_container, mapFragment);
        transaction.commit();

        mapMobileService.initMap(this);
    }

    @Override
    public void showError(String message) {
        // The snackbar stays until dismissed, since it uses LENGTH_INDEFINITE.
        SnackBar.make(snackbarContainer, Snackbar.LENGTH_INDEFINITE).setDismiss().setWarning().setText(message).show();
    }

    @Override
    public void showError(@StringRes int message) {
        showError(getString(message));
    }

    /**
     * Geocode results are told apart by which values are present. Missing coordinates plus missing
     * address while the default address is being searched means that lookup failed. Coordinates
     * alone mean a forward search result. Address alone means a reverse result. Any other
     * combination is ignored.
     */
    @Override
    public void onLocationResult(double latitude, double longitude, String address) {
        if (map == null) {
            return;
        }

        // NaN coordinates mean the result carries none.
        LatLngWrapper latLngWrapper = Double.isNaN(latitude) ? null : mapMobileService.createLatLng(latitude, longitude);

        if (latLngWrapper == null && isSearchingForDefaultAddress && address == null) {
            isSearchingForDefaultAddress = false;
            // defaultAddress was already cleared when this search started, so the fallback now
            // picks the passed-in point or the fixed coordinates.
            onLocationUnknown();
        } else if (latLngWrapper != null && address == null) {
            isSearchingForDefaultAddress = false;
            // At zoom 10 the camera zooms in to 13; at zoom 15 it only pans and keeps the user's
            // zoom.
            if (map.getCameraPosition().getZoom() < DEFAULT_ZOOM) {
                // Move & Zoom to the searched resulted location
                map.animateCamera(mapMobileService.createCameraUpdateLatLngZoom(latLngWrapper, DEFAULT_ZOOM));
            } else {
                // Just move to the searched resulted location
                map.animateCamera(mapMobileService.createCameraUpdateLatLng(latLngWrapper));
            }
        } else if (address != null && latLngWrapper == null) {
            searchField.setText(address);
        }
    }

    /**
     * Fits the camera to all cluster members with a 48-pixel padding. Members lacking latitude or
     * longitude are left out of the bounds.
     */
    private void zoomToBoundsOfCluster(ClusterWrapper cluster){
        Collection<LatLngWrapper> positions = new ArrayList<>();

        for (DeliveryPoint deliveryPoint : cluster.getItems()) {
            if (deliveryPoint.getLatitude() != null && deliveryPoint.getLongitude() != null) {
                positions.add(mapMobileService.createLatLng(deliveryPoint.getLatitude(), deliveryPoint.getLongitude()));
            }
        }
        map.animateCamera(mapMobileService.createCameraUpdateLatLngBoundsPadding(mapMobileService.createLatLngBounds(positions), BOUND_ZOOM_PADDING));

    }

}
