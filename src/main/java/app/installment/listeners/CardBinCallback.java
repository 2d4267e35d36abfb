/*
 * Reacts to a card-BIN lookup on the instalment screen. A failure only shows the server message.
 * On success, a card is accepted only if its type is "0" and its bank code is one the activity
 * supports. For an accepted card, the hint shows the bank name, the card-number limit is set to 23
 * or 19 by the reported card length, and the card input area is revealed. Any other card hides the
 * keyboard and shows a rejection dialog.
 */
package app.installment.listeners;

import android.text.InputFilter;
import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLCardBinInfo;
import com.squareup.okhttp.Request;

import app.installment.sdk.util.MessageUtil;
import app.http.listener.ResponseCallback;

public class CardBinCallback extends ResponseCallback<LLCardBinInfo>{

    public final LLInstalmentActivity activity;

    public CardBinCallback(LLInstalmentActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity e){
        MessageUtil.showMessage(activity.activity,e.getResMsg());
    }

    @Override
    public void onSuccess(LLCardBinInfo result){
        handleCardBin(result);
    }

    public void handleCardBin(LLCardBinInfo result){
        // The literal comes first, so a null card type falls through to the rejection branch.
        if("0".equals(result.getCardType())){
            if(LLInstalmentActivity.containsBankCode(activity, result.getBankCode())){
                activity.bankCardHintText.setVisibility(View.VISIBLE);
                activity.bankCardHintText.setText(result.getBankName()+"\u3000储蓄卡");
                // Integer.valueOf throws NumberFormatException if the reported length is null or
                // not numeric. Example: a length of 19 is over 16, so the limit becomes 23, while
                // a length of 16 keeps the limit at 19.
                if(Integer.valueOf(result.getCardLen())>16){
                    // The activity's stored length and the EditText filter are set together so
                    // they agree. Calling setFilters replaces any filters already on the input.
                    LLInstalmentActivity.setCardNumberLength(activity, 23);
                    activity.bankCardInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) });
                }else{
                    LLInstalmentActivity.setCardNumberLength(activity, 19);
                    activity.bankCardInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });
                }
                // When there is no inputLayout, the activity's showCardView path reveals the card
                // area instead.
                if (activity.inputLayout != null) {
                    activity.inputLayout.setVisibility(View.VISIBLE);
                } else {
                    LLInstalmentActivity.showCardView(activity);
                }
            }else{
                activity.hideKeyboard();
                activity.showMessageDialog("","该银行暂不支持，请使用其它银行卡。\n 详情请见支持银行列表",false);
            }
        }else{
            activity.hideKeyboard();
            activity.showMessageDialog("","该卡暂不支持，请使用其它卡。\n 仅支持储蓄卡",false);
        }

    }
}
