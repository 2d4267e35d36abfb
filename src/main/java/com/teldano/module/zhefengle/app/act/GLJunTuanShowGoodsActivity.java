/*
 * Runs a popup editor for a goods tag on an image, with a title, price, currency, shop and brand,
 * and returns the result as a JunTuanImageTagPOJO under INTENT_DISPLAY_GOODS. All edits go into
 * mImageTagPOJO, which comes from the launching intent or is created on demand by checkInput, the
 * setters or a goods pick. Currency, shop and brand are chosen in child screens started with
 * request codes 2, 3 and 4, and onActivityResult routes each reply to its setter. A tag with a
 * non-zero shareId is treated as read-only for these pickers: their clicks do nothing, the fields
 * turn grey and the clear icons are hidden.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CurrencyPOJO;
import com.teldano.module.zhefengle.app.pojo.DisplayGoodPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanImageTagPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;

import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GLJunTuanShowGoodsActivity extends GLParentActivity {

	/**
	 * The same key carries the tag to edit on launch and the finished tag on return.
	 */
	public static final String INTENT_DISPLAY_GOODS = "DisplayGoods";

	private TextView mSelectText;
	private EditText mTitleText;
	private ImageView mTitleClear;
	private TextView mCurrencyText;
	private EditText mPriceText;
	private ImageView mPriceClear;
	private TextView mShopText;
	private TextView mBrandText;
	private TextView mConfirm;
	private TextView mCancel;
	private ImageView mShopClear;
	private ImageView mBrandClear;

	/**
	 * First goods item from the goods chooser; its data is copied into a fresh tag.
	 */
	private DisplayGoodPOJO mGoodsItem;
	private JunTuanImageTagPOJO mImageTagPOJO;

	private SVProgressHUD svProgressHUD;

    /**
     * Page name reported to tracking and handed to the goods chooser's view-page model.
     */
    private String mPageName = "输入图片标签视图";
    private GLViewPageDataModel mViewPageDataModel = null;

	/**
	 * Requires a non-blank title but treats the price as optional. The title is stored before the
	 * price is parsed, so a bad price still leaves the new title on the tag. Double.valueOf turns
	 * "12.5" into 12.5, while "12,5" throws and shows the format message. A blank price keeps the
	 * tag's existing price.
	 */
	private boolean checkInput() {
		String title = mTitleText.getText().toString();
		if(WebTextUtil.isBlank(title)) {
			svProgressHUD.showInfoWithStatus("商品标题不能为空");
			return false;
		}
		if(mImageTagPOJO == null) {
			mImageTagPOJO = new JunTuanImageTagPOJO();
		}
		mImageTagPOJO.setItemTitle(title);
		String priceStr = mPriceText.getText().toString();
		if(!WebTextUtil.isBlank(priceStr)) {
			try {
				mImageTagPOJO.setPrice(Double.valueOf(priceStr));
			} catch (NumberFormatException e) {
				svProgressHUD.showInfoWithStatus("商品价格格式不正确");
				return false;
			}
		}
		return true;
	}

	/**
	 * Resets every field and hides the title and price clear icons; setGoodsInfo calls it before
	 * filling in new values.
	 */
	private void clearText() {
		mTitleText.setText("");
		mCurrencyText.setText("");
		mPriceText.setText("");
		mShopText.setText("");
		mBrandText.setText("");
		mTitleText.clearFocus();
		mPriceText.clearFocus();
		mPriceClear.setVisibility(View.INVISIBLE);
		mTitleClear.setVisibility(View.INVISIBLE);
	}

	/**
	 * Every finish, including the one in onConfirm, plays the slide-out-to-bottom exit animation
	 * that fits this popup.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_bottom);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The tag extra is only present when an existing tag is edited; otherwise mImageTagPOJO
		// stays null until the first edit.
		if(intent.hasExtra(INTENT_DISPLAY_GOODS)) {
			mImageTagPOJO = (JunTuanImageTagPOJO) intent.getSerializableExtra(INTENT_DISPLAY_GOODS);
		}

        // The view-page model is only used to report this page to tracking.
        mViewPageDataModel = (GLViewPageDataModel) intent.getExtras().get("param-value-viewpage");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_juntuan_show_goods);
		svProgressHUD = new SVProgressHUD(mContext);
		mSelectText = (TextView) findView(R.id.goods_select);
		mTitleText = (EditText) findView(R.id.goods_title);
		mTitleClear = (ImageView) findView(R.id.goods_title_clear);
		mCurrencyText = (TextView) findView(R.id.goods_currency);
		mPriceText = (EditText) findView(R.id.goods_price);
		mPriceClear = (ImageView) findView(R.id.goods_price_clear);
		mShopText = (TextView) findView(R.id.goods_shop);
		mBrandText = (TextView) findView(R.id.goods_brand);
		mConfirm = (TextView) findView(R.id.confirm);
		mCancel = (TextView) findView(R.id.cancel);
		mShopClear = (ImageView) findView(R.id.goods_shop_clear);
		mBrandClear = (ImageView) findView(R.id.goods_brand_clear);
		// setGoodsInfo returns at once when no tag was passed in, leaving the fields empty.
		setGoodsInfo();
        setSenDataProperties();
	}

	@Override
	public boolean isPopupActivity() {
		return true;
	}

	@Override
	public boolean hasToolbar() {
		return false;
	}

	@Override
	public boolean hasSwipeBackLayout() {
		return false;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so backing out of a picker keeps the current
		// values.
		if (resultCode == RESULT_OK) {
			// request codes: 1 = goods, 2 = currency, 3 = shop, 4 = brand
			switch (requestCode) {
				// The goods chooser returns a JSON list under "itemList" and only its first
				// element is used. A new tag replaces the old one, so shop, brand or currency
				// entered earlier are discarded.
				case 1:
					Type type = new TypeToken<ArrayList<DisplayGoodPOJO>>() {}.getType();
					String json = data.getStringExtra("itemList");
					List<DisplayGoodPOJO> mDisplayGoodsList = new Gson().fromJson(json, type);
					if (!CollectionUtils.isCollectionEmpty(mDisplayGoodsList)) {
						mGoodsItem = mDisplayGoodsList.get(0);
						mImageTagPOJO = new JunTuanImageTagPOJO();
						mImageTagPOJO.copyFromGoods(mGoodsItem);
						setGoodsInfo();
					}
					break;
				case 2:
					CurrencyPOJO currency = (CurrencyPOJO) data.getSerializableExtra("SelectedCurrency");
					setCurrency(currency);
					break;
				case 3:
					// Shop and brand replies share the search screen's key and differ only by
					// request code, 3 or 4.
					SearchItemPOJO shopItem = (SearchItemPOJO) data.getSerializableExtra(GLJunTuanSearchActivity.INTENT_SEARCH_RESULT);
					setShop(shopItem);
					break;
				case 4:
					SearchItemPOJO brandItem = (SearchItemPOJO) data.getSerializableExtra(GLJunTuanSearchActivity.INTENT_SEARCH_RESULT);
					setBrand(brandItem);
					break;
			}
		}
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
			case R.id.confirm:
				onConfirm();
				break;
			case R.id.cancel:
				onBackPressed();
				break;
			case R.id.goods_select:
				toChosseDisPlayGoodsAct();
				break;
			case R.id.goods_currency:
				toChooseCurrencyAct();
				break;
			case R.id.goods_price_clear:
				mPriceText.setText("");
				break;
			case R.id.goods_title_clear:
				mTitleText.setText("");
				break;
			case R.id.goods_brand:
				toChooseBrandAct();
				break;
			case R.id.goods_shop:
				toChooseShopAct();
				break;
			case R.id.goods_brand_clear:
				mBrandText.setText("");
				mBrandClear.setVisibility(View.INVISIBLE);
				// Resetting the id to 0 and the name to null means the returned tag carries no
				// brand; the shop branch below does the same for the shop.
				if(mImageTagPOJO != null) {
					mImageTagPOJO.setBrandId(0);
					mImageTagPOJO.setBrandName(null);
				}
				break;
			case R.id.goods_shop_clear:
				mShopText.setText("");
				mShopClear.setVisibility(View.INVISIBLE);
				if(mImageTagPOJO != null) {
					mImageTagPOJO.setShopId(0);
					mImageTagPOJO.setShopName(null);
				}
				break;
		}
	}

	private void onConfirm() {
		// After checkInput returns true, mImageTagPOJO is non-null because checkInput creates it
		// when missing.
		if(checkInput()) {
			Intent intent = new Intent();
            // The type is set to 1 on every confirm, whatever value the incoming tag had.
            mImageTagPOJO.setType(1);
			intent.putExtra(INTENT_DISPLAY_GOODS, mImageTagPOJO);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The id is copied only when it is non-zero, so an item with id 0 replaces the name but leaves
	 * any earlier brand id on the tag.
	 */
	private void setBrand(SearchItemPOJO shopItem) {
		if(mImageTagPOJO == null) {
			mImageTagPOJO = new JunTuanImageTagPOJO();
		}
		if(shopItem.getId() != 0) {
			mImageTagPOJO.setBrandId(shopItem.getId());
		}
		mImageTagPOJO.setBrandName(shopItem.getText());
		mBrandText.setText(shopItem.getText());
		toggleTextColor(mBrandText, mBrandClear);
	}

	private void setCurrency(CurrencyPOJO currency) {
		if(mImageTagPOJO == null) {
			mImageTagPOJO = new JunTuanImageTagPOJO();
		}
		// The tag stores the symbol as its currency and the name as its currency name, and the
		// field shows the name.
		mImageTagPOJO.setCurrency(currency.getSymbol());
		mImageTagPOJO.setCurrencyName(currency.getName());
		mCurrencyText.setText(currency.getName());
		toggleTextColor(mCurrencyText, null);
	}

	/**
	 * Fills the fields from the current tag, or does nothing when there is none.
	 */
	private void setGoodsInfo() {
		if(mImageTagPOJO == null) {
			return;
		}
		clearText();
		mPriceClear.setVisibility(View.GONE);
		// Makes the price field non-focusable; nothing here turns it back on, so after any refill
		// the price can no longer be typed into.
		mPriceText.setFocusable(false);
		mTitleText.setText(mImageTagPOJO.getItemTitle());
		// The price is converted with String.valueOf, so the field shows the value's Java text
		// form.
		mPriceText.setText(String.valueOf(mImageTagPOJO.getPrice()));
		mShopText.setText(mImageTagPOJO.getShopName());
		mBrandText.setText(mImageTagPOJO.getBrandName());
		mCurrencyText.setText(mImageTagPOJO.getCurrencyName());
        // The currency has no clear icon, so null is passed and only its colour changes.
        toggleTextColor(mCurrencyText, null);
        toggleTextColor(mPriceText, mPriceClear);
		toggleTextColor(mShopText, mShopClear);
		toggleTextColor(mBrandText, mBrandClear);
	}

    private void setSenDataProperties() {
	    SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

	/**
	 * Mirrors setBrand for the shop: an id of 0 keeps the earlier shop id while the name is
	 * replaced.
	 */
	private void setShop(SearchItemPOJO shopItem) {
		if(mImageTagPOJO == null) {
			mImageTagPOJO = new JunTuanImageTagPOJO();
		}
		if(shopItem.getId() != 0) {
			mImageTagPOJO.setShopId(shopItem.getId());
		}
		mImageTagPOJO.setShopName(shopItem.getText());
		mShopText.setText(shopItem.getText());
		toggleTextColor(mShopText, mShopClear);
	}

	@Override
	public void setListener() {
		// The base listeners are set up first, then each tappable view goes through FastClickGuard
		// to onNoFastClick.
		super.setListener();
		FastClickGuard.setOnNoFastClickListener(mSelectText, this);
		FastClickGuard.setOnNoFastClickListener(mConfirm, this);
		FastClickGuard.setOnNoFastClickListener(mCancel, this);
		FastClickGuard.setOnNoFastClickListener(mTitleClear, this);
		FastClickGuard.setOnNoFastClickListener(mPriceClear, this);
		FastClickGuard.setOnNoFastClickListener(mCurrencyText, this);
		FastClickGuard.setOnNoFastClickListener(mShopText, this);
		FastClickGuard.setOnNoFastClickListener(mBrandText, this);
		FastClickGuard.setOnNoFastClickListener(mShopClear, this);
		FastClickGuard.setOnNoFastClickListener(mBrandClear, this);
		mTitleText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The title clear icon shows only while the title has text.
				if(editable.length() > 0) {
					mTitleClear.setVisibility(View.VISIBLE);
				} else {
					mTitleClear.setVisibility(View.INVISIBLE);
				}
			}
		});
		mPriceText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The price clear icon shows only when the tag is editable (no tag yet, or shareId
				// 0) and the price is not empty.
				if((mImageTagPOJO == null || mImageTagPOJO.getShareId() == 0) && editable.length() > 0) {
					mPriceClear.setVisibility(View.VISIBLE);
				} else {
					mPriceClear.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void toChooseBrandAct() {
		// Opens the brand search (type 1) only when there is no tag yet or its shareId is 0; the
		// reply comes back with request code 4.
		if(mImageTagPOJO == null || 0 == mImageTagPOJO.getShareId()) {
			Intent intent = new Intent(mContext, GLJunTuanSearchActivity.class);
			intent.putExtra(GLJunTuanSearchActivity.INTENT_SEARCH_TYPE, 1);
			startActivityForResult(intent, 4);
		}
	}

	private void toChooseCurrencyAct() {
		if(mImageTagPOJO == null || 0 == mImageTagPOJO.getShareId()) {
			Intent intent = new Intent(mContext, GLJunTuanChooseCurrencyActivity.class);
			startActivityForResult(intent, 2);
		}
	}

	private void toChooseShopAct() {
		// Opens the shop search (type 4) under the same editability rule; the reply comes back
		// with request code 3.
		if(mImageTagPOJO == null || 0 == mImageTagPOJO.getShareId()) {
			Intent intent = new Intent(mContext, GLJunTuanSearchActivity.class);
			intent.putExtra(GLJunTuanSearchActivity.INTENT_SEARCH_TYPE, 4);
			startActivityForResult(intent, 3);
		}
	}

	private void toChosseDisPlayGoodsAct() {
        // A fresh view-page model named after this page goes to the goods chooser for tracking.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
		ActivityLauncher.openChooseDisplayGoods(mContext, 1, 2, 1, viewPageDataModel);
	}

	/**
	 * Dereferences mImageTagPOJO without a check; every caller either creates the tag first or
	 * returns early when it is null. With shareId 0 the text is white and the clear icon visible,
	 * otherwise grey with the icon hidden.
	 */
	private void toggleTextColor(TextView textView, ImageView clearView) {
		if(0 == mImageTagPOJO.getShareId()) {
			textView.setTextColor(ResUtil.getColor(R.color.standard_white));
			if(clearView != null) {
				clearView.setVisibility(View.VISIBLE);
			}
		} else {
			textView.setTextColor(ResUtil.getColor(R.color.grey5));
			if(clearView != null) {
				clearView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
