/*
 * Feeds the deals list. Position 0 is the category header, positions 1 to n show the n loaded
 * products, and an optional last row offers a new search once the list has ended. The view types
 * are the layout ids themselves, so onCreateViewHolder inflates the type directly and picks the
 * holder class from it. Products only accumulate through setProducts until clear is called.
 * Binding a product also blocks taps on adult items and shows an overlay over them until
 * acceptance is cached.
 */
package hu.alvetor.rossmann.ui.deals;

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
import hu.alvetor.rossmann.ui.productlist.ProductListItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final boolean isDealHeaderVisible = true;
    private List<ProductItem> products;
    /**
     * Set by showEndOfListImage; while it is null, the end row's search button does nothing.
     */
    private OnEndOfListClicked endOfListListener;
    private boolean hasEndOfListImage = false;
    private HeaderItemClickListener headerListener;
    private ProductListItemClickListener listener;

    ProductListAdapter(ProductListItemClickListener listener, HeaderItemClickListener headerListener) {
        this.listener = listener;
        this.headerListener = headerListener;
        this.products = new ArrayList<>();
    }

    void setProducts(List<ProductItem> products) {
        // Appends instead of replacing, so each page extends the list; notifyDataSetChanged
        // rebinds every row, including the header.
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.view_deals_header_item;
        }
        // With n products, the end row sits at n + 1, after the header and the products; for
        // example, 15 products put it at 16.
        if (hasEndOfListImage && position == products.size() + 1) {
            return R.layout.view_product_list_end;
        }
        return R.layout.view_product_list_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any layout that is neither the end row nor a product item falls through to the header
        // holder.
        if (viewType == R.layout.view_product_list_end) {
            return new EndOfListViewHolder(view);
        } else if (viewType == R.layout.view_product_list_item) {
            return new ProductListItemViewHolder(view);
        } else {
            return new DealsHeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(
        @NotNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof ProductListItemViewHolder) {
            // position 0 is the deals header
            bindProduct((ProductListItemViewHolder) holder, position - 1);
        } else if (holder instanceof EndOfListViewHolder) {
            bindEndOfList((EndOfListViewHolder) holder);
        } else {
            bindCatalogHeader((DealsHeaderViewHolder) holder);
        }
    }

    private void bindCatalogHeader(DealsHeaderViewHolder holder) {

        holder.leaflet.setOnClickListener(view -> headerListener.onLeafletClicked());

        holder.babycard.setOnClickListener(view -> headerListener.onBabycardClicked());

        holder.other.setOnClickListener(view -> headerListener.onOtherClicked());

        holder.rossmannPlus.setOnClickListener(view -> headerListener.onRossmannPlusClicked());
    }

    private void bindEndOfList(EndOfListViewHolder holder) {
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
        final ProductItem product = products.get(position);
        holder.root.setTag(product.getEntityId());
        holder.title.setText(product.getTitle());
        // Icon URLs that contain "placeholder" are replaced by the local thumbnail, which is
        // fitted inside instead of cropped.
        if (!product.getIcon().contains("placeholder")) {
            GlideApp
                .with(holder.image.getContext())
                .load(product.getIcon())
                .centerCrop()
                .into(holder.image);
        } else {
            GlideApp
                .with(holder.image.getContext())
                .load(R.drawable.img_placeholder_thumbnail)
                .centerInside()
                .into(holder.image);
        }
        // Each optional part is set or hidden on every bind because holders are recycled and may
        // still show a previous product's badge, prices or discount.
        if (product.getBadgeIcon() != null && !product.getBadgeIcon().isEmpty()) {
            holder.showBadge(product.getBadgeIcon());
        } else {
            holder.hideBadge();
        }
        holder.setNotInStockWarningVisibility(!product.isInStock());

        // When a special price exists, the regular price and unit price are shown as old values
        // and the special ones as current; the discount appears only when a special price value is
        // present.
        if (!product.getSpecialPriceWithoutCurrency().isEmpty()) {
            holder.showOldPrice(product.getPriceWithoutCurrency(), product.getUnitPrice());
            holder.setPrice(product.getSpecialPriceWithoutCurrency());
            holder.unitPrice.setText(product.getSpecialUnitPrice());
            if (product.getSpecialPriceValue() != null) {
                holder.showDiscount(product.getBadgePercent());
            } else {
                holder.hideDiscount();
            }
        } else {
            holder.hideOldPrice();
            holder.setPrice(product.getPriceWithoutCurrency());
            holder.unitPrice.setText(product.getUnitPrice());
            holder.hideDiscount();
        }
        // Listeners are set on each bind so they capture this row's product. The adult check is
        // repeated at tap time because acceptance may have changed since the row was bound.
        holder.itemView.setOnClickListener(
            view -> {
                if (!blockedAsAdultContent(holder.itemView.getContext(), product)) {
                    if (listener != null) {
                        listener.onClick(product);
                    }
                }
            });
        holder.adultContentAcceptButton.setOnClickListener(view -> {
            AdultContentResponseCache
                .getInstance(view.getContext())
                .saveCachedAcceptedResponse();
            // Rebinds all rows so every adult-content overlay is checked again against the newly
            // cached acceptance.
            notifyDataSetChanged();
        });
        showAdultContentViewIfNeeded(holder, product);
    }

    private void showAdultContentViewIfNeeded(ProductListItemViewHolder holder, ProductItem product) {
        if (blockedAsAdultContent(holder.itemView.getContext(), product)) {
            holder.setAdultContentContainerVisibility(View.VISIBLE);
        } else {
            holder.setAdultContentContainerVisibility(View.GONE);
        }
    }

    /**
     * True only for adult products while no acceptance is cached.
     */
    private boolean blockedAsAdultContent(@NonNull Context context, @NonNull ProductItem product) {
        return !AdultContentResponseCache.getInstance(context).hasCachedAcceptedResponse() &&
            product.isAdultContent();
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, with no header either. Otherwise n products give n + 1 rows,
        // or n + 2 with the end row; for example, 15 products and the end flag give 17.
        int size = products.size();
        if (hasEndOfListImage && !products.isEmpty()) {
            size++;
        }
        return (!products.isEmpty()) ? size + 1 : size;
    }

    public ArrayList<ProductItem> getData() {
        // The cast holds because the constructor creates an ArrayList and only addAll and clear
        // change it afterwards.
        return (ArrayList<ProductItem>) products;
    }

    /**
     * Records the list index on the first product whose entity id matches; ids are compared as int
     * values, and an id with no match changes nothing.
     */
    public void setItemVisible(Integer entityId) {
        int size = products.size();
        for (int i = 0; i < size; i++) {
            if (entityId.intValue() == products.get(i).getEntityId().intValue()) {
                products.get(i).setVisibleAt(i);
                return;
            }
        }
    }

    public List<ProductItem> getItems() {
        return products;
    }

    /**
     * Also resets the end flag, so a refilled list shows no end row until showEndOfListImage is
     * called again.
     */
    public void clear() {
        products.clear();
        hasEndOfListImage = false;
        notifyDataSetChanged();
    }

    /**
     * Only sets state and does not notify, so the end row appears the next time the adapter is
     * refreshed.
     */
    public void showEndOfListImage(OnEndOfListClicked listener) {
        hasEndOfListImage = true;
        this.endOfListListener = listener;
    }

    public void setListener(ProductListItemClickListener listener) {
        this.listener = listener;
    }

    interface HeaderItemClickListener {

        void onLeafletClicked();

        void onRossmannPlusClicked();

        void onBabycardClicked();

        void onOtherClicked();
    }

    interface ProductListItemClickListener {

        void onClick(ProductItem item);
    }
}
