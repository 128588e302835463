package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import hu.alvetor.rossmann.R;

/**
 * Declaration order matters. The ordinal is the level index accepted by fromLevelIndex, the basis
 * of isAtLeast, and the goal index the presenter compares with BRONZE.ordinal(). Reordering or
 * inserting a level changes all three.
 */
public enum VipLevel {

    ROSSMANN_PLUS(
            R.string.vip_level_base,
            R.drawable.coin_base,
            R.string.vip_level_analytics_rossmann_plus
    ), BRONZE(
            R.string.vip_level_bronze,
            R.drawable.coin_bronze,
            R.string.vip_level_analytics_bronze
    ), SILVER(
            R.string.vip_level_silver,
            R.drawable.coin_silver,
            R.string.vip_level_analytics_silver
    ), GOLD(
            R.string.vip_level_gold,
            R.drawable.coin_gold,
            R.string.vip_level_analytics_gold
    );

    /**
     * Cached once, because values() returns a new array on each call.
     */
    public static final VipLevel[] VALUES = VipLevel.values();

    @StringRes
    private final int textResourceId;

    @DrawableRes
    private final int iconResourceId;

    @StringRes
    private final int analyticsTextResourceId;

    /**
     * Create a vip level.
     *
     * @param textResourceId          a string resource id of a vip level text.
     * @param iconResourceId          a drawable resource id of a vip level icon.
     * @param analyticsTextResourceId a string resource id of a vip level description, used in analytics.
     */
    VipLevel(@StringRes final int textResourceId, @DrawableRes final int iconResourceId,
             @StringRes final int analyticsTextResourceId) {
        this.textResourceId = textResourceId;
        this.iconResourceId = iconResourceId;
        this.analyticsTextResourceId = analyticsTextResourceId;
    }

    /**
     * Get {@link VipLevel} from level.
     *
     * @param levelIndex to search for.
     * @return matched level or null.
     */
    public static VipLevel fromLevelIndex(final int levelIndex) {
        // An out-of-range index returns null, so callers must check the result.
        if (levelIndex < 0 || levelIndex >= VALUES.length) {
            return null;
        }
        return VALUES[levelIndex];
    }

    /**
     * Get the next level.
     *
     * @return the next level if not last, else null.
     */
    public VipLevel next() {
        // GOLD.next() returns null.
        return ordinal() == VALUES.length - 1 ? null : VALUES[ordinal() + 1];
    }

    /**
     * Is this level at least the specified level.
     *
     * @param level to check with.
     * @return true if at least the given level, else false.
     */
    public boolean isAtLeast(final VipLevel level) {
        return ordinal() >= level.ordinal();
    }

    /**
     * Is this level the last.
     *
     * @return true if last, else false.
     */
    public boolean isLast() {
        return ordinal() == VALUES.length - 1;
    }

    @StringRes
    public int getTextResourceId() {
        return textResourceId;
    }

    @DrawableRes
    public int getIconResourceId() {
        return iconResourceId;
    }

    @StringRes
    public int getAnalyticsTextResourceId() {
        return analyticsTextResourceId;
    }

}
