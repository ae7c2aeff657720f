/*
 * Draws the contentDescription text in white and centred over the image, only when the drawable is
 * a GradientDrawable. Other images get no text.
 */
package com.example.shopmrt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 只靠图片表示的按钮：图片是占位的纯色图形（shape）时，把按钮的文字（contentDescription）写在图形中间；
 * 显示真正的图片时不写字
 */
public class LabeledImageView extends AppCompatImageView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        // TextUtils.isEmpty also covers null, and a null drawable fails instanceof, so both cases
        // skip the text.
        if (TextUtils.isEmpty(word) || !(getDrawable() instanceof GradientDrawable)) {
            return;
        }
        // For example, with 200 by 100 content and a 7-letter word, the size is min(60,
        // 200*0.9/7≈25.7) = 25.7. The width share is per character count, not measured.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        //字放得下图形
        paint.setTextSize(Math.min(height * 0.6f, width * 0.9f / word.length()));
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down until the text's middle sits on the content centre.
        float baseline = getPaddingTop() + height / 2 - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(word.toString(), getPaddingLeft() + width / 2, baseline, paint);
    }
}
