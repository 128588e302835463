/*
 * Checks whether Google or Huawei mobile services are usable on the device. When neither is
 * available, it shows Google's own error dialog for the current status. The caller learns from the
 * return value whether the dialog was shown, so it can stop work that needs these services.
 */
package hu.alvetor.rossmann.mobile_service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

public class MobileServiceUtil {
    public static boolean isGMSAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isHMSAvailable(Context context) {
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }

    /**
     * Showing info popup if device has no available mobile service
     *
     * @return true if device has no available mobile service
     */
    public static boolean showDialogIfHasNoAvailableService(Activity activity) {
        // The popup appears only when both checks fail, so a device with Huawei services alone
        // passes.
        if (!MobileServiceUtil.isGMSAvailable(activity) && !MobileServiceUtil.isHMSAvailable(activity)) {
            MobileServiceUtil.showMissingGMSServicesPopup(activity);
            return true;
        }
        return false;
    }

    private static void showMissingGMSServicesPopup(Activity activity) {
        // Re-queries the Google status so the dialog matches the current reason; 9110 is passed as
        // the dialog's request code.
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(
            activity,
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity),
            9110
        );
        // getErrorDialog can return null, for example when the status has no resolution dialog, so
        // nothing is shown then.
        if (dialog != null) {
            dialog.show();
        }
    }
}
