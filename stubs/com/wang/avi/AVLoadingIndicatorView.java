// Small replacement for com.wang.avi.AVLoadingIndicatorView: a loading view (three dots) that shows and hides.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }

    /** 淡入显示 */
    public void smoothToShow() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        startAnimation(fadeIn);
        setVisibility(VISIBLE);
    }

    /**
     * This stub draws three still gray dots, unlike the library, which animates its chosen
     * indicator.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 横排三个圆点
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.8f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, cy, radius, paint);
        }
    }
}
