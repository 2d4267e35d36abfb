/*
 * Displays a list of certifications, each row showing a name, a card id and a checked or unchecked
 * icon picked from the row's selected flag. The adapter keeps no selection state of its own. Every
 * tap is reduced to the row's id and handed to the CertificationClickListener, and the icons show
 * the list as it was when each row was bound. getSelectedId reads the same flag to report the
 * current choice.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CertificationPOJO;

import app.util.FastClickGuard;
import app.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class GLCertificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list reference, so later
     * changes to that list appear in getItemCount and binding.
     */
    private List<CertificationPOJO> certifications = new ArrayList<>();
    private Context context;
    private CertificationClickListener listener;

    public GLCertificationListAdapter(Context context, List<CertificationPOJO> certifications, CertificationClickListener listener) {
        this.context = context;
        this.certifications = certifications;
        this.listener = listener;
    }

    /**
     * Callbacks get only the certification id. The select icon and the selected-name label both go
     * to onClickDefaultCertification, the delete icon goes to onClickDel, and a tap on the row
     * view goes to onItemCick.
     */
    public interface CertificationClickListener{
        void onClickDefaultCertification(long id);
        void onClickDel(long id);
        void onItemCick(long id);
    }

    private void onSelectClicked(CertificationPOJO pojo, View v){
        listener.onClickDefaultCertification(pojo.getId());
    }

    private void onSelectedNameClicked(CertificationPOJO pojo, View v){
        listener.onClickDefaultCertification(pojo.getId());
    }

    private void onDeleteClicked(CertificationPOJO pojo, View v){
        listener.onClickDel(pojo.getId());
    }

    private void onItemClicked(CertificationPOJO pojo, View v){
        listener.onItemCick(pojo.getId());
    }

    @Override
    public int getItemCount() {
        return certifications.size();
    }

    /**
     * Scans in list order and returns the id of the first entry whose selected flag equals 1. It
     * returns 0 when nothing is selected or the list is empty, so 0 also means no selection.
     * Example: flags [0,1,1] with ids [7,8,9] return 8.
     */
    public long getSelectedId(){
        for(CertificationPOJO pojo : certifications){
            if(pojo.getSelected() == 1){
                return pojo.getId();
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder produces only CertificationViewHolder.
        CertificationViewHolder viewHolder = (CertificationViewHolder)holder;
        CertificationPOJO pojo = certifications.get(position);
        CertificationViewHolder.getNameView(viewHolder).setText(pojo.getName());
        CertificationViewHolder.getCardIdView(viewHolder).setTypeface(FontUtils.loadTypeface(context));
        CertificationViewHolder.getCardIdView(viewHolder).setText(pojo.getIdCard());

        // Any flag value other than 1 shows the unchecked icon.
        if(pojo.getSelected() == 1){
            CertificationViewHolder.getSelectView(viewHolder).setImageResource(R.drawable.icon_checked);
        } else{
            CertificationViewHolder.getSelectView(viewHolder).setImageResource(R.drawable.icon_unchecked);
        }

        // Listeners are attached again on every bind so a recycled row reports the certification
        // now at its position. Each lambda captures this bind's pojo.
        FastClickGuard.setOnNoFastClickListener(CertificationViewHolder.getSelectView(viewHolder), view -> onSelectClicked(pojo,view));
        FastClickGuard.setOnNoFastClickListener(CertificationViewHolder.getSelectedNameView(viewHolder), view-> onSelectedNameClicked(pojo,view));
        FastClickGuard.setOnNoFastClickListener(CertificationViewHolder.getDeleteView(viewHolder), view -> onDeleteClicked(pojo,view));
        FastClickGuard.setOnNoFastClickListener(viewHolder.itemView, view -> onItemClicked(pojo,view));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself. Passing parent
        // still applies the layout's root parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_certification, parent, false);
        return new CertificationViewHolder(view);
    }

    /**
     * A null argument is ignored and the current list stays on screen. Otherwise the reference is
     * swapped and every row is redrawn.
     */
    public void setCertifications(List<CertificationPOJO> certifications) {
        if(certifications != null){
            this.certifications = certifications;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once at creation. The static getters take the holder as an argument
     * and return those cached views.
     */
    public static class CertificationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView,cardIdView,selectedNameView;
        private ImageView selectView,deleteView;

        public CertificationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            cardIdView = itemView.findViewById(R.id.tvCardId);
            selectedNameView = itemView.findViewById(R.id.tvSelectedName);
            selectView = itemView.findViewById(R.id.ivSelect);
            deleteView = itemView.findViewById(R.id.ivDel);
        }

        public static TextView getNameView(CertificationViewHolder viewHolder){
            return viewHolder.nameView;
        }

        public static TextView getCardIdView(CertificationViewHolder viewHolder){
            return viewHolder.cardIdView;
        }

        public static ImageView getSelectView(CertificationViewHolder viewHolder){
            return viewHolder.selectView;
        }

        public static TextView getSelectedNameView(CertificationViewHolder viewHolder){
            return viewHolder.selectedNameView;
        }

        public static ImageView getDeleteView(CertificationViewHolder viewHolder){
            return viewHolder.deleteView;
        }
    }
}
