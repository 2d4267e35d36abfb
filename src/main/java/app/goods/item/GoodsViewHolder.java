/*
 * Binds one product card. bindData loads the product image and country icon with Glide and
 * rebuilds the label row above the shop. It then writes the title, the price (the coupon price
 * when a coupon exists), the struck-through original price and the sold-out badge. When the title
 * has leading labels, the title is set after the label view is laid out, padded with spaces so it
 * clears them. Clicks pass through FastClickGuard to onNoFastClick, which picks a goods-detail
 * launch by sourceType and reads referral values from static fields of other activities.
 */
package app.goods.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailCouponPricePOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.AUFlowLayout;
import com.teldano.module.zhefengle.app.view.GLShopCartLabelView;

import app.album.logic.ProductLabelLayouter;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.PriceSpanUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class GoodsViewHolder implements FastClickGuard.OnNoFastClickListener {
	private final ImageView goodsImage;
	private final RelativeLayout labelListLayout;
	private final ImageView ivCoupon;
	private final TextView soldOut;
	private final TextView title;
	private final TextView price;
	private final LinearLayout discount;
	private final TextView discountText;
	private final TextView originalPrice;
	private final int halfWidth;
	private final int itemWidth;
	private final String discountTextStr;
	private final DisplayImageOptions labelOptions;
	private final DisplayImageOptions shopIconOptions;
	private final Context context;
	private final ImageView shopIcon;
	private final TextView shopText;
	private final GLViewPageDataModel pageData;
	/**
	 * The item currently bound. The posted title runnable compares against it to notice a rebind,
	 * and clicks read its share id.
	 */
	private USAListPOJO item = null;
	private GLShopCartLabelView shareLimitLabel;// 标题开头的标签
	private final ProductLabelLayouter cartHelper;
	private AUFlowLayout ticketsLayout;
	/**
	 * Chooses the branch in onNoFastClick. It stays null with the three-argument constructor, so
	 * those clicks take the plain detail launch.
	 */
	private String sourceType;
	/**
	 * Static accessors used from the posted Runnable to reach a holder's label view and title
	 * view.
	 */
	public static GLShopCartLabelView getShareLimitLabel(GoodsViewHolder holder) {
		return holder.shareLimitLabel;
	}
	public static TextView getTitleView(GoodsViewHolder holder) {
		return holder.title;
	}
	public GoodsViewHolder(View baseView, Context context, GLViewPageDataModel pd) {
		this.context = context;

		// Half the screen width in pixels, for example 1080 / 2 = 540. Integer division drops an
		// odd pixel.
		halfWidth = DeviceUtils.getScreenWidth() / 2;

		itemWidth = halfWidth;
		discountTextStr = ResUtil.getString(com.teldano.module.zhefengle.app.R.string.discount);
		pageData = pd;

		// Label images use the round white shape while loading, on empty URLs and on failure, and
		// fade in over 300 ms.
		labelOptions = ImageUtil.displayerOptions(
				com.teldano.module.zhefengle.app.R.drawable.shape_round_white_bg,
				com.teldano.module.zhefengle.app.R.drawable.shape_round_white_bg,
				com.teldano.module.zhefengle.app.R.drawable.shape_round_white_bg,
				new FadeInBitmapDisplayer(300));

		shopIconOptions = ImageUtil.configOptionsWithDisplayer(
				R.drawable.shop_icon,
				R.drawable.shop_icon,
				R.drawable.shop_icon,
				Bitmap.Config.RGB_565,
				new RoundedBitmapDisplayer(2));

		RelativeLayout parent = (RelativeLayout) ResUtil.findView(baseView, R.id.rlGoodsParent);
		RelativeLayout rlParent = (RelativeLayout) ResUtil.findView(baseView, R.id.rlGoodsContainer);
		labelListLayout = (RelativeLayout) ResUtil.findView(baseView, R.id.rlLableList);
		goodsImage = (ImageView) ResUtil.findView(baseView, R.id.ivGoodsImg);
		soldOut = (TextView) ResUtil.findView(baseView, R.id.tvSoldOut);

		title = (TextView) ResUtil.findView(baseView, R.id.tvGoodsTitle);
		price = (TextView) ResUtil.findView(baseView, R.id.tvGoodsPrice);
		ivCoupon = (ImageView) ResUtil.findView(baseView, R.id.ivCoupon);
		discount = (LinearLayout) ResUtil.findView(baseView, R.id.llDiscount);
		discountText = (TextView) ResUtil.findView(baseView, R.id.tvDiscount);
		originalPrice = (TextView) ResUtil.findView(baseView, R.id.tvOriPrice);
		shopIcon = (ImageView) ResUtil.findView(baseView, R.id.ivShopIcon);
		shopText = (TextView) ResUtil.findView(baseView, R.id.tvGoodsShop);
		shareLimitLabel = (GLShopCartLabelView)ResUtil.findView(baseView, R.id.flShareLimitLable);
		ticketsLayout = (AUFlowLayout) ResUtil.findView(baseView, R.id.tickets);
		cartHelper = new ProductLabelLayouter(context);
		// 此构造只给最外层布局设置点击
		FastClickGuard.setOnNoFastClickListener(parent, this);
	}

    /**
	 * 设置标签
	 *
	 * @param labels
	 */
	public void setLabels(List<LabelPOJO> labels) {
		// A null or empty list clears the previous item's labels and returns.
		if (CollectionUtils.isCollectionEmpty(labels)) {
			ticketsLayout.removeAllViews();
			return;
		}
		// Labels are 15 dp tall, and each width follows the label's proportion. For example, with
		// 15 dp = 45 px and a proportion of 2.5, the width is 112 px after truncation.
		int labelHeight = DensityUtils.dpToPx(context, 15);
		// The in-layout remove and add calls skip per-child layout requests. The single
		// requestLayout and invalidate after the loop apply the whole batch.
		ticketsLayout.removeAllViewsInLayout();
		for (int i=0; i<labels.size(); i++) {
			LabelPOJO labelPOJO = labels.get(i);
			ImageView labelView = new ImageView(context);
			int labelWidth =(int) (labelHeight*1.0f*labelPOJO.getProportion());
			labelView.setLayoutParams(new LinearLayout.LayoutParams(labelWidth,labelHeight));
			labelView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoaderHelper.displayWithOptions(labelPOJO.getLabelImageUrl(), labelView , labelOptions);
			// Index i keeps the labels in list order.
			ticketsLayout.addViewInLayout(labelView, i, new ViewGroup.LayoutParams(labelWidth, labelHeight));
		}
		ticketsLayout.requestLayout();
		ticketsLayout.invalidate();
	}

	public void bindData(final USAListPOJO itemPOJO) {
		// Stored before the null check, so a null item clears the binding while the views keep
		// showing whatever was bound before.
		item = itemPOJO;
		if (item == null) {
			return;
		}
		String url = item.getItemImgUrl();

		// The product image is decoded as a bitmap, and Glide caches both the source data and the
		// decoded result on disk.
		Glide.with(context).asBitmap().load(url)
			.apply(GlideLoader.baseOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
			.into(goodsImage);
		// Rebuilt on every bind so that a recycled card does not show the previous product's
		// labels.
		setLabels(item.getLabelListOfShopUpper());
		if(CollectionUtils.isCollectionEmpty(item.getLabelListOfTitleAhead())){
			// 没有标题开头标签时隐藏标签，标题前不加空格
			shareLimitLabel.setVisibility(View.GONE);
			title.setText(item.getItemTitle());
		}else {// 有标题开头标签时填充标签数据
			shareLimitLabel.setVisibility(View.VISIBLE);
			shareLimitLabel.setActiveShareLimitLable(item.getLabelListOfTitleAhead());

			// Padding needs the laid-out positions of the label's children, which exist only after
			// the layout pass. For that reason the title is set in a posted runnable rather than
			// now.
			shareLimitLabel.post(new Runnable() {
				@Override
				public void run() {
					// The holder may have been rebound to another item before this runs. In that
					// case this title is stale and is dropped.
					if (item != itemPOJO) {
						return;
					}
					int childCount = getShareLimitLabel(GoodsViewHolder.this).getChildCount();
					StringBuilder stringBuilder = new StringBuilder();
					// If the label has no child views, the title is written without padding.
					if (childCount>0){
						float titleHeadSpaceWidth = getTitleView(GoodsViewHolder.this).getPaint().measureText(" ");
						int childViewRight = getShareLimitLabel(GoodsViewHolder.this).getChildAt(childCount - 1).getRight();
						// Enough spaces to push the title past the right edge of the last label,
						// plus one. For example, labels ending at 130 px with a 12 px space give
						// 130 / 12 = 10, so 11 spaces.
						int spaceNum =(int)(childViewRight/titleHeadSpaceWidth) +1;
						for (int i=0;i<spaceNum;i++){// 用空格给标签让出位置
							stringBuilder.append(" ");
						}
					}
					stringBuilder.append(itemPOJO.getItemTitle());
					getTitleView(GoodsViewHolder.this).setText(stringBuilder.toString());
				}
			});

		}

		GoodsDetailCouponPricePOJO couponPricePOJO = item.getItemCouponInfo();
		String priceTextValue;
		// With a coupon, the after-coupon price is shown along with the coupon icon. Without one,
		// the current price is shown and the icon is hidden.
		if (couponPricePOJO != null){
			priceTextValue = couponPricePOJO.getCouponAfterPrice();
			ivCoupon.setVisibility(View.VISIBLE);
		}else {
			priceTextValue = item.getItemCurPrice();
			ivCoupon.setVisibility(View.GONE);
		}
		String priceDiscount = item.getItemOriPrice();

		String priceTextValueString  = "¥"+priceTextValue;
		// The 13 dp and 19 dp sizes are converted to pixels before they reach the span builder.
		price.setText(PriceSpanUtil.buildPriceSpan(priceTextValueString ,
				DensityUtils.dpToPx(context, 13),
				DensityUtils.dpToPx(context, 19)));

		String shopIconStr = item.getCountryImgUrl();
		// The country image URL is loaded into the shop icon view with Glide's default options.
		Glide.with(context).load(shopIconStr).into(shopIcon);
		shopText.setText(item.getShopName());

		String originalPriceStr = "¥" + priceDiscount;
		// The discount block and the original price are made visible on every bind. The original
		// price is struck through, and its paint gets anti-aliasing.
		discount.setVisibility(View.VISIBLE);
		originalPrice.setVisibility(View.VISIBLE);
		originalPrice.setText(originalPriceStr);
		TextViewUtil.setStrikeThrough(originalPrice);
		originalPrice.getPaint().setAntiAlias(true);
		if (item.isSoldOut()) {
			// Visibility changes only when it differs. INVISIBLE rather than GONE keeps the
			// badge's space in the layout.
			if (soldOut.getVisibility() != View.VISIBLE) {
				soldOut.setVisibility(View.VISIBLE);
			}
		} else {
			if (soldOut.getVisibility() != View.INVISIBLE) {
				soldOut.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onNoFastClick(View v) {
		int id = v.getId();
		// All three ids lead to the same action. The three-argument constructor registers only the
		// outer parent, so only that id reaches here from such a holder.
		if (id == R.id.ivGoodsImg || id == R.id.rlGoodsContainer || id == R.id.rlGoodsParent) {
            if("category".equals(sourceType)){
                String referer = HaitaoFiltrateNewAct.fromKeyword;
                String ref = HaitaoFiltrateNewAct.maskKey;
                // When a keyword referer is set, the mask key is dropped and only the referer is
                // passed. When it is null, the mask key is passed as ref.
                ref = referer != null?null:ref;
                ActivityLauncher.openGoodsDetailWithRef(context, item.getShareId(), pageData,ref,referer);
            }else if("sea".equals(sourceType)){
                // Without both an activity id and a date type, the simple launch is used.
                // Otherwise the String dateType is parsed to an int for the activity launch.
                if(GLActiveDetailNewActivity.dateType==null||GLActiveDetailNewActivity.fromActId==null){
                    ActivityLauncher.openGoodsDetailSimple(context, item.getShareId(), pageData);
                }else {
                    ActivityLauncher.openGoodsDetailWithActivityDefault(context, item.getShareId(), pageData,
                            GLActiveDetailNewActivity.fromActId, Integer.parseInt(GLActiveDetailNewActivity.dateType));
                }
            }else if("detailGoods".equals(sourceType)) { // 从商品详情页打开相关商品
                // Same referer rule as the category branch, with the goods detail screen's other
                // static context fields passed through unchanged.
                String referer = GLGoodsDetailActivity.fromKeyword;
                String ref = GLGoodsDetailActivity.maskKey;
                ref = referer != null?null:ref;

                ActivityLauncher.openGoodsDetailAll(context, item.getShareId(), pageData,ref,referer,
                        GLGoodsDetailActivity.spRecordId,GLGoodsDetailActivity.spUserId,GLGoodsDetailActivity.fromActId,GLGoodsDetailActivity.dateType,
                        GLGoodsDetailActivity.fromUrl,GLGoodsDetailActivity.fromUrlTitle,GLGoodsDetailActivity.fromAuthorId,GLGoodsDetailActivity.fromArticleId);
            }else {
                // Any other source, including a null sourceType, opens the detail with no referral
                // data.
                ActivityLauncher.openGoodsDetailSimple(context, item.getShareId(), pageData);
            }
		}
	}

	/**
	 * Same setup as the three-argument constructor, but it also stores sourceType and registers
	 * the container and the image for clicks, so a tap on any of the three opens the detail.
	 */
	public GoodsViewHolder(View baseView, Context context, GLViewPageDataModel pd, String sourceType) {
		this.sourceType = sourceType;
		this.context = context;

		halfWidth = DeviceUtils.getScreenWidth() / 2;

		itemWidth = halfWidth;
		discountTextStr = ResUtil.getString(com.teldano.module.zhefengle.app.R.string.discount);
		pageData = pd;

		labelOptions = ImageUtil.displayerOptions(
				com.teldano.module.zhefengle.app.R.drawable.shape_round_white_bg,
				com.teldano.module.zhefengle.app.R.drawable.shape_round_white_bg,
				com.teldano.module.zhefengle.app.R.drawable.shape_round_white_bg,
				new FadeInBitmapDisplayer(300));

		shopIconOptions = ImageUtil.configOptionsWithDisplayer(
				R.drawable.shop_icon,
				R.drawable.shop_icon,
				R.drawable.shop_icon,
				Bitmap.Config.RGB_565,
				new RoundedBitmapDisplayer(2));

		RelativeLayout parent = (RelativeLayout) ResUtil.findView(baseView, R.id.rlGoodsParent);
		RelativeLayout rlParent = (RelativeLayout) ResUtil.findView(baseView, R.id.rlGoodsContainer);
		labelListLayout = (RelativeLayout) ResUtil.findView(baseView, R.id.rlLableList);
		goodsImage = (ImageView) ResUtil.findView(baseView, R.id.ivGoodsImg);
		soldOut = (TextView) ResUtil.findView(baseView, R.id.tvSoldOut);

		title = (TextView) ResUtil.findView(baseView, R.id.tvGoodsTitle);
		price = (TextView) ResUtil.findView(baseView, R.id.tvGoodsPrice);
		ivCoupon = (ImageView) ResUtil.findView(baseView, R.id.ivCoupon);
		discount = (LinearLayout) ResUtil.findView(baseView, R.id.llDiscount);
		discountText = (TextView) ResUtil.findView(baseView, R.id.tvDiscount);
		originalPrice = (TextView) ResUtil.findView(baseView, R.id.tvOriPrice);
		shopIcon = (ImageView) ResUtil.findView(baseView, R.id.ivShopIcon);
		shopText = (TextView) ResUtil.findView(baseView, R.id.tvGoodsShop);
		shareLimitLabel = (GLShopCartLabelView)ResUtil.findView(baseView, R.id.flShareLimitLable);
		ticketsLayout = (AUFlowLayout) ResUtil.findView(baseView, R.id.tickets);
		cartHelper = new ProductLabelLayouter(context);
		FastClickGuard.setOnNoFastClickListener(parent, this);
		FastClickGuard.setOnNoFastClickListener(rlParent, this);
		FastClickGuard.setOnNoFastClickListener(goodsImage, this);
	}

}
