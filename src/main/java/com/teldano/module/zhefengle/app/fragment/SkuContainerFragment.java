package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.teldano.module.zhefengle.app.R;

/**
 * Shows layout_sku_popu and forwards lifecycle changes to the Sensors tracker. It holds no state
 * of its own.
 */
public class SkuContainerFragment extends Fragment {
    /**
     * Static, so every instance shares it, and the most recent newInstance call decides its value.
     */
    private static Context context;
    /**
     * The framework recreates fragments through this public no-arg constructor, which leaves the
     * static context as last set.
     */
    public SkuContainerFragment() {  }
    /**
     * The context goes into the static field, not the arguments Bundle, so it does not travel with
     * saved state.
     */
    public static SkuContainerFragment newInstance(Context c) {
        context = c == null ? null : c.getApplicationContext();
        return new SkuContainerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return     inflater.inflate(R.layout.layout_sku_popu, container, false);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
