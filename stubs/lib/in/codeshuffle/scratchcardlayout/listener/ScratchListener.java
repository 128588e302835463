// Stand-in for in.codeshuffle.scratchcardlayout.listener.ScratchListener (ScratchCardLayout library), which no registry here serves.
package in.codeshuffle.scratchcardlayout.listener;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

/**
 * Follows the scratching of a ScratchCardLayout.
 */
public interface ScratchListener {

    void onScratchStarted();

    /**
     * @param progress the scratched share of the card, 0 to 100
     */
    void onScratchProgress(ScratchCardLayout scratchCardLayout, int progress);

    void onScratchComplete();
}
