/*
 * Builds a bottom-anchored dialog that lists discounts through DiscountAdapter. The constructor
 * sets the content view first, then binds the close button via ButterKnife and wires the list, so
 * both lookups find views in that layout. The add-coupon click listener is passed on to the
 * adapter, and dismiss closes the window and releases the binding.
 */
package hu.alvetor.rossmann.ui.view.discountdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.cart.Discount;

import java.util.List;

public class DiscountDetailDialog {

    private final AppCompatDialog dialog;
    private final Unbinder unbinder;
    private final DiscountAdapter adapter;

    public DiscountDetailDialog(Context context, List<Discount> discounts, boolean isCouponEnabled) {

        dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.dialog_discount_detail);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the window to the bottom edge, full width and only as tall as its content; the
        // transparent background leaves only the layout's own background visible.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The Unbinder is kept so dismiss can detach the close-button listener; calling unbind on
        // it a second time throws IllegalStateException, so dismiss should run only once.
        unbinder = ButterKnife.bind(this, dialog);

        RecyclerView tabList = dialog.findViewById(R.id.dialog_discount_detail_list);
        tabList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DiscountAdapter(discounts, isCouponEnabled);
        tabList.setAdapter(adapter);

        dialog.setCanceledOnTouchOutside(true);
    }

    public void dismiss() {
        dialog.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.dialog_discount_detail_bact_to_cart)
    void onOkClicked() {
        dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void setAddNewCouponListener(View.OnClickListener listener) {
        adapter.setListener(listener);
    }

}
