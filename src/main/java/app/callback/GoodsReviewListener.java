/*
 * Declares three callbacks: a right slide, a changed goods ID, and a login action.
 */
package app.callback;

/**
 * 商品详情回调接口
 * 
 *
 */
public interface GoodsReviewListener {

	public void onRightSliding();

	public void onChangedReviewGoodsInfo(long lastGoodsId);

	public void toHaitaoDetailLoginAct();
}
