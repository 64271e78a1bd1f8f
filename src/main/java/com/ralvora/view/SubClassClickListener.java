/*
 * Handles a tap in the sub-class grid by moving the check mark to the tapped item. The static mode
 * flags of ToneSectionView then decide whether the choice is saved and played at once or passed to
 * the popup window. In normal mode, with neither flag set, the indices are stored and
 * applySavedSelection sends the tone. In single mode the popup applies the choice to
 * doubleSection, and in resize mode to resizeSection.
 */
package com.ralvora.view;

import android.view.View;
import android.widget.AdapterView;

import com.ralvora.ui2.PreferenceUtil;

/**
 * 第二部分子分类Grid视图点击事件处理（音色种类选择，包括大、子分类）
 */
final class SubClassClickListener implements AdapterView.OnItemClickListener {
    /**
     * 声明上级主音色选择控件的对象（便于调用到主音色选择控件中的方法等）
     */
    final SingleToneSection section;


    /**
     * @param singleToneSection 主音色选择控件对象
     */
    SubClassClickListener(SingleToneSection singleToneSection) {
        this.section = singleToneSection;
    }

    /**
     * @param adapterView  此定义方法中要使用到的父级控件对象
     * @param view         被点击的条目对象
     * @param position     被点击的条目位置索引
     * @param id    条目唯一ID
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The new position is stored first so every branch below sees it. The previously selected
        // view is unchecked through the remembered reference rather than by position.
        this.section.subClassPos = position;
        // 判断原来是否有选中的条目
        if (this.section.selectedItem != null) {
            // 将原来被选中的条目置为未选中状态
            this.section.selectedItem.setItemChecked(false);
        }

        // 将当前点击的条目置为选中状态
        ((ToneItemInGV) view).setItemChecked(true);
        // 更新选中的子条目
        this.section.selectedItem = (ToneItemInGV) view;

        // 单音色控制器状态为false同时复音控制器状态为false
        if (!ToneSectionView.singleMode && !ToneSectionView.resizeMode) {

            // 更新主分类索引为当前点击的主分类索引
            this.section.supClassIndex = this.section.supClassPos;
            // 更新子分类索引为当前点击的子分类索引
            this.section.subClassIndex = position;

            // 将子主索引与子分类索引存入本地文件
            PreferenceUtil.putInt2("singleSupClassIndex", this.section.supClassIndex);
            // Both values are saved before applySavedSelection, which reads them back from
            // preferences.
            PreferenceUtil.putInt2("singleSubClassIndex", this.section.subClassIndex);

            // 当前选中子分类为点击的子分类
            this.section.selectedItem = (ToneItemInGV) view;

            // 应用当前选择的音色
            this.section.applySavedSelection();

            // 如果当前选中单音色控制器的状态为true
        } else if (ToneSectionView.singleMode) {
            // The left and right branches make the same call. The side flags only decide whether a
            // call happens, and with neither set nothing is applied.
            if (ToneSectionView.leftSelected) {
                if (this.section.callback != null) {
                    this.section.callback.applyToneAndShow(this.section.supClassPos, this.section.subClassPos, this.section.callback.doubleSection);
                }
            } else if (ToneSectionView.rightSelected) {
                if (this.section.callback != null) {
                    this.section.callback.applyToneAndShow(this.section.supClassPos, this.section.subClassPos, this.section.callback.doubleSection);
                }
            }

            // 如果当前选中复音色控制器的状态为true
        } else if (ToneSectionView.resizeMode) {

            // singleMode is tested first, so this branch runs only when resizeMode is set without
            // it.
            if (ToneSectionView.leftSelected) {
                if (this.section.callback != null) {
                    this.section.callback.applyToneAndShow(this.section.supClassPos, this.section.subClassPos, this.section.callback.resizeSection);
                }
            } else if (ToneSectionView.rightSelected) {
                if (this.section.callback != null) {
                    this.section.callback.applyToneAndShow(this.section.supClassPos, this.section.subClassPos, this.section.callback.resizeSection);
                }
            }
        }
    }
}
