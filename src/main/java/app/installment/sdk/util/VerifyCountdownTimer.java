package app.installment.sdk.util;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Locks the "get code" button while an SMS code is on its way: it counts the seconds down on the
 * button and gives the button back when the time is up.
 */
public class VerifyCountdownTimer extends CountDownTimer {
    private final Button button;
    private final Drawable enabledBackground;
    private final Drawable disabledBackground;
    private final CharSequence label;

    public VerifyCountdownTimer(long millisInFuture, long countDownInterval, Button button,
                                Drawable enabledBackground, Drawable disabledBackground) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.enabledBackground = enabledBackground;
        this.disabledBackground = disabledBackground;
        this.label = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setBackgroundDrawable(disabledBackground);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setBackgroundDrawable(enabledBackground);
        button.setText(label);
    }
}
