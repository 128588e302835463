/*
 * Text view whose height always gets the same measure constraint as its width, which makes it
 * square when the width is fixed.
 */
package hu.alvetor.rossmann.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SquareTextView extends AppCompatTextView {
    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both sides. With an exact width of 120 px the height is
        // also forced to 120 px, but under an AT_MOST width each side is only capped by the same
        // limit.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
