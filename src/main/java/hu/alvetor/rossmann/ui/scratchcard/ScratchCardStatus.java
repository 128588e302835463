/*
 * Lists the scratch card states, from the login and card checks through this month's play result.
 * Each constant carries one string resource id that labels the state for analytics, read through
 * getAnalyticsTextResourceId. The landing presenter picks a constant and hands it to its view.
 */
package hu.alvetor.rossmann.ui.scratchcard;

import androidx.annotation.StringRes;

import hu.alvetor.rossmann.R;

public enum ScratchCardStatus {
  NOT_LOGGED_IN(R.string.scratch_card_landing_analytics_not_logged_in),
  NO_ROSSMANN_PLUS_CARD_REGISTERED(R.string.scratch_card_landing_analytics_no_rossmann_plus_card_registered),
  NOT_VIP_MEMBER_YET(R.string.scratch_card_landing_analytics_not_vip_member_yet),
  VIP_MEMBER(R.string.scratch_card_landing_analytics_vip_member),
  NOT_SCRAPED_THIS_MONTH(R.string.scratch_card_play_analytics_not_scraped_this_month),
  SCRAPED_AND_WON(R.string.scratch_card_play_analytics_scraped_and_won),
  SCRAPED_AND_DID_NOT_WIN(R.string.scratch_card_play_analytics_scraped_and_did_not_win),
  REDEEMED(R.string.scratch_card_play_analytics_redeemed);

  @StringRes
  private final int analyticsTextResourceId;

  ScratchCardStatus(@StringRes int analyticsTextResourceId) {
    this.analyticsTextResourceId = analyticsTextResourceId;
  }

  public int getAnalyticsTextResourceId() {
    return analyticsTextResourceId;
  }
}
