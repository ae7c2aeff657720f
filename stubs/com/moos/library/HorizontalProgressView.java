// Stand-in for HorizontalProgressView (com.moos.library): a rounded bar that animates from the start to the end
// progress (0-100) and draws it; the shown value is also its content description ("80%").
package com.moos.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float startProgress;
    private float endProgress;
    private float progress;
    private ValueAnimator animator;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgress(0);
    }

    public void setStartProgress(float startProgress) {
        this.startProgress = clamp(startProgress);
        setProgress(this.startProgress);
    }

    public void setEndProgress(float endProgress) {
        this.endProgress = clamp(endProgress);
    }

    public void startProgressAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(startProgress, endProgress);
        animator.setDuration(1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(100, value));
    }

    private void setProgress(float value) {
        progress = value;
        setContentDescription(Math.round(value) + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // The colours are fixed in this stub. The library's view takes its bar colours, including
        // a start and end colour, from layout attributes, which this stub ignores.
        paint.setColor(Color.parseColor("#F0F0F0"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.parseColor("#FD213F"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
