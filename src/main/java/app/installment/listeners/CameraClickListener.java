/*
 * Click handler for the capture control: it makes the photo button unclickable, then asks the
 * camera container to take a picture, passing the camera activity to that call.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLCameraActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CameraClickListener implements View.OnClickListener {
    public final LLCameraActivity activity;

    public CameraClickListener(LLCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The button is disabled first so further taps cannot start a second capture; nothing here
        // turns it back on.
        LLCameraActivity.getPhotoButton(activity).setClickable(false);
        LLCameraActivity.getCameraContainer(activity).takePicture(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
