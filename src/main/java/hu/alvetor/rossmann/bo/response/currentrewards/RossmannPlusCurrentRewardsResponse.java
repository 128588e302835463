/*
 * Splits the promotions array into unused and used RewardItem lists. Unused items are dated by
 * validTo and used items by usedAt. Each date is parsed from the text before its first space using
 * a year-month-day pattern. An unreadable or missing date becomes null instead of failing the
 * whole list. A null promotions array yields an empty list from both getters.
 */
package hu.alvetor.rossmann.bo.response.currentrewards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.RewardItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * User's all available and already used promotions (such as coupons) retained in the current Rossmann account.
 */
public class RossmannPlusCurrentRewardsResponse extends BasicResponse {

    /**
     * One pattern instance shared by every response. It reads only the date part, because
     * parseDate strips any time part first.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Constant.LOCALE_HU);

    /**
     * Gson fills these fields from the JSON keys "used", "name", "validTo" and "usedAt". A
     * promotion missing "used" reads as false and counts as available.
     */
    private class Promotion {
        private boolean used;
        @SerializedName("name")
        private String description;
        @SerializedName("validTo")
        private String validUntilDateTimeFormatted;
        @SerializedName("usedAt")
        private String usedAtDateTimeFormatted;
    }

    @SerializedName("promotions")
    private Promotion[] allPromotions;

    /**
     * Gets all promotions that are not yet used, dated by their validity end.
     */
    @NonNull
    public List<RewardItem> getAvailableRewards() {
        if (allPromotions == null) {
            // Collections.emptyList is immutable, so adding to this result throws
            // UnsupportedOperationException, unlike the ArrayList returned when promotions exist.
            return Collections.emptyList();
        }

        List<RewardItem> availableRewards = new ArrayList<>();
        for (Promotion promotion : allPromotions) {
            if (!promotion.used) {
                // The reward date may be null when validTo is absent or cannot be parsed.
                availableRewards.add(new RewardItem(promotion.description, parseDate(promotion.validUntilDateTimeFormatted)));
            }
        }
        return availableRewards;
    }

    @NonNull
    public List<RewardItem> getUsedRewards() {
        if (allPromotions == null) {
            return Collections.emptyList();
        }

        List<RewardItem> usedRewards = new ArrayList<>();
        for (Promotion promotion : allPromotions) {
            if (promotion.used) {
                // Used rewards carry the usage date, not the validity end.
                usedRewards.add(new RewardItem(promotion.description, parseDate(promotion.usedAtDateTimeFormatted)));
            }
        }
        return usedRewards;
    }

    /**
     * Parses the date part (before the first space) of a date-time text; null if it cannot be parsed.
     */
    @Nullable
    private Date parseDate(@Nullable String dateTimeFormatted) {
        if (dateTimeFormatted == null) {
            return null;
        }
        // Text shaped like "yyyy-MM-dd HH:mm:ss" keeps only "yyyy-MM-dd"; text with no space is
        // parsed whole.
        int spaceIndex = dateTimeFormatted.indexOf(' ');
        String dateText = spaceIndex < 0 ? dateTimeFormatted : dateTimeFormatted.substring(0, spaceIndex);
        Date parsedDate = null;
        try {
            // A ParseException is swallowed, leaving parsedDate null, so a bad date drops only the
            // date and not the reward.
            parsedDate = DATE_FORMAT.parse(dateText);
        } catch (ParseException e) {
        }
        return parsedDate;
    }

    @Override
    public boolean isResponseStatusRossmannPlusMaintenance() {
        return super.isResponseStatusRossmannPlusMaintenance();
    }
}
