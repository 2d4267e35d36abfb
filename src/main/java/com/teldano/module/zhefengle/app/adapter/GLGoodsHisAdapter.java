/*
 * Shows a list of picked goods as rows with image, title, price and a check mark, and tracks which
 * of them are selected by share id. setGoodsList wraps each MqPickItemPOJO in a GoodsHisItem of
 * view type 0 and appends it to mData without notifying. The add and remove methods edit the
 * shared selectedIds list and notify only when it actually changed. While binding, each
 * GoodsHisViewHolder asks indexOfItem whether its goods is selected, which picks the red or the
 * empty check drawable, and a tap on the row forwards the bound position to the
 * OnHisItemClickListener.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.MqPickItemPOJO;

import app.callback.ItemClickListener;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近选择使用的好货适配器
 * <p/>
 * 只负责从 setGoodsList(source) 把数据转换到可显示的 GoodsHisItem 列表.
 * 绑定之后 每次数据源变化，需要主动调用 notifyDataSetChanged() 通知更新.
 * <p/>
 * 说明：
 * 1. 每个item绑定的是 MqPickItemPOJO
 * 2. 如果选中的列表有变化，需要动态调用 addId() / removeId(), 包括addItem() / removeItem() 在内， 内部只要列表有变更，均会执行 notifyDataSetChanged()
 */
public class GLGoodsHisAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGoodsHisAdapter.GoodsHisItem> {
    /**
     * Placeholder image options built once in the constructor and shared by every row's image
     * load.
     */
    private final DisplayImageOptions imageOptions;
    private Context context;

    private String fromPage;
    private int selectedLimit;
    // 选中的id
    private List<Long> selectedIds = new ArrayList<>();

    // 商品列表的点击事件
    private OnHisItemClickListener listener;

    /**
     * Called with the position the tapped row had when it was last bound.
     */
    public interface OnHisItemClickListener {
        void onItemClick(int position);
    }

    public GLGoodsHisAdapter(Context ctx, String fromPage) {
        super(ctx);
        this.context = ctx;
        this.fromPage = fromPage;
        imageOptions = ImageUtil.placeholderOptionsRgb565();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows carry their own view type, and setGoodsList always sets 0; when getItem gives null
        // the base class decides the type.
        GoodsHisItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    // 添加选中
    public void addId(long shareId) {
        // An id that is already present is ignored, so adding through addId or addItem never puts
        // a duplicate into selectedIds and never triggers a redundant refresh.
        int index = indexOfId(shareId);
        if (index == -1) {
            selectedIds.add(shareId);
            notifyDataSetChanged();
        }

    }

    public void addItem(MqPickItemPOJO item) {
        if (null == item) {
            return;
        }
        // Same duplicate check as addId, keyed on the goods' share id.
        int index = indexOfItem(item);
        if (index == -1) {
            selectedIds.add(item.getShareId());
            notifyDataSetChanged();
        }
    }

    /**
     * 选中列表中 id 的位置
     *
     * @return 位置，不存在时返回 -1
     */
    public int indexOfId(long shareId) {
        int index = -1;
        for (int i = 0; i < selectedIds.size(); i++) {
            // selectedIds holds boxed Long values; comparing one with a primitive long unboxes it,
            // so this compares values rather than references.
            if (selectedIds.get(i) == shareId) {
                return i;
            }
        }
        return index;
    }

    /**
     * 选中列表中 item 的位置
     *
     * @return 位置，item 为空或不存在时返回 -1
     */
    public int indexOfItem(MqPickItemPOJO item) {
        if (null == item) {
            return -1;
        }
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i) == item.getShareId()) {
                return i;
            }
        }
        return -1;
    }

    // 删除选中
    public void removeId(long shareId) {
        int index = indexOfId(shareId);
        if (index != -1) {
            // index is an int, so this removes by position; the linear search above is what turns
            // the id into that position.
            selectedIds.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeItem(MqPickItemPOJO item) {
        if (null == item) {
            return;
        }
        int index = indexOfItem(item);
        if (index != -1) {
            selectedIds.remove(index);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnHisItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to whatever mData already holds, so a second call adds another batch after the
     * first; null or empty input leaves mData untouched.
     */
    public void setGoodsList(List<MqPickItemPOJO> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                GoodsHisItem item = new GoodsHisItem(0);
                item.pojo = items.get(i);
                mData.add(item);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int postion) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        GoodsHisItem item = getItem(position);
        switch (viewType) {
            case 0:
                // Makes the row span the full width when the list uses a staggered grid.
                setFullSpan(holder.itemView);
                ((GoodsHisViewHolder) holder).bind(item.pojo, position);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.choose_display_goods_item, parent, false);
        // Type-0 rows must be GoodsHisViewHolder for the cast in onBindViewHolder, and this
        // overload is what builds that holder.
        return new GoodsHisViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Defers every type to the base class; onBindViewHolder only handles type 0.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public class GoodsHisViewHolder extends UltimateRecyclerviewViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView priceView;
        private ImageView checkView;
        private LinearLayout container;

        public GoodsHisViewHolder(View view, ItemClickListener clickListener) {
            super(view, clickListener);

            imageView = view.findViewById(R.id.main_img);
            titleView = view.findViewById(R.id.item_title);
            priceView = view.findViewById(R.id.item_price);
            checkView = view.findViewById(R.id.item_check);
            container = view.findViewById(R.id.ll_item);
        }

        public void bind(MqPickItemPOJO pojo, final int position) {
            titleView.setText(pojo.getItemTitle());
            // The price is shown exactly as stored, prefixed with the yuan sign and not rounded.
            priceView.setText("¥" + pojo.getPrice());
            ImageLoaderHelper.displayWithOptions(pojo.getItemImg(), imageView, imageOptions);
            // Selection is recomputed on every bind, which is why each change to selectedIds calls
            // notifyDataSetChanged.
            if (indexOfItem(pojo) != -1) {
                checkView.setImageResource(R.drawable.xuan_ze_red);
            } else {
                checkView.setImageResource(R.drawable.xuan_ze_kong);
            }
            // A new listener is attached on each bind and captures the position given to this
            // bind, so the reported position is only as current as the last refresh.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        }
    }


    /**
     * Pairs a row's view type with its goods data; setGoodsList fills pojo right after
     * construction.
     */
    public class GoodsHisItem {
        public int viewType;
        public MqPickItemPOJO pojo;

        public GoodsHisItem(int viewType) {
            this.viewType = viewType;
        }
    }
}
