// Stand-in for com.huawei.maps.android.ui.IconGenerator (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Draws a text label on the current background into a square bitmap, sized to the text plus a
 * margin.
 */
public class IconGenerator {

    private static final int PADDING_DP = 10;

    private final TextView textView;
    private Drawable background;

    public IconGenerator(Context context) {
        textView = new TextView(context);
        // A TextView re-laid out on new text needs layout params, even outside a parent.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
    }

    public void setTextAppearance(Context context, int resId) {
        textView.setTextAppearance(resId);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Bitmap makeIcon(CharSequence text) {
        textView.setText(text);
        textView.setBackground(background);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(unspecified, unspecified);
        int side = Math.max(1, Math.max(textView.getMeasuredWidth(), textView.getMeasuredHeight()));
        int exactly = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY);
        textView.measure(exactly, exactly);
        textView.layout(0, 0, side, side);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
