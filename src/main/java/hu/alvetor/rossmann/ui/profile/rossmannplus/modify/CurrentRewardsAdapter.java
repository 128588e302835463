/*
 * Supplies two ViewPager pages: page 0 lists available rewards and page 1 lists used rewards, with
 * the order set by the ListType declaration order. Each page is a vertical LinearLayout built on
 * request, with one inflated row per reward, or a single "no rewards" row when its list is null or
 * empty. Built pages are stored by position in listLayoutLookup so getObjectAtPosition can return
 * them, and are dropped again in destroyItem. Scratch card rewards show an icon, and tapping their
 * row calls the optional click listener.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.PagerAdapter;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.wrapcontentviewpager.ObjectAtPositionInterface;

import java.util.EnumMap;
import java.util.List;

public class CurrentRewardsAdapter extends PagerAdapter implements ObjectAtPositionInterface {

    /**
     * Page position is the constant's ordinal, so reordering the constants swaps the pages. Each
     * constant carries the description color, the date label and the empty-list text for its page.
     */
    private enum ListType {
        AVAILABLE_REWARDS(R.color.text_color, R.string.rossmann_plus_current_rewards_type_available_until, R.string.rossmann_plus_current_rewards_no_available_rewards),
        USED_REWARDS(R.color.text_color_bright, R.string.rossmann_plus_current_rewards_type_used_at, R.string.rossmann_plus_current_rewards_no_used_rewards);


        private final int descriptionColor;
        private final int relatedDateType;
        private final int noRewardsLabel;

        ListType(@ColorRes int descriptionColor, @StringRes int relatedDateType, @StringRes int noRewardsLabel) {
            this.descriptionColor = descriptionColor;
            this.relatedDateType = relatedDateType;
            this.noRewardsLabel = noRewardsLabel;
        }
    }

    interface ClickListener {
        void onClicked();
    }

    /**
     * Both keys are put in the constructor even when a list is null, because EnumMap counts a key
     * with a null value, so size is always 2.
     */
    private final EnumMap<ListType, List<RewardItem>> rewardItemLists = new EnumMap<>(ListType.class);
    /**
     * Holds only the pages currently built, keyed by position; the capacity matches the page
     * count.
     */
    private final SparseArray<Object> listLayoutLookup = new SparseArray<>(ListType.values().length);
    private final ClickListener scratchCardRewardClickListener;

    CurrentRewardsAdapter(List<RewardItem> availableRewards,
                          List<RewardItem> usedRewards,
                          ClickListener scratchCardRewardClickListener) {
        rewardItemLists.put(ListType.AVAILABLE_REWARDS, availableRewards);
        rewardItemLists.put(ListType.USED_REWARDS, usedRewards);
        this.scratchCardRewardClickListener = scratchCardRewardClickListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the page view itself, so a reference comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        // Position indexes the enum values, so it must be below values().length; getCount keeps it
        // at 0 or 1.
        ListType listType = ListType.values()[position];
        List<RewardItem> rewardItemList = rewardItemLists.get(listType);
        LinearLayout list = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        list.setLayoutParams(layoutParams);
        list.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A null list is treated like an empty one and shows the page's empty-list text.
        if (rewardItemList == null || rewardItemList.isEmpty()) {
            inflateNoRewardsText(context, listType, list, layoutInflater);
        } else {
            inflateRewardItems(context, listType, rewardItemList, list, layoutInflater);
        }
        // The page must be added to the container before it is returned, as PagerAdapter requires.
        container.addView(list);
        // Stored so getObjectAtPosition can return the built page.
        listLayoutLookup.put(position, list);

        return list;
    }

    private void inflateNoRewardsText(Context context, ListType listType, LinearLayout list, LayoutInflater layoutInflater) {
        String noRewardsText = context.getString(listType.noRewardsLabel);
        View itemLayout = layoutInflater.inflate(R.layout.view_rossmann_plus_no_rewards, list, false);
        ((TextView) itemLayout.findViewById(R.id.no_rewards_text)).setText(noRewardsText);
        list.addView(itemLayout);
    }

    private void inflateRewardItems(Context context, ListType listType, List<RewardItem> rewardItemList, LinearLayout list, LayoutInflater layoutInflater) {
        for (RewardItem rewardItem : rewardItemList) {
            int descriptionColor = context.getResources().getColor(listType.descriptionColor);
            String relatedDateTypeLabel = context.getString(listType.relatedDateType);
            String formattedRelatedDate;
            // An empty or null date hides both the label and the date views. Otherwise the date is
            // wrapped in a format resource and shown next to the page's date-type label.
            if (TextUtils.isEmpty(rewardItem.getRelatedDateFormatted())) {
                formattedRelatedDate = null;
            } else {
                formattedRelatedDate = context.getString(R.string.rossmann_plus_current_rewards_related_date_format, rewardItem.getRelatedDateFormatted());
            }
            View itemLayout = layoutInflater.inflate(R.layout.view_rossmann_plus_reward_item, list, false);
            TextView description = itemLayout.findViewById(R.id.reward_item_description);
            description.setText(rewardItem.getDescription());
            description.setTextColor(descriptionColor);
            TextView relatedDateType = itemLayout.findViewById(R.id.reward_item_related_date_type);
            TextView relatedDate = itemLayout.findViewById(R.id.reward_item_related_date);
            if (formattedRelatedDate == null) {
                relatedDateType.setVisibility(View.GONE);
                relatedDate.setVisibility(View.GONE);
            } else {
                relatedDateType.setText(relatedDateTypeLabel);
                relatedDate.setText(formattedRelatedDate);
            }
            // Only scratch card rewards show the icon and get a click handler; other rows stay
            // unclickable.
            if (rewardItem.isScratchCardReward()) {
                //noinspection ConstantConditions
                itemLayout.findViewById(R.id.reward_item_icon).setVisibility(View.VISIBLE);
                itemLayout.setOnClickListener(v -> {
                    if (null != scratchCardRewardClickListener) {
                        scratchCardRewardClickListener.onClicked();
                    }
                });
            }
            list.addView(itemLayout);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page is forgotten before removal, so getObjectAtPosition returns null for destroyed
        // positions.
        listLayoutLookup.remove(position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Always 2, one page per ListType.
        return rewardItemLists.size();
    }

    @Override
    public Object getObjectAtPosition(int position) {
        // Returns null for any position whose page is not built yet or was destroyed.
        return listLayoutLookup.get(position);
    }
}
