/*
 * Click handler for the resize tone panel's buttons. The restore button resets the panel's seek
 * bar, the middle merge button calls resetDefaults, and other ids are ignored.
 */
package com.ralvora.view;

import android.view.View;

import com.ralvora.R;

/**
 * 自定义音色选择区域按钮监听类
 */
final class ToneButtonListener implements View.OnClickListener {
    /**
     * 声明音色管理类的对象(便于调用到音色管理类的方法)
     */
    final ResizeToneSectionView panel;

    /**
     * @param resizeToneSectionView 音色管理类对象
     */
    ToneButtonListener(ResizeToneSectionView resizeToneSectionView) {
        this.panel = resizeToneSectionView;
    }

    /**
     * 点击事件处理
     *
     * @param v 当前触发监听事件的View
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // 还原默认配置按钮
            case R.id.bt_restore:
                // The seek bar may be absent, in which case restore does nothing.
                if (panel.seekBar != null) {
                    panel.seekBar.resetProgress();
                }
                break;
            //调整按钮中间美化按钮
            case R.id.merge_button_middle:
                panel.resetDefaults();
                break;
        }
    }
}
