/*
 * Shows gender filter options as a single-choice text list for FiltrateScreenAct. Binding colours
 * the selected entry red and hides the divider above the first row. A tap clears every flag, marks
 * the tapped row, redraws the list, writes the option's value into the shared ScreenValues, asks
 * the activity to fetch again and logs the option's title. setScreenValues must be called before
 * any tap.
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
import com.teldano.module.zhefengle.app.pojo.ScreenSexPOJO;

import app.util.AnalyticsEvents;
import app.util.ResUtil;

import java.util.List;

public class ScreenSexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ScreenSexPOJO> sexList;
    private ScreenValues screenValues;

    /**
     * The list is a raw type, so every element must be a ScreenSexPOJO or the get in
     * onBindViewHolder fails with ClassCastException.
     */
    public ScreenSexAdapter(Context context, List list) {
        this.sexList = list;
        this.context = context;
    }

    public class SexViewHolder extends RecyclerView.ViewHolder {
        private TextView sexText;
        private View lineView;

        public SexViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            sexText = (TextView) itemView.findViewById(R.id.sex_text);
        }
    }



    @Override
    public int getItemCount() {
        return sexList.size();
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // This cast holds because onCreateViewHolder only ever builds SexViewHolder.
        SexViewHolder sexViewHolder = (SexViewHolder) viewHolder;
        final ScreenSexPOJO pojo = this.sexList.get(i);
        // The colour is set in both branches so that a recycled holder does not keep the red of a
        // row that was selected earlier.
        if(pojo.isSelect()){
            sexViewHolder.sexText.setTextColor(ResUtil.getColor(R.color.standard_red));
        }else {
            sexViewHolder.sexText.setTextColor(ResUtil.getColor(R.color.standard_text_black));
        }
        // 当为第一个时,隐藏分割线
        if(i == 0){
            sexViewHolder.lineView.setVisibility(View.GONE);
        }else {
            sexViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        sexViewHolder.sexText.setText(pojo.getTitle());
        sexViewHolder.sexText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // i is the position captured at bind time; it stays correct because selectSex
                // calls notifyDataSetChanged, which rebinds every row.
                selectSex(i,pojo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.only_text, viewGroup, false);
        return new SexViewHolder(view);
    }


    /**
     * The selection state lives in the POJOs themselves, so clearing every flag before setting one
     * keeps exactly one option selected.
     */
    private void selectSex(int pos, ScreenSexPOJO pojo) {
        for (int i=0;i<sexList.size();i++){
            sexList.get(i).setSelect(false);
        }
        sexList.get(pos).setSelect(true);
        // A full rebind is needed because the old and new selected rows both change colour.
        notifyDataSetChanged();
        FiltrateScreenAct act = (FiltrateScreenAct) context;
        // The option's value is stored before initFetchData so that the refetch uses the new
        // gender.
        screenValues.setSexType(pojo.getValue());
        act.initFetchData();
        // 埋点
        AnalyticsEvents.trackEventPair(context, "Screen", "Sex", pojo.getTitle());
    }
}
