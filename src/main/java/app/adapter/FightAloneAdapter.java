/*
 * Feeds a horizontal strip of product cells followed by one trailing "more" cell. The count is the
 * share list size plus one, and getItemViewType marks the last position as the more cell (type 1)
 * and every earlier one as a product (type 0). A product cell is inflated once with a
 * GoodsViewHolder stored as its tag, then rebound on each getView through bindGoodsView. That
 * method sizes the square container and image, rebuilds labels, and formats the current and
 * original prices. Sizes, image options, the price format and the label helper are all prepared
 * once by initValues from the constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.album.logic.ProductLabelLayouter;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

/**
 * Description: 商品滑动Adapter
 */
public class FightAloneAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ModulePOJO module;
    private LayoutClosetPOJO closet;
    private List<SharePOJO> shares;
    /**
     * Uses the same rounded white shape for the loading, empty and failure placeholders, and
     * decodes bitmaps as RGB_565.
     */
    private DisplayImageOptions displayOptions;

    private int itemWidth;
    private int imageSize;
    private int labelMargin;
    private String unitPriceFormat;
    private ProductLabelLayouter labelHelper;

    public FightAloneAdapter(Context context, ModulePOJO module, LayoutClosetPOJO closet, List<SharePOJO> shares) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.module = module;
        this.closet = closet;
        this.shares = shares;
        initValues();
    }

    private void initValues() {
        displayOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // Side of the square product container (95 dp). The image is 1 dp smaller at 94 dp.
        itemWidth = DeviceUtils.dpToPx(95.0f);
        imageSize = DeviceUtils.dpToPx(94.0f);
        labelMargin = DeviceUtils.dpToPx(10.0f);
        // Format string resource that receives the trimmed price text as its argument.
        unitPriceFormat = ResUtil.getString(R.string.unit_price);
        labelHelper = new ProductLabelLayouter(context);
    }

    @Override
    public int getCount() {
        // One extra position for the trailing more cell. With three shares the count is four:
        // positions 0 to 2 are products and 3 is the more cell.
        return shares.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last share is the more cell. Since getCount is
        // shares.size() + 1, every other position indexes a share.
        if (position == shares.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            GoodsViewHolder viewHolder = null;
            // A holder is built only for a freshly inflated cell. A recycled convertView comes
            // from the same type pool and already carries a GoodsViewHolder tag.
            if (convertView == null) {
                viewHolder = new GoodsViewHolder();
                convertView = inflater.inflate(R.layout.item_fight_alone_scroll_view, null);
                viewHolder.setScrollGoodsView((LinearLayout) ResUtil.findView(convertView, R.id.llScrollGoodsView));
                viewHolder.setGoodsContainer((RelativeLayout) ResUtil.findView(convertView, R.id.rlGoodsContainer));
                viewHolder.setGoodsImage((ImageView) ResUtil.findView(convertView, R.id.ivGoodsImg));
                viewHolder.setLabelList((RelativeLayout) ResUtil.findView(convertView, R.id.rlLableList));
                viewHolder.setGoodsTitle((TextView) ResUtil.findView(convertView, R.id.tvGoodsTitle));
                viewHolder.setPriceView((TextView) ResUtil.findView(convertView, R.id.tvPrice));
                viewHolder.setOriginalPriceView((TextView) ResUtil.findView(convertView, R.id.tvOrgPrice));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }
            // Binding happens on every call, for fresh and recycled cells alike.
            bindGoodsView(viewHolder, position);

            return convertView;
        } else if (getItemViewType(position) == 1) {
            GoodsViewHolder viewHolder = null;
            // The more cell is set up only when first inflated; a recycled more cell is returned
            // unchanged.
            if (convertView == null) {
                viewHolder = new GoodsViewHolder();
                convertView = inflater.inflate(R.layout.item_fight_alone_more_view, null);
                viewHolder.setMoreView((LinearLayout) ResUtil.findView(convertView, R.id.llClosetMore));
                bindMoreView(viewHolder, position);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }

            return convertView;
        }

        // getItemViewType returns only 0 or 1, so this line is never reached.
        return null;
    }

    private void bindGoodsView(GoodsViewHolder viewHolder, int position) {
        SharePOJO share = shares.get(position);

        // The container is a square whose sides both take itemWidth.
        int containerH = itemWidth;
        LinearLayout.LayoutParams goodContainerParams = (LinearLayout.LayoutParams) viewHolder.getGoodsContainer().getLayoutParams();
        goodContainerParams.width = itemWidth;
        goodContainerParams.height = containerH;
        viewHolder.getGoodsContainer().setLayoutParams(goodContainerParams);

        // 设置商品图片
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) viewHolder.getGoodsImage().getLayoutParams();
        imgLayoutParams.width = imageSize;
        imgLayoutParams.height = imageSize;
        viewHolder.getGoodsImage().setLayoutParams(imgLayoutParams);

        // The scale is computed for the same 94 dp square just set on the image's layout params.
        ImageUtil.setImageViewScale(imageSize, imageSize, viewHolder.getGoodsImage());
        ImageLoaderHelper.displayWithOptions(share.getImgUrl(), viewHolder.getGoodsImage(), displayOptions);

        // 动态设置标签
        viewHolder.getLabelList().setVisibility(View.GONE);
        viewHolder.getLabelList().removeAllViews();
        List<LabelPOJO> labels = share.getLabelPOJOList();
        labelHelper.layoutLabelsAbsolute(viewHolder.getLabelList(), itemWidth, itemWidth, labels);

        // 设置价格
        double price = NumberUtil.roundToTwoDecimals(share.getPrice());
        String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(price));
        viewHolder.getPriceView().setText(priceStr);

        // 设置原价
        double oriPrice = NumberUtil.roundToTwoDecimals(share.getOriPrice());
        // Compares the two processed values. For example, a price of 19.9 against an original of
        // 29.9 shows 29.9 struck through, while equal values hide the original price.
        if (price == oriPrice) {
            viewHolder.getOriginalPriceView().setVisibility(View.GONE);
        } else {
            String oriPriceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(oriPrice));
            viewHolder.getOriginalPriceView().setText(oriPriceStr);
            TextViewUtil.setStrikeThrough(viewHolder.getOriginalPriceView());
            // Visibility is set back here because a recycled cell may have been hidden for an
            // earlier product whose prices matched.
            viewHolder.getOriginalPriceView().setVisibility(View.VISIBLE);
        }

        //设置商品标题
        viewHolder.getGoodsTitle().setText(share.getItemTitle());
    }

    private void bindMoreView(GoodsViewHolder viewHolder, int position) {

    }

    /**
     * Non-static inner class holding the views of either cell kind. Product cells fill every field
     * except moreView, while the more cell fills only moreView. scrollGoodsView and moreView have
     * setters only.
     */
    public class GoodsViewHolder {
        private LinearLayout scrollGoodsView;
        private RelativeLayout goodsContainer;
        private ImageView goodsImage;
        private RelativeLayout labelList;
        private TextView goodsTitle;
        private TextView priceView;
        private TextView originalPriceView;

        private LinearLayout moreView;

        public void setScrollGoodsView(LinearLayout scrollGoodsView) {
            this.scrollGoodsView = scrollGoodsView;
        }

        public RelativeLayout getGoodsContainer() {
            return goodsContainer;
        }

        public void setGoodsContainer(RelativeLayout goodsContainer) {
            this.goodsContainer = goodsContainer;
        }

        public ImageView getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(ImageView goodsImage) {
            this.goodsImage = goodsImage;
        }

        public RelativeLayout getLabelList() {
            return labelList;
        }

        public void setLabelList(RelativeLayout labelList) {
            this.labelList = labelList;
        }

        public TextView getGoodsTitle() {
            return goodsTitle;
        }

        public void setGoodsTitle(TextView goodsTitle) {
            this.goodsTitle = goodsTitle;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public void setPriceView(TextView priceView) {
            this.priceView = priceView;
        }

        public TextView getOriginalPriceView() {
            return originalPriceView;
        }

        public void setOriginalPriceView(TextView originalPriceView) {
            this.originalPriceView = originalPriceView;
        }

        public void setMoreView(LinearLayout moreView) {
            this.moreView = moreView;
        }
    }
}
