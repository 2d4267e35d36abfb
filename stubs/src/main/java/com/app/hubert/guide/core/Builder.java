// Stand-in for NewbieGuide's Builder, from com.app.hubert:guide, not served by Maven Central; written from its callers (class comment below).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NewbieGuide's builder (com.app.hubert:guide, not served by Maven Central). show()
 * lays the pages one after another over the activity's window; a tap moves on to the next page
 * and the last tap removes the guide. A guide with a label shows once per install unless
 * alwaysShow(true) is set.
 */
public class Builder {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow = false;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        if (pages.isEmpty() || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A null label shows the guide on every call in this stub, while NewbieGuide throws when
        // no label has been set.
        if (label != null) {
            if (!alwaysShow && prefs.getBoolean(label, false)) {
                return;
            }
            prefs.edit().putBoolean(label, true).apply();
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                showPage(decor, 0);
            }
        });
    }

    private void showPage(final ViewGroup decor, final int index) {
        if (index >= pages.size()) {
            return;
        }
        final GuidePage page = pages.get(index);
        final FrameLayout overlay = new FrameLayout(activity) {
            private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                setWillNotDraw(false);
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(page.getBackgroundColor());
                for (HighLight highLight : page.getHighLights()) {
                    RectF r = highLight.getRectF(this);
                    if (r == null) {
                        continue;
                    }
                    switch (highLight.getShape()) {
                        case CIRCLE:
                            canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, holePaint);
                            break;
                        case OVAL:
                            canvas.drawOval(r, holePaint);
                            break;
                        case ROUND_RECTANGLE:
                            canvas.drawRoundRect(r, r.height() / 4f, r.height() / 4f, holePaint);
                            break;
                        default:
                            canvas.drawRect(r, holePaint);
                            break;
                    }
                }
            }
        };
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(activity).inflate(page.getLayoutRes(), overlay, true);
        }
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                showPage(decor, index + 1);
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
