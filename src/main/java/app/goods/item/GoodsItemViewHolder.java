/*
 * Fills a prebuilt product list item view from a USAListPOJO and opens the product detail screen
 * when the item is tapped. The constructors look up every child view once, size the image and its
 * container to a square a little narrower than half the screen, and set the bottom area's height
 * from the page model. bind then fills the image, shop labels, title, prices, shop info and
 * sold-out state, and stores the entry in item. onNoFastClick reads item when a tap arrives, and
 * chooses its route from the source string and from static fields of several activity classes.
 * bindAtPosition sets a top margin by position before delegating to bind.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLActiveDetailActivity;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailCouponPricePOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.AUFlowLayout;
import com.teldano.module.zhefengle.app.view.GLShopCartLabelView;

import app.album.logic.ProductLabelLayouter;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.DensityUtils;
import app.util.ResUtil;
import app.util.PriceSpanUtil;
import app.util.TextViewUtil;

import java.util.List;

/**
 * Registers itself as the FastClickGuard listener on the views chosen by the constructor, so taps
 * on them arrive at onNoFastClick.
 */
public class GoodsItemViewHolder implements FastClickGuard.OnNoFastClickListener {
	
	private final Context context;
	/**
	 * Half the screen width in pixels, read once per holder; the image side is derived from it.
	 */
	private final int halfScreenWidth;
	/**
	 * Ends up equal to the image width, so the container and the image are square.
	 */
	private int imageSize;
	
	// 界面UI
	private final RelativeLayout labelListLayout;
	private final ImageView goodsImage;
	private final TextView soldOutText;
	private final TextView titleText;
	private final TextView priceText;
	private final ImageView couponIcon;
	
	private final LinearLayout discountLayout;
	private final String discountText;
	private final TextView discountLabel;
	private final TextView oriPriceText;
	private final ImageView shopIcon;
	private final TextView shopNameText;
	private GLShopCartLabelView shareLimitLabel;
	private RelativeLayout bottomLayout;
	
	private AUFlowLayout ticketsLayout;
	private RelativeLayout parentLayout;
	
	// 模型
	private final ProductLabelLayouter itemStatusHelper;
	private final DisplayImageOptions fadeOptions;
	private final DisplayImageOptions placeholderOptions;
	private boolean highlighted;
	
	
	private final GLViewPageDataModel pageModel;
	
	/**
	 * The entry last passed to bind, including null; onNoFastClick reads its share id.
	 */
	private USAListPOJO item = null;
	/**
	 * Only "category", "sea" and "detailGoods" select special routes in onNoFastClick; any other
	 * value, including the null left by the three-argument constructor, opens the detail screen
	 * with just the share id and page model.
	 */
	private String source;//从哪个页面来
	
	
	/**
	 * Unlike the four-argument form, this one leaves source null and registers the click listener
	 * only on the outermost item layout.
	 */
	public GoodsItemViewHolder(View root, Context ctx, GLViewPageDataModel pageModel) {
		super();
		this.context = ctx;
		// Integer division drops the remainder, so a 1081 px screen gives 540.
		this.halfScreenWidth = DeviceUtils.getScreenWidth() / 2;
		this.imageSize = halfScreenWidth;
		//添加折扣那块的文字
		this.discountText = ResUtil.getString(R.string.discount);
		this.pageModel = pageModel;
		
		fadeOptions = ImageUtil.displayerOptions(
				R.drawable.shape_round_white_bg,
				R.drawable.shape_round_white_bg,
				R.drawable.shape_round_white_bg,
				new FadeInBitmapDisplayer(300)
		);
		
		// Used by showLabels for label images; RGB_565 stores 2 bytes per pixel with no alpha
		// channel.
		placeholderOptions = ImageUtil.configOptionsWithDisplayer(
				R.drawable.ic_placeholder,
				R.drawable.ic_placeholder,
				R.drawable.ic_placeholder,
				Bitmap.Config.RGB_565,
				new RoundedBitmapDisplayer(2)
		);
		
		// 把UI统统保存下来
		RelativeLayout goodsParentLayout = ResUtil.findView(root, R.id.rlGoodsParent);
		RelativeLayout containerLayout = ResUtil.findView(root, R.id.rlGoodsContainer);
		labelListLayout = ResUtil.findView(root, R.id.rlLableList);
		            goodsImage = ResUtil.findView(root, R.id.ivGoodsImg);
		soldOutText = ResUtil.findView(root, R.id.tvSoldOut);
		            titleText = ResUtil.findView(root, R.id.tvGoodsTitle);
		priceText = ResUtil.findView(root, R.id.tvGoodsPrice);
		couponIcon = ResUtil.findView(root, R.id.ivCoupon);
		discountLayout = ResUtil.findView(root, R.id.llDiscount);
		discountLabel = ResUtil.findView(root, R.id.tvDiscount);
		oriPriceText = ResUtil.findView(root, R.id.tvOriPrice);
		shopIcon = ResUtil.findView(root, R.id.ivShopIcon);
		shopNameText = ResUtil.findView(root, R.id.tvGoodsShop);
		shareLimitLabel = ResUtil.findView(root, R.id.flShareLimitLable);//限时折扣的标签
		bottomLayout = ResUtil.findView(root, io.rong.imkit.R.id.bottom);
		
		ticketsLayout = ResUtil.findView(root, R.id.tickets);
		
		parentLayout = ResUtil.findView(root, androidx.constraintlayout.widget.R.id.parent);
		
		// 根据容器宽度调整UI
		
		int imagewidth = halfScreenWidth - DeviceUtils.dpToPx(13.5F);
		// Half the screen minus 13.5 dp; for example, a 1080 px screen where 13.5 dp converts to
		// 40 px gives 540 - 40 = 500, and imageSize takes the same value, so both sides are 500.
		imageSize = imagewidth;

		// 1. 图片容器宽高相等
		{
			// 图片等宽高
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
			lp.width = imagewidth;
			lp.height = imageSize;
			containerLayout.setLayoutParams(lp);
		}
		
		// 2. 图片宽高相等，根据容器宽高调整
		{
			// 图片等宽高
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
			// The image params are only reassigned when they differ, so a layout that already
			// matches triggers no extra layout request.
			if (lp.width != imagewidth || lp.height != imageSize) {
				lp.width = imagewidth;
				lp.height = imageSize;
				goodsImage.setLayoutParams(lp);
			}
		}
		
		
		// The cast requires the bottom view's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		// The 76 dp height applies only when the page refer equals REFER_HAITAO_DETAIL; a null
		// pageModel or any other refer gets 121 dp.
		if (pageModel != null && pageModel.getPageRefer() == GLPageReferEnum.REFER_HAITAO_DETAIL.value) {
			bottomParams.height = DensityUtils.dpToPx(ctx, 76);
		} else {
			bottomParams.height = DensityUtils.dpToPx(ctx, 121);
		}
		
		bottomLayout.setLayoutParams(bottomParams);
		//初始化标签操作
		this.itemStatusHelper = new ProductLabelLayouter(ctx);
		
		// 此构造只给最外层条目布局设置点击
		FastClickGuard.setOnNoFastClickListener(goodsParentLayout, this);
	}
	
	/**
	 * Stores the source that picks the click route, and registers the listener on the outer
	 * layout, the image container and the image, the three ids onNoFastClick accepts.
	 */
	public GoodsItemViewHolder(View root, Context ctx, GLViewPageDataModel pageModel, String source) {
		this.source = source;
		this.context = ctx;
		this.halfScreenWidth = DeviceUtils.getScreenWidth() / 2;
		this.imageSize = halfScreenWidth;
		//添加折扣那块的文字
		this.discountText = ResUtil.getString(R.string.discount);
		this.pageModel = pageModel;
		
		fadeOptions = ImageUtil.displayerOptions(
				R.drawable.shape_round_white_bg,
				R.drawable.shape_round_white_bg,
				R.drawable.shape_round_white_bg,
				new FadeInBitmapDisplayer(300)
		);
		placeholderOptions = ImageUtil.configOptionsWithDisplayer(
				R.drawable.ic_placeholder,
				R.drawable.ic_placeholder,
				R.drawable.ic_placeholder,
				Bitmap.Config.RGB_565,
				new RoundedBitmapDisplayer(2)
		);
		
		// 把UI统统保存下来
		RelativeLayout goodsParentLayout = ResUtil.findView(root, R.id.rlGoodsParent);
		RelativeLayout containerLayout = ResUtil.findView(root, R.id.rlGoodsContainer);
		labelListLayout = ResUtil.findView(root, R.id.rlLableList);
		            goodsImage = ResUtil.findView(root, R.id.ivGoodsImg);
		soldOutText = ResUtil.findView(root, R.id.tvSoldOut);
		            titleText = ResUtil.findView(root, R.id.tvGoodsTitle);
		priceText = ResUtil.findView(root, R.id.tvGoodsPrice);
		couponIcon = ResUtil.findView(root, R.id.ivCoupon);
		discountLayout = ResUtil.findView(root, R.id.llDiscount);
		discountLabel = ResUtil.findView(root, R.id.tvDiscount);
		oriPriceText = ResUtil.findView(root, R.id.tvOriPrice);
		shopIcon = ResUtil.findView(root, R.id.ivShopIcon);
		shopNameText = ResUtil.findView(root, R.id.tvGoodsShop);
		shareLimitLabel = ResUtil.findView(root, R.id.flShareLimitLable);//限时折扣的标签
		bottomLayout = ResUtil.findView(root, io.rong.imkit.R.id.bottom);
		
		ticketsLayout = ResUtil.findView(root, R.id.tickets);
		
		parentLayout = ResUtil.findView(root, androidx.constraintlayout.widget.R.id.parent);
		
		// 根据容器宽度调整UI
		
		int imagewidth = halfScreenWidth - DeviceUtils.dpToPx(13.5F);
		imageSize = imagewidth;
		
		// 1. 图片容器宽高相等
		{
			// 图片等宽高
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
			lp.width = imagewidth;
			lp.height = imageSize;
			containerLayout.setLayoutParams(lp);
		}
		
		// 2. 图片宽高相等，根据容器宽高调整
		{
			// 图片等宽高
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
			if (lp.width != imagewidth || lp.height != imageSize) {
				lp.width = imagewidth;
				lp.height = imageSize;
				goodsImage.setLayoutParams(lp);
			}
		}
		
		
		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();

		if (pageModel != null && pageModel.getPageRefer() == GLPageReferEnum.REFER_HAITAO_DETAIL.value) {
			bottomParams.height = DensityUtils.dpToPx(ctx, 76);
		} else {
			bottomParams.height = DensityUtils.dpToPx(ctx, 121);
		}
		
		bottomLayout.setLayoutParams(bottomParams);
		
		//初始化标签操作
		this.itemStatusHelper = new ProductLabelLayouter(ctx);
		
		FastClickGuard.setOnNoFastClickListener(goodsParentLayout, this);
		FastClickGuard.setOnNoFastClickListener(containerLayout, this);
		FastClickGuard.setOnNoFastClickListener(goodsImage, this);
	}
	
	//点最外层条目布局、图片、中间区域三个地方都能进行跳转
	@Override
	public void onNoFastClick(View v) {
		// Stays null unless a branch below takes a mask key and no keyword is present.
		String maskParam = null;
		int id = v.getId();
		// Taps from any other view id are ignored.
		if (id == R.id.ivGoodsImg || id == R.id.rlGoodsContainer || id==R.id.rlGoodsParent) {
			// Reads the keyword and mask left in static fields of the filter screen.
			if ("category".equals(source)) {//从类别中来
				String fromKeyword = HaitaoFiltrateNewAct.fromKeyword;
				maskParam = HaitaoFiltrateNewAct.maskKey;
				// A keyword wins over the mask, so at most one of the two is forwarded.
				if (fromKeyword != null) {
					maskParam = null;
				}
				ActivityLauncher.openGoodsDetailWithRef(context, item.getShareId(), pageModel, maskParam, fromKeyword);//列表商品详情页
			} else if ("sea".equals(source)) {//从海淘
				// The activity-specific route needs both static fields set; dateType must be a
				// numeric string, because Integer.parseInt throws NumberFormatException otherwise.
				if (GLActiveDetailNewActivity.dateType != null && GLActiveDetailNewActivity.fromActId != null) {
					ActivityLauncher.openGoodsDetailWithActivityDefault(context, item.getShareId(), pageModel, GLActiveDetailNewActivity.fromActId, Integer.parseInt(GLActiveDetailNewActivity.dateType));//列表商品详情页
				} else {
					ActivityLauncher.openGoodsDetailSimple(context, item.getShareId(), pageModel);//列表商品详情页
				}
			} else if ("detailGoods".equals(source)) {//从详情页面来
				// Same keyword-over-mask rule as the category branch, but read from the goods
				// detail screen's statics, and all of its tracking fields are forwarded as well.
				String fromKeyword = GLGoodsDetailActivity.fromKeyword;
				maskParam = GLGoodsDetailActivity.maskKey;
				if (fromKeyword != null) {
					maskParam = null;
				}
				ActivityLauncher.openGoodsDetailAll(context, item.getShareId(), pageModel,
						maskParam, fromKeyword, GLGoodsDetailActivity.spRecordId,
						GLGoodsDetailActivity.spUserId, GLGoodsDetailActivity.fromActId, GLGoodsDetailActivity.dateType,
						GLGoodsDetailActivity.fromUrl, GLGoodsDetailActivity.fromUrlTitle, GLGoodsDetailActivity.fromAuthorId, GLGoodsDetailActivity.fromArticleId);//列表商品详情页
			} else {
				ActivityLauncher.openGoodsDetailSimple(context, item.getShareId(), pageModel);//列表商品详情页
			}
		}
	}
	
	/**
	 * Static accessors used by the Runnable that bind posts to rebuild the title.
	 */
	public static GLShopCartLabelView getShareLimitLabel(GoodsItemViewHolder goodsItemViewHolder) {
		return goodsItemViewHolder.shareLimitLabel;
	}
	
	public static TextView getTitleText(GoodsItemViewHolder goodsItemViewHolder) {
		return goodsItemViewHolder.titleText;
	}
	
	/**
	 * 显示店铺上方的标签
	 */
	public void showLabels(List<LabelPOJO> labelList) {
		// A null or empty list clears any labels already in ticketsLayout and returns.
		if (CollectionUtils.isCollectionEmpty(labelList)) {
			ticketsLayout.removeAllViews();
			return;
		}
		// Every label gets this fixed height; its width then scales with its proportion.
		int labelHeight = DensityUtils.dpToPx(context, 15f);
		//移除标签父布局中的所有标签
		ticketsLayout.removeAllViewsInLayout();
		for (int i = 0; i < labelList.size(); i++) {
			LabelPOJO label = labelList.get(i);
			ImageView imageView = new ImageView(context);//一个新的标签
			//计算标签图片的宽度
			int labelWidth = (int) (labelHeight * 1.0f * label.getProportion());
			LinearLayout.LayoutParams labelImageLp = new LinearLayout.LayoutParams(labelWidth, labelHeight);
			imageView.setLayoutParams(labelImageLp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoaderHelper.displayWithOptions(label.getLabelImageUrl(), imageView, placeholderOptions);
			//将标签添加到父布局中
			ticketsLayout.addViewInLayout(imageView, i, new ViewGroup.LayoutParams(labelWidth, labelHeight));
		}
		// removeAllViewsInLayout and addViewInLayout do not request a layout themselves, so this
		// single requestLayout and invalidate after the loop is what makes the new labels show.
		ticketsLayout.requestLayout();
		ticketsLayout.invalidate();
	}
	
	
	public void bind(final USAListPOJO pojo) {
		// item is assigned before the null check, so a null pojo clears it while the views keep
		// their previous content.
		this.item = pojo;
		if (pojo == null) {
			return;
		}
		
		// 图片
		String imgUrl = pojo.getItemImgUrl();
		// The image is loaded as a bitmap with the shared base options into the square image view
		// sized in the constructor.
		Glide.with(context).asBitmap().load(imgUrl).apply(GlideLoader.baseOptions()).into(goodsImage);
		
		// 标签
		showLabels(pojo.getLabelListOfShopUpper());

		//显示限时折扣信息
		if (CollectionUtils.isCollectionEmpty(pojo.getLabelListOfTitleAhead())) {
			// With no title-ahead labels, the label view is hidden and the title is set directly
			// with no leading spaces.
			shareLimitLabel.setVisibility(View.GONE);
			titleText.setText(pojo.getItemTitle());
		} else {
			shareLimitLabel.setVisibility(View.VISIBLE);
			shareLimitLabel.setActiveShareLimitLable(pojo.getLabelListOfTitleAhead());
			// Posting defers the measurement until the view's message queue runs, after the labels
			// just set have had a chance to lay out, so getRight reflects them.
			shareLimitLabel.post(new Runnable() {
				@Override
				public void run() {
					int childCount = getShareLimitLabel(GoodsItemViewHolder.this).getChildCount();
					StringBuilder builder = new StringBuilder();
					//计算限时折扣标签长度为几个字节的占位符
					// TextView标题根据计算占位符个数获得标题整体字符串
					if (childCount > 0) {
						float w = getTitleText(GoodsItemViewHolder.this).getPaint().measureText(" ");
						// Counts how many spaces in the title's font cover the labels; for
						// example, a last child ending at 120 px with 8 px spaces gives 120 / 8 +
						// 1 = 16 spaces.
						int s = (int) (getShareLimitLabel(GoodsItemViewHolder.this).getChildAt(childCount - 1).getRight() / w) + 1;
						for (int j = 0; j < s; j++) {
							builder.append(" ");
						}
					}
					// One more space separates the label area from the title, so in the example
					// above the title follows 17 spaces.
					builder.append(" ").append(pojo.getItemTitle());
					getTitleText(GoodsItemViewHolder.this).setText(builder.toString());
				}
			});
		}
		
		// 价格，优惠后的，否则原来的
		String price;
		GoodsDetailCouponPricePOJO couponPricePOJO = pojo.getItemCouponInfo();
		
		// With coupon info, the after-coupon price is shown and the coupon icon is visible;
		// otherwise the current price is shown and the icon is hidden.
		if (couponPricePOJO != null) {
			price = couponPricePOJO.getCouponAfterPrice();
			couponIcon.setVisibility(View.VISIBLE);
		} else {
			price = pojo.getItemCurPrice();
			couponIcon.setVisibility(View.GONE);
		}
		
		String ori = pojo.getItemOriPrice();
		// The yen sign is prepended before PriceSpanUtil receives the text together with two pixel
		// sizes, 13 dp and 19 dp.
		String spanPrice = "¥" + price;
		priceText.setText(PriceSpanUtil.buildPriceSpan(spanPrice, DensityUtils.dpToPx(context, 13), DensityUtils.dpToPx(context, 19)));
		
		// 国旗和店名
		String countryUrl = pojo.getCountryImgUrl();
		// Loads the country image into the shop icon beside the shop name.
		Glide.with(context).load(countryUrl).into(shopIcon);
		shopNameText.setText(pojo.getShopName());
		
		// 一些控件的显示
		discountLayout.setVisibility(View.VISIBLE);
		// Both are made visible on every bind, since nothing in this holder hides them.
		oriPriceText.setVisibility(View.VISIBLE);
		
		// The original price gets the same yen prefix, then a strike-through with anti-aliasing.
		String ori2 = "¥" + ori;
		oriPriceText.setText(ori2);
		TextViewUtil.setStrikeThrough(oriPriceText);
		oriPriceText.getPaint().setAntiAlias(true);//抗锯齿
		
		//是否被抢空
		if (pojo.isSoldOut()) {
			// Visibility is only changed when it differs; INVISIBLE keeps the sold-out label's
			// space in the layout, whereas GONE would not.
			if (soldOutText.getVisibility() != View.VISIBLE) {
				soldOutText.setVisibility(View.VISIBLE);
			}
		} else {
			if (soldOutText.getVisibility() != View.INVISIBLE) {
				soldOutText.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	public void bindAtPosition(USAListPOJO pojo, int position) {
		String po="";
		AppLog.debug("po__", po+position);
		
		// The cast requires the parent layout's params to support margins.
		ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) parentLayout.getLayoutParams();
		// Positions 0 and 1 get no top margin and every later position gets 7 dp, so only the
		// first two items sit flush with the top.
		if (position == 0 || position == 1) {
			params.topMargin = 0;
		} else {
			params.topMargin = DensityUtils.dpToPx(context, 7f);
		}
		parentLayout.setLayoutParams(params);

		bind(pojo);
	}
	
}
