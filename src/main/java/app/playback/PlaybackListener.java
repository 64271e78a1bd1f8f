/*
 * Callbacks through which the controller reports seek progress, messages, play-state changes and
 * loaded sheets.
 */
package app.playback;

import com.ralvora.model.SheetEntity;

public interface PlaybackListener {
    void onSeek(double progress);
    void onMessage(String msg);
    void onPlayingChanged(boolean isPlaying);
    void onSheetLoaded(SheetEntity sheet);
    void onStop();
}
