package hu.alvetor.rossmann.ui.shops;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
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
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.main.ISearchCapableActivity;

import java.util.ArrayList;
import java.util.Collection;

import timber.log.Timber;

/**
 * The shops on a clustered map. Tapping a shop opens its footer with the address and opening
 * hours. Opened from a product's availability row, it also tells in which shops the product is
 * available (the others are drawn as inactive) and lets a logged-in user choose the tapped shop
 * as the favourite one, then goes back.
 */
public class ShopsFragment extends BaseFragment<Contract.View, Contract.Presenter>
        implements Contract.View, MapMobileServiceInterface.OnMapReadyCallback, MapMobileServiceInterface.OnMapClickListener,
        MapMobileServiceInterface.OnClusterClickListener, MapMobileServiceInterface.OnClusterItemClickListener
{

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_IS_LOGGED_IN = "is_logged_in";
    private static final String EXTRA_ACTIVE_SHOP_IDS = "active_shop_ids";

    private static final int DEFAULT_ZOOM = 13;
    private static final int BOUND_ZOOM_PADDING = 48;

    /**
     * Camera target when the device location is not known.
     */
    private static final double DEFAULT_LOCATION_LATITUDE = 47.489208;
    private static final double DEFAULT_LOCATION_LONGITUDE = 19.051881;

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    @BindView(R.id.map_fragment_container)
    ViewGroup mapContainer;
    @BindView(R.id.shops_progressbar)
    View progressBar;

    private Unbinder unbinder;
    private MoreInfoLayout moreInfoLayout;

    /**
     * Null when the device has no mobile service; the map then stays empty.
     */
    private MapMobileServiceInterface mapMobileService;
    private LocationMobileServiceInterface locationMobileService;
    private MapWrapper map;
    private ClusterRendererWrapper clusterRenderer;

    private boolean isLoggedIn;

    /**
     * Opens the map for a product's availability: the shops in activeShopIds have the product.
     * Without arguments (the drawer's shop list) every shop is shown as active.
     */
    public static ShopsFragment getInstance(String title, boolean isLoggedIn, ArrayList<Integer> activeShopIds)
    {
        ShopsFragment fragment = new ShopsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putBoolean(EXTRA_IS_LOGGED_IN, isLoggedIn);
        bundle.putIntegerArrayList(EXTRA_ACTIVE_SHOP_IDS, activeShopIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter()
    {
        return new Presenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            isLoggedIn = arguments.getBoolean(EXTRA_IS_LOGGED_IN, false);
            ArrayList<Integer> activeShopIds = arguments.getIntegerArrayList(EXTRA_ACTIVE_SHOP_IDS);
            if (activeShopIds != null)
            {
                getPresenter().setActivePointList(activeShopIds);
            }
        }

        // Kept for the fragment's life, so the map fragment it creates is reused when the view is
        // recreated.
        if (!MobileServiceUtil.showDialogIfHasNoAvailableService(requireActivity()))
        {
            mapMobileService = MapMobileServiceFactory.getMapService(requireContext());
            getPresenter().setMapMobileService(mapMobileService);

            locationMobileService = LocationMobileServiceFactory.getLocationService(requireContext());
            locationMobileService.initLocationProviderClient(requireContext());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shops, container, false);
        unbinder = ButterKnife.bind(this, view);
        moreInfoLayout = new MoreInfoLayout(view, true, getFirebaseAnalyticsLogger());

        setScreenNameForAnalytics("Shops");
        String title = getArguments() != null ? getArguments().getString(EXTRA_TITLE) : null;
        getLifecycleActivity().setTitle(title != null ? title : getString(R.string.menu_shops));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (getLifecycleActivity() instanceof ISearchCapableActivity)
        {
            ((ISearchCapableActivity) getLifecycleActivity()).showSearch();
        }

        // The map is added once the points are in, through updateMap.
        if (mapMobileService != null)
        {
            getPresenter().downloadRossmannDeliveryPoints();
        }
    }

    @Override
    public void onDestroyView()
    {
        map = null;
        clusterRenderer = null;
        moreInfoLayout.onDestroy();
        super.onDestroyView();
        if (unbinder != null)
        {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.shops_select_shop)
    void onSelectShopClicked()
    {
        DeliveryPoint point = getPresenter().getSelectedPoint();
        if (point != null)
        {
            getPresenter().setNewFavouriteShop(point.getId());
        }
    }

    @Override
    public void navigateBack()
    {
        hideProgressBar();
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void updateMap()
    {
        Timber.d("map update");

        if (mapMobileService == null)
        {
            return;
        }

        // The same map fragment is reused; after the view was recreated it is already in the
        // child fragment manager and only the map callback is asked for again. The points can
        // arrive after this screen was stopped (left, or the app sent to the background), when a
        // plain commit would throw.
        Fragment mapFragment = mapMobileService.initMapFragment();
        if (!mapFragment.isAdded())
        {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.map_fragment_container, mapFragment)
                    .commitNowAllowingStateLoss();
        }

        mapMobileService.initMap(this);
    }

    @Override
    public void showProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar()
    {
        // The favourite-shop calls can answer after the view is gone.
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(MapWrapper map)
    {
        Timber.d("onMapReady");

        // The answer can arrive after the view is gone.
        if (mapMobileService == null || getView() == null)
        {
            return;
        }

        this.map = map;

        setUpClusterer();

        if (isLocationPermissionGranted())
        {
            updateLocationUI(true);
            moveToDeviceLocation();
        }
        else
        {
            moveToDefaultLocation();
            requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    private void setUpClusterer()
    {
        ClusterManagerWrapper clusterManager = mapMobileService.createClusterManager(requireContext(), map);

        // The cluster manager reclusters after each camera move and routes marker clicks to the
        // listeners below.
        map.setOnCameraIdleListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        clusterManager.setAlgorithm(
                mapMobileService.createNonHierarchicalViewBasedAlgorithm(
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels,
                        map
                ));
        clusterManager.setAnimation(false);

        // Kept, because selecting and unselecting points goes through this renderer.
        clusterRenderer = mapMobileService.createClusterRenderer(requireContext().getApplicationContext(), map, clusterManager);
        clusterManager.setRenderer(clusterRenderer);

        clusterManager.addItems(getPresenter().getDeliveryPoints());

        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        map.setOnMapClickListener(this);
    }

    private boolean isLocationPermissionGranted()
    {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode != PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        updateLocationUI(isGranted);
        if (isGranted)
        {
            moveToDeviceLocation();
        }
    }

    private void updateLocationUI(boolean isGranted)
    {
        if (map == null)
        {
            return;
        }
        try
        {
            map.setMyLocationEnabled(isGranted);
        }
        catch (SecurityException e)
        {
            Timber.e(e, "The my-location layer needs the location permission");
        }
    }

    /**
     * The default location stays when the device cannot tell where it is.
     */
    private void moveToDeviceLocation()
    {
        if (locationMobileService == null || getLifecycleActivity() == null)
        {
            moveToDefaultLocation();
            return;
        }
        try
        {
            locationMobileService.getLastLocation(getLifecycleActivity(), new LocationMobileServiceInterface.LocationResultListener()
            {
                @Override
                public void onLocationSuccess(Location location)
                {
                    if (map != null && location != null)
                    {
                        map.moveCamera(mapMobileService.createCameraUpdateLatLngZoom(
                                mapMobileService.createLatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM));
                    }
                    else
                    {
                        moveToDefaultLocation();
                    }
                }

                @Override
                public void onLocationFailure(Exception e)
                {
                    Timber.d(e, "Current location is unknown. Using the default one.");
                    moveToDefaultLocation();
                }
            });
        }
        catch (SecurityException e)
        {
            Timber.e(e, "The location needs the location permission");
            moveToDefaultLocation();
        }
    }

    private void moveToDefaultLocation()
    {
        if (map != null)
        {
            map.moveCamera(mapMobileService.createCameraUpdateLatLngZoom(
                    mapMobileService.createLatLng(DEFAULT_LOCATION_LATITUDE, DEFAULT_LOCATION_LONGITUDE), DEFAULT_ZOOM));
        }
    }

    @Override
    public void onMapClick(LatLngWrapper latLng)
    {
        moreInfoLayout.hide();
        getPresenter().unSelectPoint(clusterRenderer);
    }

    @Override
    public boolean onClusterClick(ClusterWrapper cluster)
    {
        moreInfoLayout.hide();
        getPresenter().unSelectPoint(clusterRenderer);
        zoomToBoundsOfCluster(cluster);
        // Consumed, so the map only zooms to the cluster's bounds.
        return true;
    }

    @Override
    public boolean onClusterItemClick(DeliveryPoint deliveryPoint)
    {
        Contract.Presenter presenter = getPresenter();
        // Tapping the selected shop again closes its footer.
        if (presenter.isPointAlreadySelected(deliveryPoint))
        {
            moreInfoLayout.hide();
            presenter.unSelectPoint(clusterRenderer);
            return true;
        }

        getFirebaseAnalyticsLogger().logPoiClick(deliveryPoint.getName());
        moreInfoLayout.update(deliveryPoint, presenter.formatOpeningHours(deliveryPoint), presenter.shouldShowProductAvailability());
        // Only a logged-in user has a favourite shop to set.
        if (!isLoggedIn)
        {
            moreInfoLayout.selectShop.setVisibility(View.GONE);
        }
        presenter.selectPoint(deliveryPoint, clusterRenderer);
        moveAboveFooter(deliveryPoint);
        // Consumed, because the camera was placed here.
        return true;
    }

    /**
     * Brings the shop into the upper part of the map, clear of the footer that opens at the
     * bottom.
     */
    private void moveAboveFooter(DeliveryPoint deliveryPoint)
    {
        if (deliveryPoint.getLatitude() == null || deliveryPoint.getLongitude() == null)
        {
            return;
        }
        Point mapSize = new Point(mapContainer.getWidth(), mapContainer.getHeight());
        Point target = mapMobileService.getTopThirdScreenPosition(mapSize);
        map.moveCamera(mapMobileService.createCameraUpdateLatLng(
                mapMobileService.createLatLng(deliveryPoint.getLatitude(), deliveryPoint.getLongitude())));
        // The camera moves down by the distance between the centre and the target, so the shop
        // moves up to the target.
        map.animateCamera(mapMobileService.createCameraUpdateScrollBy(0, mapSize.y / 2f - target.y));
    }

    /**
     * Items without coordinates are skipped. The camera fits the rest with BOUND_ZOOM_PADDING
     * around them.
     */
    private void zoomToBoundsOfCluster(ClusterWrapper cluster)
    {
        Collection<LatLngWrapper> positions = new ArrayList<>();

        for (DeliveryPoint deliveryPoint : cluster.getItems())
        {
            if (deliveryPoint.getLatitude() != null && deliveryPoint.getLongitude() != null)
            {
                positions.add(mapMobileService.createLatLng(deliveryPoint.getLatitude(), deliveryPoint.getLongitude()));
            }
        }
        if (!positions.isEmpty())
        {
            map.animateCamera(mapMobileService.createCameraUpdateLatLngBoundsPadding(mapMobileService.createLatLngBounds(positions), BOUND_ZOOM_PADDING));
        }
    }
}
