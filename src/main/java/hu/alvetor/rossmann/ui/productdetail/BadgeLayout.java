/*
 * Wraps the four product detail badge views, which ButterKnife binds from a given root, and
 * switches them together. hide makes all four gone. show makes them visible, loads the icon by URL
 * and sets the description text. onDestroy releases the binding and should be called last, since
 * hide and show use the bound fields.
 */
package hu.alvetor.rossmann.ui.productdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.GlideApp;

class BadgeLayout {

    @BindView(R.id.product_detail_badge_background)
    View background;
    @BindView(R.id.product_detail_badge_description)
    TextView description;
    @BindView(R.id.product_detail_badge_description_icon)
    ImageView icon;
    @BindView(R.id.product_detail_badge_description_logo)
    View logo;

    private final Unbinder unbinder;

    BadgeLayout(View rootView) {
        // rootView must contain all four badge ids, or binding fails.
        unbinder = ButterKnife.bind(this, rootView);
    }

    void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    void hide() {
        description.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        logo.setVisibility(View.GONE);
    }

    void show(String iconUrl, String descriptionText) {
        description.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        logo.setVisibility(View.VISIBLE);

        // centerInside fits the image within the icon's bounds without cropping it.
        GlideApp.with(icon.getContext())
                .load(iconUrl)
                .centerInside()
                .into(icon);
        description.setText(descriptionText);
    }
}
