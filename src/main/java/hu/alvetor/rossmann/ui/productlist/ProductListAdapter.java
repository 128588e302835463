/*
 * Shows product pages that pile up as they load in a RecyclerView. It can add a catalog header row
 * at position 0 and an end-of-list footer after the last product. Layout resource ids serve as
 * view types: getItemViewType picks one per position, onCreateViewHolder maps it to a holder
 * class, and onBindViewHolder fills that holder. The leaflet count decides between the single and
 * multi catalog header. Product rows for adult content are covered by an overlay until the user's
 * acceptance is saved in AdultContentResponseCache.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.GlideApp;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;

import java.util.ArrayList;
import java.util.List;

class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only ever appended to or cleared; getData depends on it staying the ArrayList made in the
     * constructor.
     */
    private List<ProductItem> products;
    private ProductListItemClickListener listener;
    /**
     * Counted as a row only when there are products; showEndOfListImage sets it without notifying.
     */
    private boolean hasEndOfListImage = false;
    private OnEndOfListClicked endOfListListener;
    /**
     * Once set, clear leaves it set, so the header remains in place across a reload.
     */
    private boolean isCatalogHeaderVisible = false;
    private List<Leaflet> leaflets;

    interface ProductListItemClickListener {
        void onClick(ProductItem item);
    }

    ProductListAdapter(ProductListItemClickListener listener) {
        this.listener = listener;
        this.products = new ArrayList<>();
    }

    void setProducts(List<ProductItem> products) {
        // Appends instead of replacing, so each loaded page extends the list; call clear first to
        // start over.
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * With the header shown, 15 products and the footer, position 0 is the header, 1 to 15 are
     * products and 16 is the footer. Without the header, the footer sits at 15.
     */
    @Override
    public int getItemViewType(int position) {
        if (isCatalogHeaderVisible && (position == 0)) {
            // A single leaflet uses the horizontal layout; two or more use the multi layout.
            if (leaflets.size() == 1) {
                return R.layout.view_horizontal_catalog_item;
            } else {
                return R.layout.view_multi_catalog_item;
            }
        } else if (isCatalogHeaderVisible && (hasEndOfListImage) && (position == products.size() + 1)) {
            return R.layout.view_product_list_end;
        } else if (!isCatalogHeaderVisible && hasEndOfListImage && position == products.size()) {
            return R.layout.view_product_list_end;
        }
        return R.layout.view_product_list_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id itself, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.view_product_list_end) {
            return new EndOfListViewHolder(view);
        } else if (viewType == R.layout.view_product_list_item) {
            return new ProductListItemViewHolder(view);
        } else {
            // Any other type is a header, and the holder class follows the current leaflet count,
            // as getItemViewType does.
            if (leaflets.size() == 1) {
                return new CatalogHeaderViewHolder(view);
            } else {
                return new MultiCatalogHeaderViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductListItemViewHolder) {
            if (isCatalogHeaderVisible) {
                ProductListItemViewHolder productHolder = (ProductListItemViewHolder) holder;
                // Product rows move down by one when the header takes position 0.
                bindProduct(productHolder, position - 1);
            } else {
                ProductListItemViewHolder productHolder = (ProductListItemViewHolder) holder;
                bindProduct(productHolder, position);
            }
        } else if (holder instanceof EndOfListViewHolder) {
            EndOfListViewHolder endOfListviewHolder = (EndOfListViewHolder) holder;
            bindEndOfList(endOfListviewHolder);
        } else {
            if (leaflets.size() == 1) {
                CatalogHeaderViewHolder catalogHeaderViewHolder = (CatalogHeaderViewHolder) holder;
                bindCatalogHeader(catalogHeaderViewHolder);
            } else {
                MultiCatalogHeaderViewHolder multiCatalogHeaderViewHolder = (MultiCatalogHeaderViewHolder) holder;
                bindMultiCatalogHeader(multiCatalogHeaderViewHolder);
            }
        }
    }

    /**
     * Shows the single leaflet, and a tap opens its URL in WebInfoActivity.
     */
    private void bindCatalogHeader(CatalogHeaderViewHolder holder) {
        Leaflet leaflet = leaflets.get(0);
        holder.setImage(leaflet.getImageUrl());
        holder.setTitle(leaflet.getTitle());
        holder.setSubtitle(leaflet.getSubtitle());
        holder.itemView.setOnClickListener(view ->
            view.getContext().startActivity(WebInfoActivity.getIntent(
                view.getContext(),
                leaflet.getUrl()
            ))
        );
    }

    private void bindMultiCatalogHeader(MultiCatalogHeaderViewHolder holder) {
        holder.setLeaflets(leaflets);
    }

    private void bindEndOfList(EndOfListViewHolder holder) {
        holder.startSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endOfListListener != null) {
                    endOfListListener.onSearch();
                }
            }
        });
    }

    private void bindProduct(ProductListItemViewHolder holder, int position) {
        ProductItem item = products.get(position);

        holder.root.setTag(item.getEntityId());
        holder.title.setText(item.getTitle());

        // An icon URL containing "placeholder" is replaced by the local thumbnail drawable, scaled
        // with centerInside instead of centerCrop.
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

        // The badge shows only for a non-null, non-empty badge icon.
        if ((item.getBadgeIcon() != null) && !item.getBadgeIcon().isEmpty()) {
            holder.showBadge(item.getBadgeIcon());
        } else {
            holder.hideBadge();
        }

        holder.setNotInStockWarningVisibility(!item.isInStock());

        // If there is a special price
        if (!item.getSpecialPriceWithoutCurrency().isEmpty()) {
            // The regular price and unit price go to the old-price view, and the special prices
            // take the main fields.
            holder.showOldPrice(item.getPriceWithoutCurrency(), item.getUnitPrice());
            holder.setPrice(item.getSpecialPriceWithoutCurrency());
            holder.unitPrice.setText(item.getSpecialUnitPrice());
            // The discount percentage shows only when the item also has a special price value.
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

        // Adult content is checked at tap time, so a tap on a still-blocked row is ignored.
        holder.itemView.setOnClickListener(view -> {
            if (!blockedAsAdultContent(holder.itemView.getContext(), item)) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });

        // Saving acceptance and redrawing every row hides the overlay on all adult items at once.
        holder.adultContentAcceptButton.setOnClickListener(view -> {
            AdultContentResponseCache.getInstance(view.getContext()).saveCachedAcceptedResponse();
            notifyDataSetChanged();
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

    /**
     * An item is blocked only if it is adult content and no acceptance is saved yet.
     */
    private boolean blockedAsAdultContent(Context context, ProductItem item) {
        return !AdultContentResponseCache.getInstance(context).hasCachedAcceptedResponse() && item.isAdultContent();
    }

    @Override
    public int getItemCount() {
        // For example, 15 products with header and footer give 17 rows. With no products the count
        // is 0, so neither header nor footer shows.
        int count = products.size();

        if (hasEndOfListImage && !products.isEmpty()) {
            count++;
        }

        if (isCatalogHeaderVisible && !products.isEmpty()) {
            count++;
        }

        return count;
    }

    public ArrayList<ProductItem> getData() {
        // The cast holds because the constructor creates an ArrayList and the field is never
        // reassigned.
        return (ArrayList<ProductItem>) products;
    }

    public void setItemVisible(Integer entityId) {
        // A linear scan stores the list index on the first product with a matching entity id;
        // entityId must not be null, since it is unboxed.
        int size = products.size();
        for (int i = 0; i < size; i++) {
            if (entityId.intValue() == products.get(i).getEntityId().intValue()) {
                products.get(i).setVisibleAt(i);
                break;
            }
        }
    }

    public List<ProductItem> getItems() {
        return products;
    }

    public void clear() {
        // Drops all products and the footer, then redraws.
        products.clear();
        hasEndOfListImage = false;
        notifyDataSetChanged();
    }

    public void showEndOfListImage(OnEndOfListClicked endOfListListener) {
        // Does not notify; the footer row appears on the next redraw, such as the one setProducts
        // triggers.
        hasEndOfListImage = true;
        this.endOfListListener = endOfListListener;
    }

    public void setListener(ProductListItemClickListener listener) {
        this.listener = listener;
    }

    public void showCatalogHeader(List<Leaflet> leaflets) {
        // The leaflets are always replaced, but an insert is notified only the first time the
        // header appears.
        this.leaflets = leaflets;
        if (!isCatalogHeaderVisible) {
            isCatalogHeaderVisible = true;
            notifyItemInserted(0);
        }
    }

    public boolean isCatalogHeaderVisible() {
        return isCatalogHeaderVisible;
    }

}
