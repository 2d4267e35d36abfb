/*
 * Watches the name input. After each change the name counts as valid only when it has at least two
 * characters, and then the activity re-evaluates the submit button.
 */
package app.installment.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrevio.installmentpay.activities.LLInstalmentActivity;

public class InstalmentTextWatcher implements TextWatcher {
    public final LLInstalmentActivity activity;

    public InstalmentTextWatcher(LLInstalmentActivity activity){
        this.activity=activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: "A" leaves nameValid false and "AB" sets it true. Deleting back to one
        // character or to empty makes it false again.
        if (s.length()>1){
            activity.nameValid=true;
        }else{
            activity.nameValid=false;
        }
        // The submit button is refreshed on every change, not only when validity flips.
        LLInstalmentActivity.refreshSubmitButton(activity);
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
