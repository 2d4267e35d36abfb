/*
 * Feeds a home-page horizontal strip of product cells plus one trailing more cell, using the same
 * scheme of share count plus one with the last position as type 1. Each product cell is inflated
 * anew on every getView call and filled directly: the image through Glide, labels through
 * ProductLabelLayouter, then the price through the unit price format and the title. Only the
 * current price is shown; no original price is bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.album.logic.ProductLabelLayouter;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * Description: 首页 商品滑动Adapter
 */
public class HomeHorizonAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ModulePOJO module;
    private LayoutClosetPOJO closet;
    private List<SharePOJO> shares;
    private DisplayImageOptions displayOptions;

    private int itemWidth;
    private int imageSize;
    private int labelMargin;
    private String unitPriceFormat;
    private ProductLabelLayouter labelHelper;

    public HomeHorizonAdapter(Context context, ModulePOJO module, LayoutClosetPOJO closet, List<SharePOJO> shares) {
        this.context = context;
        // Inflater taken from the context's layout inflater service and reused for every cell.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.module = module;
        this.closet = closet;
        this.shares = shares;

        initValues();
    }

    private void initValues() {
        displayOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        itemWidth = DeviceUtils.dpToPx(95.0f);
        imageSize = DeviceUtils.dpToPx(94.0f);
        labelMargin = DeviceUtils.dpToPx(10.0f);
        unitPriceFormat = ResUtil.getString(R.string.unit_price);
        labelHelper = new ProductLabelLayouter(context);
    }

    @Override
    public int getCount() {
        // The extra position is the more cell. Even with no shares the count is 1, and that single
        // position is the more cell.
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
        // Equality with the share count marks the last position; every lower position indexes a
        // share.
        if (position == shares.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // convertView is not read. Each product cell is a fresh inflation whose views are
            // looked up by id right after.
            View convertView1 = inflater.inflate(R.layout.item_home_horizon_scroll_view, null);
            ImageView image = (ImageView) ResUtil.findView(convertView1, R.id.ivGoodsImg);
            RelativeLayout labelList = (RelativeLayout) ResUtil.findView(convertView1, R.id.rlLableList);
            TextView goodsTitle = (TextView) ResUtil.findView(convertView1, R.id.tvGoodsTitle);
            TextView priceView = (TextView) ResUtil.findView(convertView1, R.id.tvPrice);

            SharePOJO share = shares.get(position);

            String avatar = share.getImgUrl();

            // Glide loads only on the main thread. On any other thread the image view is left as
            // inflated.
            if (Util.isOnMainThread()) {
                Glide.with(context).load(avatar).into(image);
            }


            //动态设置标签
            labelList.setVisibility(View.GONE);
            labelList.removeAllViews();
            List<LabelPOJO> labels = share.getLabelPOJOList();
            labelHelper.layoutLabelsAbsolute(labelList, itemWidth, itemWidth, labels);

            //设置价格
            double price = NumberUtil.roundToTwoDecimals(share.getPrice());
            String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(price));
            priceView.setText(priceStr);

            //设置商品标题
            goodsTitle.setText(share.getItemTitle());

            return convertView1;
        } else if (getItemViewType(position) == 1) {
            // The more cell is inflated with no data bound to it.
            return inflater.inflate(R.layout.item_home_horizon_more_view, null);
        }
        return null;
    }
}
