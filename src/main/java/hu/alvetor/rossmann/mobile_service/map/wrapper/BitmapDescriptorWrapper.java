/*
 * Holds a marker image descriptor from either the Google Maps or the HMS map SDK, so marker code
 * can pass one type regardless of provider. The constructor is private, and each factory fills
 * only its own side and returns null for null input. A wrapper therefore always holds exactly one
 * descriptor, and the other accessor returns null.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class BitmapDescriptorWrapper {

    private final BitmapDescriptor googleBitmapDescriptor;
    private final com.huawei.hms.maps.model.BitmapDescriptor huaweiBitmapDescriptor;

    private BitmapDescriptorWrapper(BitmapDescriptor googleBitmapDescriptor, com.huawei.hms.maps.model.BitmapDescriptor huaweiBitmapDescriptor) {
        this.googleBitmapDescriptor = googleBitmapDescriptor;
        this.huaweiBitmapDescriptor = huaweiBitmapDescriptor;
    }

    public static BitmapDescriptorWrapper withGMSBitmapDescriptor(BitmapDescriptor googleBitmapDescriptor) {
        return googleBitmapDescriptor != null ? new BitmapDescriptorWrapper(googleBitmapDescriptor, null) : null;
    }

    public static BitmapDescriptorWrapper withHMSBitmapDescriptor(com.huawei.hms.maps.model.BitmapDescriptor huaweiBitmapDescriptor) {
        return huaweiBitmapDescriptor != null ? new BitmapDescriptorWrapper(null, huaweiBitmapDescriptor) : null;
    }

    public BitmapDescriptor asGMSBitmapDescriptor() {
        return googleBitmapDescriptor;
    }

    public com.huawei.hms.maps.model.BitmapDescriptor asHMSBitmapDescriptor() {
        return huaweiBitmapDescriptor;
    }

}
