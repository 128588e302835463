/*
 * Runs the landing screen's four server calls through ApiCallTaskManager and turns each reply into
 * view updates. Coupon and FAQ loads show progress first and hide it on every outcome that still
 * finds a view attached. Activation calls change the given CouponView directly on success. Each
 * onSuccess first checks that a view is still attached, since replies arrive later, and each
 * failure goes through handleAPIError, which logs network state to Crashlytics and reports the
 * error message.
 */
package hu.alvetor.rossmann.ui.couponcenter.landing;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;
import hu.alvetor.rossmann.bo.response.couponcenter.CouponListResponse;
import hu.alvetor.rossmann.bo.response.couponcenter.FAQResponse;
import hu.alvetor.rossmann.ui.couponcenter.view.CouponView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    @Override
    public void getCoupons() {
        // getView is used without a null check, so this needs an attached view; the fragment calls
        // it from onViewCreated after the super call.
        getView().showProgress();

        final Call couponsFromCouponCenterCall = ApiManager.getInstance().getUserApi().getCouponsFromCouponCenter();
        new ApiCallTaskManager<>(couponsFromCouponCenterCall, new ApiTaskCallback<CouponListResponse>() {
            @Override
            public void onSuccess(CouponListResponse couponListResponse, Response response) {
                if (getView() == null) return;
                // A null body only hides progress; no error is shown.
                if (couponListResponse == null) {
                    getView().hideProgress();
                    return;
                }

                // A missing coupon list is treated as a server-side failure, and the reply's
                // message text is shown instead.
                if(couponListResponse.coupons != null) {
                    getView().showCoupons(couponListResponse.coupons);
                } else {
                    getView().showError(couponListResponse.getMessageText());
                }

                getView().hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }

    private void handleAPIError(Throwable e) {
        // Connectivity is logged before the error, so Crashlytics reports carry the network state
        // at the time of the failure.
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

        // The same log message is used for failures from all four calls, not only the coupon list.
        Timber.e(new IOException(e), "Failed to get deals list");
        if (getView() != null) {
            getView().hideProgress();

            // getMessage may be null for some throwables, and it is passed on as is.
            getView().showError(e.getMessage());
        }
    }

    @Override
    public void activateCoupon(CouponView couponView, Coupon coupon) {
        // Only the coupon's identifier is sent to the server.
        final Call activateCouponCall = ApiManager.getInstance().getUserApi().activateCouponCenterCoupon(coupon.identifier);
        new ApiCallTaskManager<>(activateCouponCall, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response, Response retrofitResponse) {
                // No progress was shown for activation, so a null body is simply ignored.
                if (getView() == null || response == null) return;

                if (response.isResponseStatusSuccess()) {
                    // Only this row's state changes; the coupon list is not reloaded.
                    couponView.setToActiveState();
                } else {
                    getView().showError(response.getMessageText());
                }
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }

    @Override
    public void inactivateCoupon(CouponView couponView, Coupon coupon) {
        final Call inactivateCouponCall = ApiManager.getInstance().getUserApi().inactivateCouponCenterCoupon(coupon.identifier);
        new ApiCallTaskManager<>(inactivateCouponCall, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response, Response retrofitResponse) {
                if (getView() == null || response == null) return;

                if (response.isResponseStatusSuccess()) {
                    // This mirrors activation: on success the row switches to its inactive state,
                    // and on failure the server's message is shown.
                    couponView.setToInactiveState();
                } else {
                    getView().showError(response.getMessageText());
                }
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }

    @Override
    public void getFAQ() {
        // Like getCoupons, this needs an attached view when it is called.
        getView().showProgress();

        final Call getFAQCall = ApiManager.getInstance().getUserApi().getFAQFromCouponCenter();
        new ApiCallTaskManager<>(getFAQCall, new ApiTaskCallback<FAQResponse>() {
            @Override
            public void onSuccess(FAQResponse faqResponse, Response response) {
                if (getView() == null) return;
                if (faqResponse == null) {
                    getView().hideProgress();
                    return;
                }

                // A missing FAQ list is treated as a server-side failure, and its message text is
                // shown.
                if(faqResponse.faqList != null) {
                    getView().showFAQ(faqResponse.faqList);
                } else {
                    getView().showError(faqResponse.getMessageText());
                }

                getView().hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }
}
