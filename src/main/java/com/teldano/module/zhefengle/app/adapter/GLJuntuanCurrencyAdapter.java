/*
 * Lists currencies in a RecyclerView. Each CurrencyPOJO fills one CurrencyViewHolder with its
 * name, its symbol in parentheses and its code. Taps on a row pass through FastClickGuard to the
 * holder, which was given the adapter's item click listener, so the listener learns which row was
 * chosen. Header, footer and changed-footer rows are only made full span, and this adapter creates
 * no header.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CurrencyPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLJuntuanCurrencyAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CurrencyPOJO> {

    public GLJuntuanCurrencyAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_juntuan_currency_layout, parent, false);

        // The holder needs the click listener here because its constructor wires up the tap
        // handling.
        return new CurrencyViewHolder(view, mListItemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        final int type = getItemViewType(position);
        switch (type) {

            // Non-data rows only need to span every column; nothing is bound to them.
            case VIEW_TYPES.CHANGED_FOOTER:
                setFullSpan(holder.itemView);
                break;
            case VIEW_TYPES.FOOTER:
                setFullSpan(holder.itemView);
                break;
            case VIEW_TYPES.HEADER:
                setFullSpan(holder.itemView);
                break;
            case VIEW_TYPES.NORMAL:
                CurrencyViewHolder currencyViewHolder = (CurrencyViewHolder) holder;
                // Only NORMAL rows hold data, and they are bound from the item at the same
                // position.
                currencyViewHolder.bindCurrency(position, getItem(position));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public class CurrencyViewHolder extends UltimateRecyclerviewViewHolder {

        private View layout;
        private TextView ccyText;
        private TextView nameText;
        private TextView symbolText;

        public CurrencyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            layout = ResUtil.findView(itemView, R.id.currency_layout);
            nameText = (TextView) ResUtil.findView(itemView, R.id.name_text);
            symbolText = (TextView) ResUtil.findView(itemView, R.id.symbol_text);
            ccyText = (TextView) ResUtil.findView(itemView, R.id.ccy_text);
            // Taps on the row layout are throttled by FastClickGuard before reaching this holder.
            FastClickGuard.setOnNoFastClickListener(layout, this);
        }

        public void bindCurrency(int position, CurrencyPOJO currency) {
            // The position is refreshed on every bind so a recycled holder reports the row it now
            // shows.
            mPosition = position;
            nameText.setText(currency.getName());
            // Wraps the symbol in parentheses, so a symbol of "$" is shown as "($)".
            symbolText.setText("(" + currency.getSymbol() + ")");
            ccyText.setText(currency.getCcy());

        }

    }

}
