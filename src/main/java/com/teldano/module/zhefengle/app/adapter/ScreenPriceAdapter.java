/*
 * Shows price-range choices as tappable text items for the filter screen hosted by
 * FiltrateScreenAct. A tap writes the option's minimum and maximum into two TextViews supplied by
 * the caller, stores them in the shared ScreenValues, asks the activity to fetch again and logs an
 * analytics event. setScreenValues must be called before any tap, and the Context must be a
 * FiltrateScreenAct.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.FiltrateScreenAct;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;

import app.util.AnalyticsEvents;

import java.util.List;

public class ScreenPriceAdapter extends RecyclerView.Adapter<ScreenPriceAdapter.ScreenPriceHolder> {

    private List<ScreenPricePOJO> priceList;
    private Context context;
    private ScreenValues screenValues;
    /**
     * Caller-owned input fields; a tap on an option overwrites whatever the user typed there.
     */
    private TextView minPriceView;
    private TextView maxPriceView;

    /**
     * screenValues is not set here; it stays null until setScreenValues is called.
     */
    public ScreenPriceAdapter(Context context, List<ScreenPricePOJO> priceList, TextView minPriceView, TextView maxPriceView) {
        this.priceList = priceList;
        this.context = context;
        this.minPriceView = minPriceView;
        this.maxPriceView = maxPriceView;
    }

    public class ScreenPriceHolder extends RecyclerView.ViewHolder{
        private TextView priceText;

        public ScreenPriceHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
        }
    }

    @Override
    public ScreenPriceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.screen_price_grey,viewGroup,false);
        return new ScreenPriceHolder(view);
    }

    @Override
    public void onBindViewHolder(ScreenPriceHolder screenPriceHolder, int i) {

        final ScreenPricePOJO pojo = priceList.get(i);
        screenPriceHolder.priceText.setText(pojo.getTitle());
        screenPriceHolder.priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final int minPrice = pojo.getMinPrice();
                final int maxPrice = pojo.getMaxPrice();
                minPriceView.setText(String.valueOf(minPrice));
                // A maximum of -1 marks an open-ended range, so the max field is cleared instead
                // of showing "-1".
                if (pojo.getMaxPrice() != -1) {
                    maxPriceView.setText(String.valueOf(maxPrice));
                } else {
                    maxPriceView.setText("");
                }
                // The raw -1 still reaches updatePrice: a range of 500 and -1 leaves the min field
                // at "500", the max field empty, ScreenValues max at -1, and logs the event
                // "500~-1".
                updatePrice(minPrice, maxPrice);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }



    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }


    private void updatePrice(int min, int max) {
        // The cast throws ClassCastException if the adapter was built with any other Context.
        FiltrateScreenAct act = (FiltrateScreenAct) context;
        screenValues.setMinPrice(min);
        screenValues.setMaxPrice(max);
        // The filter values are stored before the refetch so that initFetchData reads the new
        // range.
        act.initFetchData();
        // 埋点
        String prices = min + "~" + max;
        AnalyticsEvents.trackEventPair(context, "Screen", "Price", prices);
    }
}
