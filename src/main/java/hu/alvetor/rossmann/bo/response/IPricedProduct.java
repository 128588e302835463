/*
 * Price accessors that a product exposes: strings for display and integers for calculation. The
 * regular price value is never null, but the special price value may be.
 */
package hu.alvetor.rossmann.bo.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IPricedProduct {
    String getPrice();

    Integer getNetValue();

    String getSpecialUnitPrice();

    String getPriceWithoutCurrency();

    String getUnitPrice();

    String getSpecialPriceWithoutCurrency();

    @NonNull
    Integer getPriceValue();

    @Nullable
    Integer getSpecialPriceValue();
}
