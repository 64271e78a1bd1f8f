package com.ralvora.view;

import android.widget.SeekBar;

import mylib.player.VelocityManager;

/**
 * 进度条事件监听
 */
final class ToneSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ToneSeekBar seekBar;

    ToneSeekBarListener(ToneSeekBar resizeSeekBar) {
        this.seekBar = resizeSeekBar;
    }

    /**
     * 如果拖动滚动条
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar.currentProgress = progress;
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
        VelocityManager.setResizeLevel(this.seekBar.currentProgress);
        if (this.seekBar.resizeSection != null) {
            this.seekBar.resizeSection.refreshTone();
        }
        VelocityManager.getInstance();
        VelocityManager.releaseOutput();
    }
}
