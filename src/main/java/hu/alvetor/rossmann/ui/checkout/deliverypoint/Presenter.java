/*
 * Presenter of the delivery-point map screen. Attaching a view starts a background load of points
 * and point types from the app database, and onSuccess stores both lists and asks the view to
 * redraw the map. Selection state lives in selectedPoint and in each point's inactive and selected
 * flags, which selectPoint and unSelectPoint set while swapping marker icons through the map
 * service; setMapMobileService must be called before either of them. sendSelectedPoint posts the
 * selection to the checkout API and reports the outcome, with the point's price, to the view.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.ExecutorHolder;
import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterRendererWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.MarkerWrapper;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningHour;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter,
		DeliveryPointLoadTask.ResultListener {

	/**
	 * The running load; its listener is cleared on detach so that a late result does not reach
	 * this presenter.
	 */
	private DeliveryPointLoadTask task;

	/**
	 * Both lists stay empty until the load finishes, so until then getDeliveryPoints returns an
	 * empty collection and getPriceFor returns null.
	 */
	private List<DeliveryPointType> typeList = Collections.emptyList();
	private List<DeliveryPoint> pointList = Collections.emptyList();
	@Nullable
	private DeliveryPoint selectedPoint;

	private MapMobileServiceInterface mapMobileService;

	@Override
	public void attachView(Contract.View view) {
		super.attachView(view);
		Timber.d("load db");
		// Each attach starts a fresh load on the disk executor.
		task = new DeliveryPointLoadTask(AppDatabase.getInstance());
		task.setListener(this);
		task.executeOnExecutor(ExecutorHolder.getInstance().diskIO());
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if (task != null) {
			task.setListener(null);
			task = null;
		}
	}

	@Override
	public void setMapMobileService(MapMobileServiceInterface mapMobileService) {
		this.mapMobileService = mapMobileService;
	}

	@Override
	public void unSelectPoint(ClusterRendererWrapper clusterRendererWrapper) {
		selectedPoint = null;
		// Clears every point's inactive and selected flags and restores its default icon, or the
		// generic default when the point has no default image path.
		for (DeliveryPoint point : pointList) {
			point.setInactive(false);
			point.unselect();
			MarkerWrapper marker = clusterRendererWrapper.getMarker(point);
			// A point without a marker only has its flags reset.
			if (marker == null)
				continue;

			if (point.getDefaultImagePath() != null) {
				marker.setIcon(mapMobileService.createBitmapDescriptorPath(point.getDefaultImagePath()));
			} else {
				marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
			}
		}
	}

	@Override
	public void selectPoint(DeliveryPoint point, ClusterRendererWrapper clusterRendererWrapper) {
		// First every point, the chosen one included, is made inactive and given its inactive
		// icon; the chosen point is then marked selected and given its selected icon.
		for (DeliveryPoint aPoint : pointList) {
			aPoint.setInactive(true);
			MarkerWrapper marker = clusterRendererWrapper.getMarker(aPoint);
			if (marker == null)
				continue;
			if (aPoint.getInactiveImagePath() != null) {
				marker.setIcon(mapMobileService.createBitmapDescriptorPath(aPoint.getInactiveImagePath()));
			} else {
				marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
			}
		}

		this.selectedPoint = point;
		this.selectedPoint.select();
		MarkerWrapper marker = clusterRendererWrapper.getMarker(point);
		if (marker == null)
			return;

		if (point.getSelectedImagePath() != null) {
			marker.setIcon(mapMobileService.createBitmapDescriptorPath(point.getSelectedImagePath()));
		} else {
			marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
		}
	}

	@Override
	public boolean isPointAlreadySelected(DeliveryPoint point) {
		// Uses DeliveryPoint.equals rather than identity.
		return selectedPoint != null && selectedPoint.equals(point);
	}

	@Override
	public void sendSelectedPoint() {
		if (selectedPoint != null) {
			sendSelectedPointToApi(selectedPoint);
		}
	}

	private void sendSelectedPointToApi(@NonNull final DeliveryPoint point) {
		Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().setDeliveryPoint(point.getTypeId(), point.getId());
		new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
			@Override
			public void onSuccess(BasicResponse respone, Response rawResponse) {
				Contract.View view = getView();
				// A null body or a detached view drops the response silently.
				if (respone != null && view != null) {
					if (respone.isResponseStatusSuccess()) {
						view.onSendSuccessful(point, getPriceFor(point));
					} else {
						view.showError(respone.getMessageText());
					}
				}
			}

			@Override
			public void onError(Throwable exception) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				// The network state is recorded first, and the cause is then wrapped in an
				// IOException for the log entry.
				Timber.e(new IOException(exception), "Failed to send selected delivery point");

				Contract.View view = getView();
				if (view != null) {
					view.showError(R.string.delivery_point_send_error);
				}
			}
		});
	}

	@Override
	public Collection<DeliveryPoint> getDeliveryPoints() {
		return pointList;
	}

	@Nullable
	@Override
	public Integer getPriceFor(DeliveryPoint point) {
		for (DeliveryPointType type : typeList) {
			// Compares the unboxed ids, since == on Integer objects compares references. The scan
			// returns the price of the first matching type.
			if (point.getTypeId().intValue() == type.getId().intValue()) {
				return type.getPrice();
			}
		}
		return null;
	}

	@Override
	public List<OpeningHour> formatOpeningHours(DeliveryPoint point) {
		String openingHoursString = point.getOpeningHours();
		// The regex matches a backslash followed by n, not a newline character, so "A: 8-20\nB:
		// closed" written with a literal backslash gives two rows.
		String[] rows = openingHoursString.split("\\\\n");
		List<OpeningHour> openingHours = new ArrayList<>(rows.length);
		for (int i = 0; i < rows.length; i++) {
			String row = rows[i];
			// "A: 8-20" splits into two parts and becomes an opening hour, and a row without ": "
			// becomes a plain line. A row containing two separators, such as "A: b: c", gives
			// three parts and is dropped.
			String[] row_parts = row.split(": ");
			if (row_parts.length == 2) {
				openingHours.add(OpeningHour.createOpeningHour(row_parts[0], row_parts[1]));
			} else if (row_parts.length == 1) {
				openingHours.add(OpeningHour.createLine(row_parts[0]));
			}
		}
		return openingHours;
	}

	@Override
	public void onSuccess(List<DeliveryPoint> list, List<DeliveryPointType> typeList) {
		// The lists are stored as given, replacing the empty defaults.
		this.pointList = list;
		this.typeList = typeList;
		Contract.View view = getView();
		if (view != null) {
			view.updateMap();
		}
	}
}
