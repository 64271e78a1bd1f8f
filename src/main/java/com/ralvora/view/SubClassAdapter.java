package com.ralvora.view;

import android.view.View;
import android.view.ViewGroup;

import com.ralvora.adapter.BaseListAdapter;
import com.ralvora.model.ToneSubClassEntity;

/**
 * 第二部分自定义GridView适配器（音色选择，包括大、子分类）
 */
final class SubClassAdapter extends BaseListAdapter {

    /**
     * 声明上级主音色选择控件对象{@link SingleToneSection}
     */
    final SingleToneSection section;
    private ToneSubClassEntity entity;

    /**
     * @param singleToneSection 上级主音色选择控件对象
     */
    SubClassAdapter(SingleToneSection singleToneSection) {
        this.section = singleToneSection;
    }

    /**
     * 创建子音色GridView条目视图ToneItemInGV
     *
     * @return 子音色GridView条目视图ToneItemInGV对象
     */
    @Override
    protected final View createView() {
        return new ToneItemInGV(this.section.context);
    }

    /**
     * 绑定数据
     *
     * @param view     每个条目对象
     * @param position 索引值
     */
    protected final void bindView(View view, int position) {
    }

    /**
     * 获取条目视图对象
     *
     * @param position    索引值
     * @param convertView 每个条目视图对象
     * @param parent      父条目视图对象
     * @return 条目视图对象
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call builds a new item and bindView goes unused.
        ToneItemInGV view = new ToneItemInGV(this.section.context);

        // data must hold ToneSubClassEntity objects or this cast throws.
        entity = (ToneSubClassEntity) data.get(position);
        view.setIconResource(entity.classifiedImgSrc)
                .setDescZh(entity.classifiedName)
                .setDescEn(entity.classifiedEnName);
        return view;
    }
}
