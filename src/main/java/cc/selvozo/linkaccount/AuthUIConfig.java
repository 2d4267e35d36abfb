/*
 * Collects the login page's look in a Builder whose package-private fields LoginAuthActivity reads
 * directly through the builder field. Each setter stores its value and returns the Builder for
 * chaining. Offset setters replace a four-entry array in left, top, right, bottom order, and
 * addCustomView appends to two lists kept in step by index. Colour fields hold resource ids, where
 * 0 lets the page use its own colour.
 */
package cc.selvozo.linkaccount;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * How LoginAuthActivity looks: colours (resource ids), texts, images, the top/left/right/bottom
 * offsets of its parts in dp (null leaves a side alone), the privacy line, the app's own views and
 * the loading view shown while the operator answers. Built with Builder; unset values keep the
 * page's defaults.
 */
public class AuthUIConfig {
    /**
     * Holds the Builder itself, not a copy: setter calls made on it after create change this
     * config too.
     */
    final Builder builder;

    /**
     * Private, so a config only comes from Builder.create.
     */
    private AuthUIConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        boolean statusBarLight;
        /**
         * A colour resource id; 0, the default, leaves the window's status bar colour as it is.
         */
        int statusBarColor;
        /**
         * A colour resource id; 0 gives the page a white background, and backgroundImgDrawable,
         * when set, replaces either.
         */
        int backgroundColor;
        Drawable backgroundImgDrawable;
        int navColor;
        String navText = "";
        /**
         * True drops the whole nav bar, back button included.
         */
        boolean navHidden;
        Drawable navBackImgDrawable;
        Drawable logoImgDrawable;
        /**
         * Logo size in dp, turned into pixels by the page; the logo is added only when
         * logoImgDrawable is set.
         */
        int logoWidth = 70;
        int logoHeight = 70;
        int numberColor;
        /**
         * Text sizes are in sp.
         */
        int numberTextSize = 18;
        /**
         * Login button width in dp; the page fixes its height at 44 dp.
         */
        int logBtnWidth = 280;
        String logBtnText = "本机号码一键登录";
        int logBtnTextSize = 16;
        Drawable logBtnBackgroundDrawable;
        boolean switchHidden;
        String switchText = "切换账号";
        int switchTextColor;
        int switchTextSize = 14;
        /**
         * Handed to the switch text unchanged; the page adds no click behaviour of its own.
         */
        View.OnClickListener switchClicker;
        /**
         * The privacy box starts ticked; while it is unticked, a tap on the login button only
         * shows a toast.
         */
        boolean checkboxChecked = true;
        /**
         * Name of a drawable resource, looked up at run time; a name that resolves to no id keeps
         * the checkbox's own look.
         */
        String checkboxDrawable;
        /**
         * Added last to the page, hidden at first, shown on a login tap and hidden again on the
         * page's code 40208.
         */
        View loadingView;
        boolean showDialog;
        /**
         * Offsets hold left, top, right, bottom in dp; every entry starts null, which counts as 0
         * and as no top or bottom anchor.
         */
        Integer[] navBackOffset = new Integer[4];
        Integer[] logoOffset = new Integer[4];
        Integer[] numberOffset = new Integer[4];
        Integer[] sloganOffset = new Integer[4];
        Integer[] logBtnOffset = new Integer[4];
        Integer[] switchOffset = new Integer[4];
        Integer[] privacyOffset = new Integer[4];
        String privacyName;
        String privacyUrl;
        int privacyBaseColor;
        int privacyColor;
        /**
         * Holds prefix, and, separator, suffix in that order; the page writes prefix, the
         * bracketed privacyName, then suffix.
         */
        String[] privacyDecorator = {"登录即同意", "和", "、", ""};
        /**
         * Window size in raw pixels, applied only when showDialog is true and both values are
         * above 0.
         */
        int dialogWidth;
        int dialogHeight;
        /**
         * customViews and customClickers are parallel: index i of one belongs to index i of the
         * other.
         */
        final List<View> customViews = new ArrayList<>();
        final List<View.OnClickListener> customClickers = new ArrayList<>();

        public Builder setStatusBarLight(boolean statusBarLight) {
            this.statusBarLight = statusBarLight;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBackgroundImgDrawable(Drawable backgroundImgDrawable) {
            this.backgroundImgDrawable = backgroundImgDrawable;
            return this;
        }

        public Builder setNavColor(int navColor) {
            this.navColor = navColor;
            return this;
        }

        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        public Builder setNavHidden(boolean navHidden) {
            this.navHidden = navHidden;
            return this;
        }

        public Builder setNavBackImgDrawable(Drawable navBackImgDrawable) {
            this.navBackImgDrawable = navBackImgDrawable;
            return this;
        }

        public Builder setLogoImgDrawable(Drawable logoImgDrawable) {
            this.logoImgDrawable = logoImgDrawable;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            this.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            this.numberColor = numberColor;
            return this;
        }

        public Builder setNumberTextSize(int numberTextSize) {
            this.numberTextSize = numberTextSize;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            this.logBtnWidth = logBtnWidth;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextSize(int logBtnTextSize) {
            this.logBtnTextSize = logBtnTextSize;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable logBtnBackgroundDrawable) {
            this.logBtnBackgroundDrawable = logBtnBackgroundDrawable;
            return this;
        }

        public Builder setSwitchHidden(boolean switchHidden) {
            this.switchHidden = switchHidden;
            return this;
        }

        public Builder setSwitchText(String switchText) {
            this.switchText = switchText;
            return this;
        }

        public Builder setSwitchTextColor(int switchTextColor) {
            this.switchTextColor = switchTextColor;
            return this;
        }

        public Builder setSwitchTextSize(int switchTextSize) {
            this.switchTextSize = switchTextSize;
            return this;
        }

        public Builder setSwitchClicker(View.OnClickListener switchClicker) {
            this.switchClicker = switchClicker;
            return this;
        }

        public Builder setCheckboxChecked(boolean checkboxChecked) {
            this.checkboxChecked = checkboxChecked;
            return this;
        }

        public Builder setCheckboxDrawable(String checkboxDrawable) {
            this.checkboxDrawable = checkboxDrawable;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        /**
         * Any argument may be null to leave that side unset; for example, setLogoOffset(null, 80,
         * null, null) puts the logo 80 dp below the top.
         */
        public Builder setNavBackOffset(Integer left, Integer top, Integer right, Integer bottom) {
            this.navBackOffset = new Integer[]{left, top, right, bottom};
            return this;
        }

        public Builder setLogoOffset(Integer left, Integer top, Integer right, Integer bottom) {
            this.logoOffset = new Integer[]{left, top, right, bottom};
            return this;
        }

        public Builder setNumberOffset(Integer left, Integer top, Integer right, Integer bottom) {
            this.numberOffset = new Integer[]{left, top, right, bottom};
            return this;
        }

        public Builder setSloganOffset(Integer left, Integer top, Integer right, Integer bottom) {
            this.sloganOffset = new Integer[]{left, top, right, bottom};
            return this;
        }

        public Builder setLogBtnOffset(Integer left, Integer top, Integer right, Integer bottom) {
            this.logBtnOffset = new Integer[]{left, top, right, bottom};
            return this;
        }

        public Builder setSwitchOffset(Integer left, Integer top, Integer right, Integer bottom) {
            this.switchOffset = new Integer[]{left, top, right, bottom};
            return this;
        }

        public Builder setPrivacyOffset(Integer left, Integer top, Integer right, Integer bottom) {
            this.privacyOffset = new Integer[]{left, top, right, bottom};
            return this;
        }

        /**
         * privacyName is shown in 《》 brackets; a tap on the line opens privacyUrl, and a null or
         * empty url makes the tap do nothing.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            this.privacyName = name;
            this.privacyUrl = url;
            return this;
        }

        /**
         * Both are colour resource ids: baseColor for the whole line (0 gives gray) and
         * privacyColor for the bracketed name (0 leaves it untinted).
         */
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            this.privacyBaseColor = baseColor;
            this.privacyColor = privacyColor;
            return this;
        }

        public Builder setPrivacyDecorator(String prefix, String and, String separator, String suffix) {
            this.privacyDecorator = new String[]{prefix, and, separator, suffix};
            return this;
        }

        /**
         * Does not set showDialog; without it these sizes are ignored.
         */
        public Builder setDialogSize(int width, int height) {
            this.dialogWidth = width;
            this.dialogHeight = height;
            return this;
        }

        /**
         * A view of the app's own, laid out by its own layout params; the listener may be null.
         */
        public Builder addCustomView(View view, View.OnClickListener listener) {
            // Adding to both lists in one call keeps their indexes aligned; the page reuses the
            // same view instance each time it opens, moving it out of any previous parent.
            customViews.add(view);
            customClickers.add(listener);
            return this;
        }

        /**
         * May be called more than once; every config made shares this Builder.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
