/*
 * A FrameLayout that inflates a header row with a text label, an optional icon, a divider and a
 * side selector bar. When built from XML, initAttributes reads the HeaderView styleable by index
 * to set the text, the icon and its tint, the margins, the padding, the selector's visibility and
 * its initial selected state. After that, select, deselect and setSelectorColor change only the
 * selector's background colour. setText and setIconColor change only the label.
 */
package hu.alvetor.rossmann.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hu.alvetor.rossmann.R;

@SuppressWarnings("ConstantConditions")
public class HeaderView extends FrameLayout {
    /**
     * Every public method uses these two views, so each constructor must assign them before any
     * such call.
     */
    private TextView text;
    private View selector;

    /**
     * An instance built this way skips initAttributes, so text and selector are looked up here,
     * as every public method needs them.
     */
    public HeaderView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.view_header, this);
        selector = findViewById(R.id.header_selector);
        text = findViewById(R.id.header_text);
    }

    /**
     * The XML constructors inflate the layout first, because initAttributes looks up its views in
     * the result.
     */
    public HeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_header, this);
        initAttributes(context, attrs);
    }

    public HeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_header, this);
        initAttributes(context, attrs);
    }

    /**
     * Attributes are read by index into R.styleable.HeaderView. Any unset dimension falls back to
     * the matching app dimen resource.
     */
    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        Resources theme = context.getResources();
        View divider = findViewById(R.id.header_divider);
        selector = findViewById(R.id.header_selector);
        text = findViewById(R.id.header_text);

        // Passing 0 for both defaults means only the attrs and the theme supply values.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderView, 0, 0);
        try {
            // Init text, icon
            text.setText(typedArray.getString(7));
            text.setCompoundDrawablesWithIntrinsicBounds(typedArray.getResourceId(2, 0), 0, 0, 0);
            boolean hasIconColor = typedArray.getBoolean(3, false);
            if (!hasIconColor) {
                // Without the tint flag, the left icon is tinted with the divider colour. mutate
                // keeps the tint from reaching other users of the same drawable.
                text.getCompoundDrawables()[0].mutate().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.header_divider_color), PorterDuff.Mode.SRC_IN));
            }
            // Init dimensions
            int dividerMargin = typedArray.getDimensionPixelSize(0, theme.getDimensionPixelSize(R.dimen.header_divider_leftMargin));
            // The layout params are cast to FrameLayout's own LayoutParams, because the divider is
            // a direct child of this FrameLayout.
            LayoutParams dividerLp = (LayoutParams) divider.getLayoutParams();
            dividerLp.leftMargin = dividerMargin;
            divider.setLayoutParams(dividerLp);
            int iconPadding = typedArray.getDimensionPixelSize(1, theme.getDimensionPixelSize(R.dimen.header_drawable_padding));
            text.setCompoundDrawablePadding(iconPadding);
            //Init selector
            boolean selectorVisible = typedArray.getBoolean(6, false);
            // A hidden selector uses GONE, so it takes no space and the text keeps its layout
            // margin.
            selector.setVisibility(selectorVisible ? VISIBLE : GONE);
            if (selectorVisible) {
                // A visible selector pushes the text right by selectorMargin.
                int selectorMargin = typedArray.getDimensionPixelSize(5, theme.getDimensionPixelSize(R.dimen.header_selectorVisible_leftMargin));
                LayoutParams textLp = (LayoutParams) text.getLayoutParams();
                textLp.leftMargin = selectorMargin;
                text.setLayoutParams(textLp);

                dividerLp = (LayoutParams) divider.getLayoutParams();
                // The divider margin is increased rather than replaced, so it stays aligned under
                // the shifted text. Example: divider 16px plus selector 8px gives 24px.
                dividerLp.leftMargin += selectorMargin;
                divider.setLayoutParams(dividerLp);
            }
            // select is called only after the selector has been made visible, so an initially
            // selected header shows the primary colour.
            if (typedArray.getBoolean(4, false)) {
                select();
            }
        } finally {
            // Recycling in finally returns the TypedArray even if one of the view calls above
            // throws.
            typedArray.recycle();
        }
    }

    /**
     * invalidate asks the selector to redraw with the new background.
     */
    public void select() {
        selector.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        selector.invalidate();
    }

    public void deselect() {
        Log.d("XXX", "deselect() called on " + text.getText().toString());
        selector.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.header_divider_color));
        selector.invalidate();
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    /**
     * This takes a colour resource id, not a colour value, and resolves it against the current
     * context.
     */
    public void setSelectorColor(@ColorRes int color) {
        selector.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * This repaints the left drawable only and assumes one has been set.
     */
    public void setIconColor(@ColorRes int color) {
        text.getCompoundDrawables()[0].mutate().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN));
    }
}
