/*
 * Supplies the main-class rows of the tone list, each a SelectItemView built with the section's
 * context and filled from ToneRepository.bigClasses.
 */
package com.ralvora.view;

import android.view.View;

import com.ralvora.adapter.BaseListAdapter;
import com.ralvora.config.ToneRepository;
import com.ralvora.model.ToneBigClassEntity;

/**
 * 第二部分自定义ListView适配器（音色名称选择，包括大、子分类）
 */
final class BigClassAdapter extends BaseListAdapter {
    /**
     * 声明上级对象主音色选择控件的对象（便于调用到主音色选择控件中的方法等）
     */
    final SingleToneSection section;

    /**
     * 声明音色大类实体类对象{@link com.ralvora.model.ToneBigClassEntity}
     */
    private ToneBigClassEntity classEntity;

    /**
     * @param singleToneSection 主音色选择类对象
     */
    BigClassAdapter(SingleToneSection singleToneSection) {
        this.section = singleToneSection;
    }

    /**
     * 创建主音色ListView条目视图SelectItemView
     *
     * @return 主音色ListView条目视图SelectItemView
     */
    @Override
    protected final View createView() {
        return new SelectItemView(section.context);
    }

    /**
     * 绑定数据
     *
     * @param view     每个条目对象
     * @param position 索引值
     */
    @Override
    protected final void bindView(View view, int position) {
        // Reads from ToneRepository.bigClasses rather than the adapter's own items.
        // SingleToneSection sets the items to that same list, so positions match.
        classEntity = ToneRepository.bigClasses.get(position);
        if (view == null) {
            return;
        }
        // The checked state is reset from section.supClassPos on every bind. A recycled row that
        // BigClassClickListener could not uncheck while off screen therefore shows the right state
        // when it returns.
        if (view instanceof SelectItemView) {
            ((SelectItemView) view)
                    .setIconResource(classEntity.classifiedImgSrc)
                    .setDescZh(classEntity.classifiedName)
                    .setDescEn(classEntity.classifiedEnName);
            ((SelectItemView) view).setChecked(position == section.supClassPos);
        }
    }
}
