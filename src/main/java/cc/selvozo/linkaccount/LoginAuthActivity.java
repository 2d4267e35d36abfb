/*
 * onCreate takes the Builder of LinkAccount's current AuthUIConfig, or a default one when there is
 * no instance. It builds the page in code as one RelativeLayout: nav bar, logo, number, slogan,
 * button, switch, privacy line, custom views and loading view, in that order, so later views draw
 * on top. The page sends codes on MAIN_ACTION and takes codes on LOGIN_ACTION while its receiver
 * is registered, from onCreate until onDestroy. privacyBox is set by buildPrivacyLine during
 * onCreate and read by login on each tap.
 */
package cc.selvozo.linkaccount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The one-key login page: the masked number of the SIM, the operator's name, the login button,
 * a switch to the app's other logins, the privacy line and the app's own views, styled by the
 * AuthUIConfig set on LinkAccount. The button asks LinkAccount to log in with the operator
 * (code 40206); the app closes the page with quitAuthActivity once it is done with the token.
 */
public class LoginAuthActivity extends Activity {
    /**
     * Action for codes this page sends, such as 40206 on a login tap and 40203 on leaving.
     */
    private static final String MAIN_ACTION = "cc.linkedme.linkaccount.MAIN_ACTION";
    /**
     * Action the receiver listens on for codes addressed to this page.
     */
    private static final String LOGIN_ACTION = "cc.linkedme.linkaccount.LOGIN_ACTION";

    /**
     * The Builder's fields are read directly, not through getters.
     */
    private AuthUIConfig.Builder config;
    private TextView numberText;
    /**
     * Set in buildPrivacyLine; login reads whether it is ticked.
     */
    private CheckBox privacyBox;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as -1 and is ignored, like any other unlisted code. 40202
            // closes the page, 40208 hides the loading view, and 40218 replaces the shown number
            // with the broadcast's mobile extra.
            int code = intent.getIntExtra("code", -1);
            if (code == 40202) {
                finish();
            } else if (code == 40208) {
                showLoading(false);
            } else if (code == 40218) {
                numberText.setText(intent.getStringExtra("mobile"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkAccount linkAccount = LinkAccount.currentInstance();
        // With no current LinkAccount, a fresh Builder gives the page its built-in defaults.
        config = linkAccount != null ? linkAccount.getAuthUIConfig().builder : new AuthUIConfig.Builder();
        // statusBarColor is a resource id resolved here; 0 keeps the theme's status bar colour.
        if (config.statusBarColor != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, config.statusBarColor));
        }
        if (config.statusBarLight) {
            // Sets the light status bar flag alone, replacing any other system UI flags on the
            // decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        RelativeLayout root = new RelativeLayout(this);
        // The colour is applied first, so a background drawable, when set, replaces it.
        root.setBackgroundColor(config.backgroundColor != 0 ? ContextCompat.getColor(this, config.backgroundColor) : Color.WHITE);
        if (config.backgroundImgDrawable != null) {
            root.setBackground(config.backgroundImgDrawable);
        }
        if (!config.navHidden) {
            root.addView(buildNavBar());
        }
        if (config.logoImgDrawable != null) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable(config.logoImgDrawable);
            root.addView(logo, place(dp(config.logoWidth), dp(config.logoHeight), config.logoOffset));
        }
        // Starts with the mobile extra of the launching Intent; code 40218 can replace it later.
        numberText = text(getIntent().getStringExtra("mobile"), config.numberTextSize, config.numberColor, Color.BLACK);
        root.addView(numberText, place(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.numberOffset));
        // operatorType 1, 2 and 3 each pick a fixed operator line; a missing extra reads as 0 and
        // shows empty text.
        root.addView(text(slogan(getIntent().getIntExtra("operatorType", 0)), 12, 0, Color.GRAY),
                place(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.sloganOffset));

        Button loginButton = new Button(this);
        loginButton.setText(config.logBtnText);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.logBtnTextSize);
        loginButton.setTextColor(Color.WHITE);
        if (config.logBtnBackgroundDrawable != null) {
            loginButton.setBackground(config.logBtnBackgroundDrawable);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The button's height is fixed at 44 dp; only its width comes from the config.
        root.addView(loginButton, place(dp(config.logBtnWidth), dp(44), config.logBtnOffset));

        if (!config.switchHidden) {
            TextView switchText = text(config.switchText, config.switchTextSize, config.switchTextColor, Color.DKGRAY);
            switchText.setOnClickListener(config.switchClicker);
            root.addView(switchText, place(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.switchOffset));
        }
        // Building the line here also creates privacyBox before any tap can reach login.
        root.addView(buildPrivacyLine(), place(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.privacyOffset));

        for (int i = 0; i < config.customViews.size(); i++) {
            View view = config.customViews.get(i);
            // A view already in a parent, such as the same instance left in a page opened earlier,
            // is detached first, because adding a child that has a parent throws
            // IllegalStateException.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A null clicker leaves any listener the view already has.
            if (config.customClickers.get(i) != null) {
                view.setOnClickListener(config.customClickers.get(i));
            }
            // Added without params, so the view keeps its own layout params, or RelativeLayout's
            // wrap-content default if it has none.
            root.addView(view);
        }
        if (config.loadingView != null) {
            if (config.loadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) config.loadingView.getParent()).removeView(config.loadingView);
            }
            // Hidden until a login tap; added after the custom views, so it draws above all of
            // them.
            config.loadingView.setVisibility(View.GONE);
            root.addView(config.loadingView);
        }
        setContentView(root);
        // Dialog sizes are used as raw pixels and do not go through dp.
        if (config.showDialog && config.dialogWidth > 0 && config.dialogHeight > 0) {
            getWindow().setLayout(config.dialogWidth, config.dialogHeight);
        }
        // Registered only after the views exist, because the receiver writes to numberText.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(LOGIN_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; no codes reach the page after this.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Leaving the page is reported to the app's listener as a failed login. */
    @Override
    public void onBackPressed() {
        // The code goes out before super finishes the page.
        sendMain(40203);
        super.onBackPressed();
    }

    private void login() {
        // With the box unticked, the tap only shows a toast and sends nothing.
        if (!privacyBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading view stays up until code 40208 arrives or the page closes.
        showLoading(true);
        sendMain(40206);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process hear it.
     */
    private void sendMain(int code) {
        Intent intent = new Intent(MAIN_ACTION);
        intent.putExtra("code", code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showLoading(boolean show) {
        if (config.loadingView != null) {
            config.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private View buildNavBar() {
        RelativeLayout nav = new RelativeLayout(this);
        if (config.navColor != 0) {
            nav.setBackgroundColor(ContextCompat.getColor(this, config.navColor));
        }
        ImageView back = new ImageView(this);
        if (config.navBackImgDrawable != null) {
            back.setImageDrawable(config.navBackImgDrawable);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back icon is centred by place as well; with no top or bottom offset it sits at the
        // top of the bar.
        nav.addView(back, place(dp(24), dp(24), config.navBackOffset));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nav.addView(text(config.navText, 17, 0, Color.BLACK), titleParams);
        // Params are set on the view itself because root.addView(buildNavBar()) passes none; the
        // bar is 50 dp tall at the top of root.
        nav.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return nav;
    }

    private View buildPrivacyLine() {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        privacyBox = new CheckBox(this);
        privacyBox.setChecked(config.checkboxChecked);
        if (config.checkboxDrawable != null) {
            // Looks the name up among this app's drawables; 0 means no such resource and keeps the
            // default box.
            int id = getResources().getIdentifier(config.checkboxDrawable, "drawable", getPackageName());
            if (id != 0) {
                privacyBox.setButtonDrawable(id);
            }
        }
        line.addView(privacyBox);
        String[] decorator = config.privacyDecorator;
        // With privacyName null, the line is just prefix plus suffix; otherwise the name sits
        // between them in 《》 brackets.
        TextView privacy = text(decorator[0] + (config.privacyName == null ? "" : "《" + config.privacyName + "》") + decorator[3],
                12, config.privacyBaseColor, Color.GRAY);
        // With privacyColor 0, the name keeps the line's base colour.
        if (config.privacyColor != 0) {
            privacy.setLinkTextColor(ContextCompat.getColor(this, config.privacyColor));
            if (config.privacyName != null) {
                SpannableString styled = new SpannableString(privacy.getText());
                // The span covers the name and both brackets: with a 5-character prefix and a
                // 4-character name it runs from 5 to 11. A null prefix reads as "null" both here
                // and in the text.
                int start = String.valueOf(decorator[0]).length();
                styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, config.privacyColor)),
                        start, start + config.privacyName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacy.setText(styled);
            }
        }
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing.
                if (config.privacyUrl != null && !config.privacyUrl.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.privacyUrl)));
                }
            }
        });
        line.addView(privacy);
        return line;
    }

    /**
     * Any other operatorType, including the default 0, gives empty text.
     */
    private static String slogan(int operatorType) {
        switch (operatorType) {
            case 1:
                return "中国移动提供认证服务";
            case 2:
                return "中国联通提供认证服务";
            case 3:
                return "天翼账号提供认证服务";
            default:
                return "";
        }
    }

    /**
     * colorRes is a resource id; 0 falls back to defaultColor, which is a plain ARGB colour.
     */
    private TextView text(String content, int sizeSp, int colorRes, int defaultColor) {
        TextView view = new TextView(this);
        view.setText(content);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(colorRes != 0 ? ContextCompat.getColor(this, colorRes) : defaultColor);
        return view;
    }

    /**
     * Centred horizontally; a top offset counts from the top, a bottom one from the bottom, the
     * sides give margins, all in dp.
     */
    private RelativeLayout.LayoutParams place(int width, int height, Integer[] offset) {
        // Every part placed this way is centred horizontally, whatever its side offsets.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Bottom anchoring is used only when bottom is set and top is not: {null, null, null, 40}
        // sits 40 dp above the bottom, while {null, 30, null, 40} stays anchored to the top, 30 dp
        // down.
        if (offset[3] != null && offset[1] == null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        params.setMargins(dp(offset[0]), dp(offset[1]), dp(offset[2]), dp(offset[3]));
        return params;
    }

    /**
     * Null reads as 0, so unset offsets add no margin.
     */
    private int dp(Integer value) {
        if (value == null) {
            return 0;
        }
        // applyDimension scales by screen density and the cast truncates: at density 2.75, 44 dp
        // becomes 121 px, and 70 dp gives 192.5, kept as 192.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
