/*
 * Moves the check mark to the tapped main class and swaps the sub-class grid to that class's
 * entries.
 */
package com.ralvora.view;

import android.view.View;
import android.widget.AdapterView;

import com.ralvora.config.ToneRepository;

/**
 * 主音色选择控件主分类ListView点击事件处理（音色种类选择，包括大、子分类）
 */
final class BigClassClickListener implements AdapterView.OnItemClickListener {
    /**
     * 主音色选择控件对象
     */
    final SingleToneSection section;

    /**
     * @param singleToneSection 主音色选择控件对象
     */
    BigClassClickListener(SingleToneSection singleToneSection) {
        this.section = singleToneSection;
    }

    /**
     * @param adapterView 此定义方法中要使用到的父级控件对象
     * @param view        被点击的条目对象
     * @param position    被点击的条目位置索引
     * @param id   条目唯一ID
     */
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 取消原来选中的条目（不在屏幕上的条目在绑定时取消）
        View previous = adapterView.getChildAt(this.section.supClassPos - adapterView.getFirstVisiblePosition());
        // Child views exist only for visible rows. With supClassPos 5 and first visible position
        // 3, the old row is child 2. An off-screen row gives null and is left to
        // BigClassAdapter.bindView.
        if (previous instanceof SelectItemView) {
            ((SelectItemView) previous).setChecked(false);
        }
        this.section.supClassPos = position;
        ((SelectItemView) view).setChecked(true);

        // The grid reloads with the new class's subClassArr, and notifyDataSetChanged makes it
        // redraw.
        section.subClassAdapter.setItems(ToneRepository.bigClasses.get(position).subClassArr);
        section.subClassAdapter.notifyDataSetChanged();
    }
}
