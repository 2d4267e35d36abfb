/*
 * Shows one product tag over an image as a pair of mirrored callouts, left and right, built from
 * one inflated layout; only one of them is visible, chosen by the tag's label direction.
 * setImageTag stores the tag object, the container size and, optionally, click handlers. setValues
 * then fills both callouts with the same description, title, price, brand and shop text, and after
 * layout setPosition places the view inside the container. The tag object is held by reference,
 * and the view writes its computed and dragged position back into it. When dragging is enabled,
 * onTouchEvent moves the view with the finger, keeps it inside the container and flips its
 * direction at the side edges.
 */
package com.teldano.module.zhefengle.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.JunTuanImageTagPOJO;

import app.util.FastClickGuard;
import app.util.WebTextUtil;
import app.util.ResUtil;

public class GLJunTuanImageTagView extends RelativeLayout {

    private View mLeftLayout;
    private TextView mLeftDesc;
    private View mLeftTitleLayout;
    private ImageView mLeftCartView;
    private TextView mLeftTitle;
    private TextView mLeftPrice;
    private TextView mLeftBrand;
    private TextView mLeftShop;
    private View mRightLayout;
    private TextView mRightDesc;
    private View mRightTitleLayout;
    private ImageView mRightCartView;
    private TextView mRightTitle;
    private TextView mRightPrice;
    private TextView mRightBrand;
    private TextView mRightShop;

    /**
     * Tag being shown. It is the same object the caller passed in, so setPosition and drag updates
     * change the caller's data.
     */
    private JunTuanImageTagPOJO mImageTag;

    /**
     * Size of the image area the tag sits in. It turns the fractional label coordinates into
     * pixels and sets the bounds for clamping.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Set through isCanDrag; while false, onTouchEvent handles no gesture.
     */
    private boolean mCanDrag;

    /**
     * Callbacks for taps on the title row, brand and shop; the ids passed are the ones captured
     * from the tag when setImageTag binds the handlers.
     */
    public interface ImageTagClickListener {
        void toHaitaoDetail(long shareId);

        void toBrand(long brandId, String brandName);

        void toShop(long shopId, String shopName);
    }

    public GLJunTuanImageTagView(Context context) {
        this(context, null);
    }

    public GLJunTuanImageTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLJunTuanImageTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView();
    }

    private void setView() {
        // Inflated with attachToRoot false and added explicitly below, so both callouts live in a
        // single child of this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.juntuan_image_tag_layout, this, false);
        mLeftLayout = ResUtil.findView(view, R.id.lTagLayout);
        mLeftDesc = (TextView) ResUtil.findView(view, R.id.lDesc);
        mLeftTitleLayout = ResUtil.findView(view, R.id.lTitleLayout);
        mLeftCartView = (ImageView) ResUtil.findView(view, R.id.lShoppingCart);
        mLeftTitle = (TextView) ResUtil.findView(view, R.id.lTitle);
        mLeftPrice = (TextView) ResUtil.findView(view, R.id.lPrice);
        mLeftBrand = (TextView) ResUtil.findView(view, R.id.lBrand);
        mLeftShop = (TextView) ResUtil.findView(view, R.id.lShop);

        mRightLayout = ResUtil.findView(view, R.id.rTagLayout);
        mRightDesc = (TextView) ResUtil.findView(view, R.id.rDesc);
        mRightTitleLayout = ResUtil.findView(view, R.id.rTitleLayout);
        mRightCartView = (ImageView) ResUtil.findView(view, R.id.rShoppingCart);
        mRightTitle = (TextView) ResUtil.findView(view, R.id.rTitle);
        mRightPrice = (TextView) ResUtil.findView(view, R.id.rPrice);
        mRightBrand = (TextView) ResUtil.findView(view, R.id.rBrand);
        mRightShop = (TextView) ResUtil.findView(view, R.id.rShop);

        addView(view);
    }

    /**
     * Binds a tag without click handling. Shop and brand labels are capped at half the container
     * width, e.g. 500 px for a 1000 px container.
     */
    public void setImageTag(JunTuanImageTagPOJO imageTag, int containerWidth, int containerHeight) {
        mImageTag = imageTag;
        mWidth = containerWidth;
        mHeight = containerHeight;
        mImageTag.setContainer(containerWidth, containerHeight);

        mLeftShop.setMaxWidth(mWidth / 2);
        mLeftBrand.setMaxWidth(mWidth / 2);
        mRightShop.setMaxWidth(mWidth / 2);
        mRightBrand.setMaxWidth(mWidth / 2);

        setValues();
    }

    /**
     * Binds a tag and routes taps to listener. A handler is attached only when its id is non-zero,
     * so a tag with no share, shop or brand id leaves that part without a click. Both sides get
     * the same handler because either one may be the visible side after a direction change.
     */
    public void setImageTag(JunTuanImageTagPOJO imageTag, int containerWidth, int containerHeight, ImageTagClickListener listener) {
        mImageTag = imageTag;
        mWidth = containerWidth;
        mHeight = containerHeight;
        mImageTag.setContainer(containerWidth, containerHeight);
        if (0 != mImageTag.getShareId()) {
            FastClickGuard.setOnNoFastClickListener(mLeftTitleLayout, new TitleLayoutClick(listener, mImageTag.getShareId()));
            FastClickGuard.setOnNoFastClickListener(mRightTitleLayout, new TitleLayoutClick(listener, mImageTag.getShareId()));
        }
        if (0 != mImageTag.getShopId()) {
            FastClickGuard.setOnNoFastClickListener(mLeftShop, new ShopLayoutClick(listener, mImageTag.getShopId(), mImageTag.getShopName()));
            FastClickGuard.setOnNoFastClickListener(mRightShop, new ShopLayoutClick(listener, mImageTag.getShopId(), mImageTag.getShopName()));
        }
        if (0 != mImageTag.getBrandId()) {
            FastClickGuard.setOnNoFastClickListener(mLeftBrand, new BrandLayoutClick(listener, mImageTag.getBrandId(), imageTag.getBrandName()));
            FastClickGuard.setOnNoFastClickListener(mRightBrand, new BrandLayoutClick(listener, mImageTag.getBrandId(), imageTag.getBrandName()));
        }

        setValues();
    }

    /**
     * Keeps the share id captured at bind time and forwards the tap with it; the brand and shop
     * classes below work the same way with their own id and name.
     */
    public class TitleLayoutClick implements FastClickGuard.OnNoFastClickListener {
        private long shareId;
        private ImageTagClickListener mClickListener;

        public TitleLayoutClick(ImageTagClickListener listener, long shareId) {
            mClickListener = listener;
            this.shareId = shareId;
        }

        @Override
        public void onNoFastClick(View v) {
            mClickListener.toHaitaoDetail(shareId);
        }
    }

    public class BrandLayoutClick implements FastClickGuard.OnNoFastClickListener {

        private long brandId;
        private String brandName;
        private ImageTagClickListener mClickListener;

        public BrandLayoutClick(ImageTagClickListener listener, long brandId, String brandName) {
            mClickListener = listener;
            this.brandId = brandId;
            this.brandName = brandName;
        }

        @Override
        public void onNoFastClick(View v) {
            mClickListener.toBrand(brandId, brandName);
        }
    }

    public class ShopLayoutClick implements FastClickGuard.OnNoFastClickListener {
        private long shopId;
        private String shopName;
        private ImageTagClickListener mClickListener;

        public ShopLayoutClick(ImageTagClickListener listener, long shopId, String shopName) {
            mClickListener = listener;
            this.shopId = shopId;
            this.shopName = shopName;
        }

        @Override
        public void onNoFastClick(View v) {
            mClickListener.toShop(shopId, shopName);
        }
    }

    /**
     * Copies the product fields from imageTag into the tag already held, so one of the other
     * setImageTag overloads must have stored mImageTag first. Description, label coordinates and
     * positions already held are kept. Nothing on screen changes until setValues runs.
     */
    public void setImageTag(JunTuanImageTagPOJO imageTag) {
        mImageTag.setType(1);
        mImageTag.setBrandId(imageTag.getBrandId());
        mImageTag.setBrandName(imageTag.getBrandName());
        mImageTag.setShopId(imageTag.getShopId());
        mImageTag.setShopName(imageTag.getShopName());
        mImageTag.setPrice(imageTag.getPrice());
        mImageTag.setCurrency(imageTag.getCurrency());
        mImageTag.setCurrencyName(imageTag.getCurrencyName());
        mImageTag.setShareId(imageTag.getShareId());
        mImageTag.setItemTitle(imageTag.getItemTitle());
    }

    public JunTuanImageTagPOJO getImageTag() {
        return mImageTag;
    }

    /**
     * Refreshes both callouts from mImageTag. Each part is set to GONE when its value is blank or
     * zero, so an empty part takes no space in the callout.
     */
    public void setValues() {
        setDirection();
        if (WebTextUtil.isBlank(mImageTag.getDesc())) {
            mLeftDesc.setVisibility(View.GONE);
            mRightDesc.setVisibility(View.GONE);
        } else {
            mLeftDesc.setVisibility(View.VISIBLE);
            mRightDesc.setVisibility(View.VISIBLE);
            mLeftDesc.setText(mImageTag.getDesc());
            mRightDesc.setText(mImageTag.getDesc());
        }

        // The cart icon appears only when the tag has a share id, the same condition under which
        // the title click is bound.
        if (0 == mImageTag.getShareId()) {
            mLeftCartView.setVisibility(GONE);
            mRightCartView.setVisibility(GONE);
        } else {
            mLeftCartView.setVisibility(VISIBLE);
            mRightCartView.setVisibility(VISIBLE);
        }
        if (WebTextUtil.isBlank(mImageTag.getItemTitle())) {
            mLeftTitleLayout.setVisibility(GONE);
            mRightTitleLayout.setVisibility(GONE);
        } else {
            mLeftTitleLayout.setVisibility(VISIBLE);
            mRightTitleLayout.setVisibility(VISIBLE);
            mLeftTitle.setText(mImageTag.getItemTitle());
            mRightTitle.setText(mImageTag.getItemTitle());
        }

        if (0 == mImageTag.getPrice()) {
            mLeftPrice.setVisibility(GONE);
            mRightPrice.setVisibility(GONE);
        } else {
            String price;
            // With a blank currency the price is shown after a yen sign; otherwise the tag's own
            // currency text is used as the prefix.
            if (WebTextUtil.isBlank(mImageTag.getCurrency())) {
                price = "\u00a5" + mImageTag.getPrice();
            } else {
                price = mImageTag.getCurrency() + mImageTag.getPrice();
            }
            mLeftPrice.setVisibility(VISIBLE);
            mRightPrice.setVisibility(VISIBLE);
            mLeftPrice.setText(price);
            mRightPrice.setText(price);
        }

        if (WebTextUtil.isBlank(mImageTag.getBrandName())) {
            mLeftBrand.setVisibility(GONE);
            mRightBrand.setVisibility(GONE);
        } else {
            mLeftBrand.setVisibility(VISIBLE);
            mRightBrand.setVisibility(VISIBLE);
            mLeftBrand.setText(mImageTag.getBrandName());
            mRightBrand.setText(mImageTag.getBrandName());
        }
        if (WebTextUtil.isBlank(mImageTag.getShopName())) {
            mLeftShop.setVisibility(GONE);
            mRightShop.setVisibility(GONE);
        } else {
            mLeftShop.setVisibility(VISIBLE);
            mRightShop.setVisibility(VISIBLE);
            mLeftShop.setText(mImageTag.getShopName());
            mRightShop.setText(mImageTag.getShopName());
        }

        // setPosition reads this view's own width and height, so it is posted to run later on the
        // UI thread, after the new text has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                setPosition();
            }
        });
    }

    /**
     * isLabelDirection true shows the left callout and false shows the right one, so exactly one
     * is visible.
     */
    private void setDirection() {
        if (mImageTag.isLabelDirection()) {
            mLeftLayout.setVisibility(VISIBLE);
            mRightLayout.setVisibility(GONE);
        } else {
            mLeftLayout.setVisibility(GONE);
            mRightLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A zero actualX or actualY is treated as unset, and the position is computed from the
     * fractional labelX and labelY. When the left callout shows, the view is shifted left by its
     * own width so its right edge sits on the point; it is also centred vertically. E.g. container
     * 1000x800, label (0.3, 0.5), view 200x60, left callout: x = 300 - 200 = 100, y = 400 - 30 =
     * 370. The result is then clamped so the view stays fully inside the container.
     */
    private void setPosition() {
        if (mImageTag.getActualX() == 0 || mImageTag.getActualY() == 0) {
            int offset = 0;
            if (mImageTag.isLabelDirection()) {
                offset = -getWidth();
            }
            mImageTag.setActualX((float) (mImageTag.getLabelX() * mWidth + offset));
            mImageTag.setActualY((float) (mImageTag.getLabelY() * mHeight - getHeight() / 2), getHeight());
        }
        if (mImageTag.getActualX() < 0) {
            mImageTag.setActualX(0);
        } else if (mImageTag.getActualX() > mWidth - getWidth()) {
            mImageTag.setActualX(mWidth - getWidth(), getWidth());
        }
        if (mImageTag.getActualY() < 0) {
            mImageTag.setActualY(0, getHeight());
        } else if (mImageTag.getActualY() > mHeight - getHeight()) {
            mImageTag.setActualY(mHeight - getHeight(), getHeight());
        }
        setX(mImageTag.getActualX());
        setY(mImageTag.getActualY());
    }

    /**
     * Swaps the visible callout only; the stored position is not recomputed, so the view keeps its
     * x and y.
     */
    public void toggleDirection() {
        mImageTag.setLabelDirection(!mImageTag.isLabelDirection());
        setDirection();
    }

    private float lastX;
    private float lastY;
    public boolean isOnMove; // 当不移动的时候不更新 ActualX ActualY

    public void isCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    /**
     * super is called first for the default handling, and with dragging off the event is reported
     * as unhandled. Returning true for DOWN and MOVE keeps this view receiving the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!mCanDrag) {
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                isOnMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta since the previous event, in screen coordinates. E.g. getX 100, lastX 50,
                // rawX 70 gives dx -20 and x 120, so the view follows the finger.
                float dx = lastX - event.getRawX();
                float dy = lastY - event.getRawY();
                float x = getX() - dx;
                float y = getY() - dy;

                // Vertical position is kept between 0 and mHeight minus the view height.
                if (y < 0) {
                    y = 0;
                } else if (y > mHeight - getHeight()) {
                    y = mHeight - getHeight();
                }

                // 超出左右边界时先翻转标签方向，已朝向内侧时才限制位置
                if (x < 0) {
                    // A left-facing tag is one with isLabelDirection true. Leaving the left side
                    // turns it right-facing and leaves x unclamped for this event, so a later move
                    // that is still past the edge gets clamped to 0.
                    if (mImageTag.isLabelDirection()) {
                        mImageTag.setLabelDirection(false);
                        setDirection();
                    } else {
                        x = 0;
                    }
                } else if (x > mWidth - getWidth()) {
                    if (mImageTag.isLabelDirection()) {
                        x = mWidth - getWidth();
                    } else {
                        mImageTag.setLabelDirection(true);
                        setDirection();
                    }
                }

                // A zero-duration animator set applies the new x and y at once through the view's
                // x and y properties.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "y", getY(), y);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "x", getX(), x);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationX, translationY);
                animatorSet.setDuration(0);
                animatorSet.start();

                // The reference point for the next MOVE is updated only after the move is applied.
                lastX = event.getRawX();
                lastY = event.getRawY();
                isOnMove = true;
                break;
            // A tap without movement leaves the stored position untouched. After a drag, the
            // current x and y are written back to the tag together with the view size. UP itself
            // returns false.
            case MotionEvent.ACTION_UP:
                if (lastX == event.getRawX() && lastY > event.getRawY()) {
                }
                if (isOnMove) {
                    mImageTag.setActualX(getX(), getWidth());
                    mImageTag.setActualY(getY(), getHeight());
                }
                return false;
            default:
                return false;
        }
        return true;
    }

}
