/*
 * Presents best sellers as one list with a header row at position 0, products at 1 through n, and
 * an end-of-list row at n+1 that appears only when there is at least one product. Layout resource
 * ids double as view types, so onCreateViewHolder can inflate the view type directly. Product rows
 * are gated by the adult content cache: a blocked row shows an overlay and ignores clicks until
 * its accept button stores consent and redraws every row.
 */
package hu.alvetor.rossmann.ui.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.GlideApp;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.productlist.EndOfListViewHolder;
import hu.alvetor.rossmann.ui.productlist.OnEndOfListClicked;

import java.util.ArrayList;
import java.util.List;

class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ProductListItemClickListener listener;
    /**
     * Always the ArrayList created in the constructor, because setProducts copies into it instead
     * of replacing it; getData's cast relies on this.
     */
    private List<ProductItem> products;
    private OnEndOfListClicked endOfListListener;

    ProductListAdapter(ProductListItemClickListener listener, OnEndOfListClicked endOfListListener) {
        this.listener = listener;
        products = new ArrayList<>();
        this.endOfListListener = endOfListListener;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter.
     */
    void setProducts(List<ProductItem> products) {
        this.products.clear();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three products: 0 is the header, 1 to 3 are products and 4 is the end row.
        if (position == 0) {
            return R.layout.view_bestseller_list_header_item;
        } else if (position == products.size() + 1) {
            return R.layout.view_product_list_end;
        } else {
            return R.layout.view_product_list_item;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.view_bestseller_list_header_item) {
            return new HeaderViewHolder(view);
        } else if (viewType == R.layout.view_product_list_end) {
            return new EndOfListViewHolder(view);
        } else {
            return new ProductListItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header row needs no binding.
        if (viewType == R.layout.view_product_list_item) {
            bindProduct((ProductListItemViewHolder) holder, position);
        } else if (viewType == R.layout.view_product_list_end) {
            bindEndOfListImage((EndOfListViewHolder) holder);
        }
    }

    private void bindEndOfListImage(EndOfListViewHolder holder) {
        // The click listener is reinstalled on every bind; with a null end-of-list listener the
        // click does nothing.
        holder.startSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (endOfListListener != null) {
                    endOfListListener.onSearch();
                }
            }
        });
    }

    private void bindProduct(ProductListItemViewHolder holder, int position) {
        // Shifted by one because the header occupies position 0.
        ProductItem item = products.get(position - 1);
        holder.root.setTag(item.getEntityId());
        holder.title.setText(item.getTitle());
        // Icon URLs containing placeholder are replaced by the bundled placeholder, scaled to fit
        // instead of cropped.
        if (!item.getIcon().contains("placeholder")) {
            GlideApp.with(holder.image.getContext())
                    .load(item.getIcon())
                    .centerCrop()
                    .into(holder.image);
        } else {
            GlideApp.with(holder.image.getContext())
                    .load(R.drawable.img_placeholder_thumbnail)
                    .centerInside()
                    .into(holder.image);
        }

        if (item.getBadgeIcon() != null && !item.getBadgeIcon().isEmpty()) {
            holder.showBadge(item.getBadgeIcon());
        } else {
            holder.hideBadge();
        }

        holder.setNotInStockWarningVisibility(!item.isInStock());

        // A non-empty special price moves the regular price and unit price into the old price area
        // and shows the special values as current; the discount badge also needs a non-null
        // special price value.
        if (!item.getSpecialPriceWithoutCurrency().isEmpty()) {
            holder.showOldPrice(item.getPriceWithoutCurrency(), item.getUnitPrice());
            holder.setPrice(item.getSpecialPriceWithoutCurrency());
            holder.unitPrice.setText(item.getSpecialUnitPrice());
            if (item.getSpecialPriceValue() != null) {
                holder.showDiscount(item.getBadgePercent());
            } else {
                holder.hideDiscount();
            }
        } else {
            holder.hideOldPrice();
            holder.setPrice(item.getPriceWithoutCurrency());
            holder.unitPrice.setText(item.getUnitPrice());
            holder.hideDiscount();
        }

        holder.itemView.setOnClickListener(view -> {

            // The adult content check runs at click time, so consent given after binding takes
            // effect without a rebind.
            if (!blockedAsAdultContent(holder.itemView.getContext(), item)) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });

        holder.adultContentAcceptButton.setOnClickListener(view -> {
            AdultContentResponseCache.getInstance(view.getContext()).saveCachedAcceptedResponse();
            // Redraws all rows because consent applies to every adult content item, not only this
            // one.
            ProductListAdapter.this.notifyDataSetChanged();
        });

        showAdultContentViewIfNeeded(holder, item);
    }

    private void showAdultContentViewIfNeeded(ProductListItemViewHolder holder, ProductItem item) {
        if (blockedAsAdultContent(holder.itemView.getContext(), item)) {
            holder.setAdultContentContainerVisibility(View.VISIBLE);
        } else {
            holder.setAdultContentContainerVisibility(View.GONE);
        }
    }

    private boolean blockedAsAdultContent(Context context, ProductItem item) {
        return !AdultContentResponseCache.getInstance(context).hasCachedAcceptedResponse() && item.isAdultContent();
    }

    @Override
    public int getItemCount() {
        // Empty gives the header only; otherwise header, products and end row, e.g. 3 products
        // give 5 rows.
        return products.isEmpty() ? products.size() + 1 : products.size() + 2;
    }

    public ArrayList<ProductItem> getData() {

        return (ArrayList<ProductItem>) products;
    }

    /**
     * Stores the index in the products list, which is one lower than the adapter position, on the
     * first item whose entity id matches; an unknown id changes nothing.
     */
    public void setItemVisible(Integer productId) {
        for (int productsPosition = 0; productsPosition < products.size(); productsPosition++) {
            if (productId.intValue() == products.get(productsPosition).getEntityId().intValue()) {
                products.get(productsPosition).setVisibleAt(productsPosition);
                return;
            }
        }
    }

    public List<ProductItem> getItems() {
        return products;
    }

    interface ProductListItemClickListener {
        void onClick(ProductItem productItem);
    }
}
