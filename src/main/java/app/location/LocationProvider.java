/*
 * Contract for a location source: requestLocation delivers coordinates and an address to a
 * LocationCallback, and onLocationChanged receives them.
 */
package app.location;

import android.content.Context;

public interface LocationProvider {

    interface LocationCallback {
        void onLocated(double latitude, double longitude, String address);
    }

    void requestLocation(Context ctx, LocationCallback cb);

    void onLocationChanged(Context context, double latitude, double longitude, String address);
}
