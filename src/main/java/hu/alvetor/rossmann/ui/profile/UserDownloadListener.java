package hu.alvetor.rossmann.ui.profile;

import hu.alvetor.rossmann.bo.response.user.User;

/**
 * Pending action that receives the attached view when the user finishes downloading.
 */
interface UserDownloadListener {
  void onDownloaded(Contract.View view, User user);
}
