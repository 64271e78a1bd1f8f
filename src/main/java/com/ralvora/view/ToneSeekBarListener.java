/*
 * Caches a ToneSeekBar's progress while it moves and applies it only when the drag stops.
 */
package com.ralvora.view;

import android.widget.SeekBar;

import mylib.player.VelocityManager;

/**
 * 进度条事件监听
 */
final class ToneSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ToneSeekBar toneSeekBar;

    ToneSeekBarListener(ToneSeekBar toneSeekBar) {
        this.toneSeekBar = toneSeekBar;
    }

    /**
     * 如果拖动滚动条
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set from code is cached too.
        toneSeekBar.currentProgress = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 停止滚动
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VelocityManager.getInstance();
        // On release, the cached level is set first, then the resize section (if any) refreshes
        // its tone, and VelocityManager.releaseOutput runs last.
        VelocityManager.setResizeLevel(toneSeekBar.currentProgress);
        if (toneSeekBar.resizeSection != null) {
            toneSeekBar.resizeSection.refreshTone();
        }
        VelocityManager.getInstance();
        VelocityManager.releaseOutput();
    }
}
