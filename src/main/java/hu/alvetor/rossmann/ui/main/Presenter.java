/*
 * Presents the main screen: it starts network calls, passes results to the attached view and
 * remembers login and loading state across calls. Each request gives a Retrofit call and a
 * callback to ApiCallTaskManager, and the callback's onSuccess or onError then updates the view if
 * one is still attached. Deep links are resolved in a chain: getCatalogItemDetails rebuilds the
 * category back stack, getCatalogItemCategory finds the target's category entry, and
 * getFiltersFromApi opens a filtered product list. Clicks on the card or profile buttons that
 * arrive while getUserStatus is still running are stored in logInListener and replayed when the
 * status arrives.
 */
package hu.alvetor.rossmann.ui.main;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.DefaultShippingAddress;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.request.FilterItem;
import hu.alvetor.rossmann.bo.response.cart.CartSummaryResponse;
import hu.alvetor.rossmann.bo.response.catalogitem.CatalogItemDetailsResponse;
import hu.alvetor.rossmann.bo.response.category.CategoryItem;
import hu.alvetor.rossmann.bo.response.category.CategoryResponse;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.filter.FilterResponse;
import hu.alvetor.rossmann.bo.response.login.LoginResponse;
import hu.alvetor.rossmann.bo.response.user.UserResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    /**
     * True while a deep-link chain is running; getRossmannCardStatus reads it so it does not hide
     * a progress bar the chain still needs.
     */
    private boolean isLoadingCatalogItem;
    /**
     * True from the start of getUserStatus until its callback finishes; while it is set, the click
     * handlers defer their action through logInListener.
     */
    private boolean isLoadingUserData;

    /**
     * Cached login state, taken from the last status response or set directly by
     * setUserLogInStatus.
     */
    private boolean isUserLoggedIn;

    /**
     * Holds at most one pending click action; a later click replaces it, and it is cleared once it
     * has run or the status call fails.
     */
    private LogInListener logInListener;

    /**
     * Api call to verify logged in status
     */
    @Override
    public void getUserStatus() {
        // Set before the call starts, so clicks made before the response arrives are deferred
        // rather than acting on stale state.
        isLoadingUserData = true;
        Call call = ApiManager.getInstance().getUserApi().getUserStatus();
        ApiCallTaskManager apiCallTaskManager = new ApiCallTaskManager<>(call, new ApiTaskCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, Response subResponse) {
                Contract.View view = getView();
                if(view != null && response != null) {
                    // Both the server and the local token must agree; a server "logged in" with no
                    // local token still counts as logged out.
                    isUserLoggedIn = response.isLoggedIn() && TokenManager.getInstance().isLoggedIn();
                    if(logInListener != null) {
                        logInListener.onLogIn(view, isUserLoggedIn);
                        // Cleared after running so the deferred action fires only once.
                        logInListener = null;
                    }
                }
                isLoadingUserData = false;
            }

            @Override
            public void onError(Throwable error) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(error), "Failed to get user status");
                Contract.View view = getView();
                if (view != null) {
                    // Only the click handlers that set a listener show a progress bar, so it is
                    // hidden only in that case.
                    if (logInListener != null) {
                        view.hideProgressBar();
                    }
                    view.showConnectionError();
                }
                logInListener = null;
                isLoadingUserData = false;
            }
        });
    }

    /**
     * Api call to get default shipping address
     */
    @Override
    public void getDefaultShippingAddress() {
        Contract.View view = getView();
        // The error callback is a reference to the view attached at call time, or null when no
        // view is attached.
        DefaultShippingAddress.downloadAndStore(view != null ? view::showConnectionError : null);
    }

    /**
     * Api call to get details of catalog item
     * @param itemId id of catalog item
     * @param omitBackStack flag to omit backstack
     */
    @Override
    public void getCatalogItemDetails(String itemId, boolean omitBackStack) {
        // Set before the request so that a card-status response arriving in the meantime leaves
        // the progress bar up.
        isLoadingCatalogItem = true;

        try {
            // Encodes the id for use in the request, for example a space becomes "+"; if encoding
            // throws, the raw id is used.
            itemId = URLEncoder.encode(itemId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never happen since UTF-8 is always supported
        }

        Call call = ApiManager.getInstance().getShopApi().getCatalogItemDetails(itemId);
        ApiCallTaskManager apiCallTaskManager = new ApiCallTaskManager<>(call, new ApiTaskCallback<CatalogItemDetailsResponse>() {
            @Override
            public void onSuccess(CatalogItemDetailsResponse response, Response subResponse) {
                // A response needs a non-empty id and a path list; otherwise onError runs, which
                // clears the flag and hides the progress bar.
                if(!TextUtils.isEmpty(response.getId()) && response.getPathIdList() != null) {
                    Contract.View view = getView();
                    if (view != null) {
                        // With an empty path or omitBackStack, no breadcrumb screens are pushed: a
                        // product opens directly and a category is resolved by
                        // getCatalogItemCategory.
                        if(response.getPathIdList().isEmpty() || omitBackStack) {
                            if (response.isProduct()) {
                                view.showProductDetail(response.getId(), omitBackStack);
                                view.hideProgressBar();
                                isLoadingCatalogItem = false;
                            } else {
                                getCatalogItemCategory(response);
                            }
                            return;
                        } else {
                            // Rebuilds the back stack: the root category list first, then one list
                            // for each ancestor id.
                            view.showCategoryList(null, null, null);
                            List<String> pathIdList = response.getPathIdList();
                            int length = pathIdList.size();
                            // For a product, the last path id is its own category, which
                            // getCatalogItemCategory opens as a product list, so it is skipped
                            // here; path [A,B,C] pushes root, A and B.
                            if(response.isProduct() && length > 0) {
                                length = length - 1;
                            }
                            for(int i = 0; i < length; i++) {
                                view.showCategoryList(pathIdList.get(i), null, null);
                            }
                        }
                    }

                    // Also reached when no view is attached, so the chain still continues.
                    getCatalogItemCategory(response);
                } else {
                    onError(new Exception("Failed to get item details for deeplink"));
                }
            }

            @Override
            public void onError(Throwable error) {
                isLoadingCatalogItem = false;
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(error));
                Contract.View view = getView();
                if (view != null) {
                    view.hideProgressBar();
                }
            }
        });
    }

    /**
     * Resolves the label and icon of the target's lowest category by listing its parent's children
     * and matching ids.
     */
    private void getCatalogItemCategory(CatalogItemDetailsResponse catalogItemDetails) {
        List<String> pathIdList = catalogItemDetails.getPathIdList();
        int length = pathIdList.size();

        // Get parent category id and lowest category id
        String lowestCategoryId;
        String categoryId;
        // A category X with path [A,B] gives lowest X and parent B; a product with path [A,B,C]
        // gives lowest C and parent B; a product with path [A] gives lowest A and a null parent.
        if(catalogItemDetails.isCategory()) {
            lowestCategoryId = catalogItemDetails.getId();
            categoryId = length > 0 ? pathIdList.get(length - 1) : null;
        } else {
            lowestCategoryId = length > 0 ? pathIdList.get(length - 1) : null;
            categoryId = length > 1 ? pathIdList.get(length - 2) : null;
        }

        // When there is no parent, categoryId is null and is passed to getCategories as is.
        Call call = ApiManager.getInstance().getShopApi().getCategories(categoryId);
        ApiCallTaskManager apiCallTaskManager = new ApiCallTaskManager<>(call, new ApiTaskCallback<CategoryResponse>() {
            @Override
            public void onSuccess(CategoryResponse response, Response subResponse) {
                isLoadingCatalogItem = false;
                Contract.View view = getView();
                if (view != null) {
                    for(CategoryItem item : response.getCategories()) {
                        if(item.getId().equals(lowestCategoryId)) {
                            // The list entry's own product flag decides whether a linked category
                            // opens as a category list or as a product list.
                            boolean isCategory = !item.isProduct();
                            boolean hasFiltersOrOrders = catalogItemDetails.hasFilters() || catalogItemDetails.hasOrders();

                            if (catalogItemDetails.isCategory()) {
                                if (isCategory) {
                                    view.showCategoryList(item.getId(), item.getLabel(), item.getIcon());
                                    // getFiltersFromApi opens the product list with the link's
                                    // filters and orders preselected, and it hides the progress
                                    // bar itself.
                                    if (hasFiltersOrOrders) {
                                        getFiltersFromApi(item.getId(), item.getLabel(), catalogItemDetails.getFilters(), catalogItemDetails.getOrders());
                                    } else {
                                        view.hideProgressBar();
                                    }
                                } else if (hasFiltersOrOrders) {
                                    // A leaf's product list opens with the link's filters too.
                                    getFiltersFromApi(item.getId(), item.getLabel(), catalogItemDetails.getFilters(), catalogItemDetails.getOrders());
                                } else {
                                    view.showProductList(item.getId(), item.getLabel(), null);
                                    view.hideProgressBar();
                                }
                            } else {
                                // For a product link, its category's product list is opened first
                                // so the detail screen sits on top of it.
                                view.showProductList(item.getId(), item.getLabel(), null);
                                view.showProductDetail(catalogItemDetails.getId(), false);
                                view.hideProgressBar();
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                isLoadingCatalogItem = false;
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(error));
                Contract.View view = getView();
                if (view != null) {
                    view.hideProgressBar();
                }
            }
        });
    }

    /**
     * Api call to get filters of the category
     * @param categoryId id of the category
     * @param title title of the category
     * @param preFilters detailed information about selected filters
     * @param preOrders detailed information about selected orders
     */
    private void getFiltersFromApi(final String categoryId, final String title, final List<FilterItem> preFilters, final List<FilterItem> preOrders) {
        // Raised again because the chain continues after getCatalogItemCategory cleared it.
        isLoadingCatalogItem = true;
        // Get filters and orders
        Call call = ApiManager.getInstance().getShopApi().getFilters(categoryId);
        ApiCallTaskManager apiCallTaskManager = new ApiCallTaskManager<>(call, new ApiTaskCallback<FilterResponse>() {
            @Override
            public void onSuccess(FilterResponse response, Response subResponse) {
                isLoadingCatalogItem = false;
                if(response != null) {
                    Contract.View view = getView();
                    if(view != null) {
                        Filter filters = response.getFilters();
                        // The filters and orders carried by the deep link are applied to the
                        // freshly fetched filter definitions before the list opens.
                        filters.setActualFilters(preFilters);
                        filters.setActualOrders(preOrders);
                        view.showProductList(categoryId, title, filters);
                        view.hideProgressBar();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                isLoadingCatalogItem = false;
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(error));
                Contract.View view = getView();
                if (view != null) {
                    view.hideProgressBar();
                }
            }
        });
    }

    /**
     * Api call to get user information
     */
    @Override
    public void getRossmannCardStatus() {
        // Leaves both loading flags unchanged; it only reports card data or errors.
        Call call = ApiManager.getInstance().getUserApi().getUserData();
        ApiCallTaskManager apiCallTaskManager = new ApiCallTaskManager<>(call, new ApiTaskCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response subResponse) {
                Contract.View view = getView();
                if(response != null && view != null) {
                    // Checked in order: a present card opens the modify screen, a user without a
                    // card opens registration, no user with a non-empty message shows that
                    // message, and no user with a null message shows a generic error; an empty
                    // message shows nothing.
                    if(response.getUser() != null && response.getUser().isCardPresent()) {
                        view.showRossmannCardModify(response.getUser().getCardData());
                    } else if(response.getUser() != null) {
                        view.showRossmannCardReg();
                    } else if(response.getMessageText() != null && !response.getMessageText().isEmpty()) {
                        view.showError(response.getMessageText());
                    } else if(response.getMessageText() == null) {
                        view.showError(R.string.main_get_user_data_failed);
                    }
                }

                // The progress bar stays up while a deep-link chain still owns it.
                if (view != null && !isLoadingCatalogItem) {
                    view.hideProgressBar();
                }
            }

            @Override
            public void onError(Throwable error) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(error));
                Contract.View view = getView();
                if (view != null) {
                    view.hideProgressBar();
                    view.showConnectionError();
                }
            }
        });
    }

    /**
     * Handle Rossmann button click.
     * Open appropriate view according to logged in status.
     */
    @Override
    public void onRossmannClicked() {
        // Three cases: the status is still loading so the action is deferred, the user is logged
        // in so card data is fetched, or the user is logged out so login starts.
        if(isLoadingUserData) {
            Contract.View view = getView();
            if (view != null) {
                view.showProgressBar(R.string.main_login_loading);
            }
            // The deferred action uses the view passed in when the status arrives, not the view
            // captured here.
            logInListener = new LogInListener() {
                @Override
                public void onLogIn(Contract.View view, boolean isUserLoggedIn) {
                    if (isUserLoggedIn) {
                        view.showProgressBar(R.string.rossmann_plus_card_data_progress_text);
                        // Started from inside the listener, so the card request begins only after
                        // login has been confirmed.
                        getRossmannCardStatus();
                    } else {
                        view.hideProgressBar();
                        view.startLoginWithRossmannPlus();
                    }
                }
            };
        } else if(isUserLoggedIn) {
            Contract.View view = getView();
            if (view != null) {
                view.showProgressBar(R.string.rossmann_plus_card_data_progress_text);
            }
            getRossmannCardStatus();
        } else {
            Contract.View view = getView();
            if (view != null) {
                view.startLoginWithRossmannPlus();
            }
        }
    }

    /**
     * Handle profile button click.
     * Open appropriate view according to logged in status.
     */
    @Override
    public void onProfileClicked() {
        if(isLoadingUserData) {
            Contract.View view = getView();
            if (view != null) {
                view.showProgressBar(R.string.main_login_loading);
            }
            // ProfileStarter is static, so the pending action holds no reference to this
            // presenter.
            logInListener = new ProfileStarter();
        } else if(isUserLoggedIn) {
            Contract.View view = getView();
            if (view != null) {
                view.showProfile();
            }
        } else {
            Contract.View view = getView();
            if (view != null) {
                view.showLoginWithProfile();
            }
        }
    }

    @Override
    public boolean isUserLoggedIn() {
        return isUserLoggedIn;
    }

    @Override
    public void setUserLogInStatus(boolean isLoggedIn) {
        // Sets the cached value at once and then checks it with the server; getUserStatus raises
        // isLoadingUserData, so clicks in between wait for the answer.
        isUserLoggedIn = isLoggedIn;
        getUserStatus();
    }

    /**
     * Api call to get cart info
     */
    @Override
    public void updateCart() {
        Call call = ApiManager.getInstance().getCheckoutApi().getCartSummary();
        ApiCallTaskManager apiCallTaskManager = new ApiCallTaskManager<>(call, new ApiTaskCallback<CartSummaryResponse>() {
            @Override
            public void onSuccess(CartSummaryResponse response, Response subResponse) {
                Contract.View view = getView();
                if (view != null && response != null) {
                    // The response is null-checked, but its summary and cart are read without
                    // checks.
                    view.updateCartIcon(response.getSummary().getCart().getQuantity());
                }
            }

            @Override
            public void onError(Throwable error) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(error), "Failed to get cart info");
                Contract.View view = getView();
                if (view != null) {
                    view.showError(R.string.main_update_cart_error , -1);
                }
            }
        });
    }

    /**
     * Deferred profile action: it hides the progress bar that onProfileClicked showed, then opens
     * the profile or the profile login depending on the confirmed state.
     */
    private static class ProfileStarter implements LogInListener {

        @Override
        public void onLogIn(Contract.View view, boolean isUserLoggedIn) {
            view.hideProgressBar();
            if(isUserLoggedIn) {
                view.showProfile();
            } else {
                view.showLoginWithProfile();
            }
        }
    }
}
