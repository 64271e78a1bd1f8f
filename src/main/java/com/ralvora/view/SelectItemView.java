/*
 * List row with an icon, Chinese and English descriptions and an arrow, whose setters return the
 * view so calls can be chained. Of the Checkable methods, only setChecked has an effect. When
 * checked, it switches to the edged background, hides the arrow and turns both texts green. When
 * unchecked, it restores the plain background, the arrow and black text. isChecked reports false
 * and toggle does nothing, so the checked state exists only in how the row looks.
 */
package com.ralvora.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvora.R;

/**
 * 自定义的ListView条目，实现Checkable选中效果
 * 
 */
public final class SelectItemView extends FrameLayout implements Checkable {
	private ImageView icon;
	private TextView descZh, descEn;
	private ImageView arrow;

	public SelectItemView(Context context) {
		super(context);
		// Using this as the root attaches the layout directly under the FrameLayout, so the
		// findViewById calls below search it.
		LayoutInflater.from(context).inflate(R.layout.item_lv_select, this);
		icon = (ImageView) findViewById(R.id.iv_icon);
		descZh = (TextView) findViewById(R.id.tv_desc_zh);
		descEn = (TextView) findViewById(R.id.tv_desc_en);
		arrow = (ImageView) findViewById(R.id.iv_arrow);
	}

	public final SelectItemView setIconResource(int resId) {
		icon.setImageResource(resId);
		return this;
	}

	public final SelectItemView setDescZh(String desc) {
		descZh.setText(desc);
		return this;
	}

	public final SelectItemView setDescEn(String desc) {
		descEn.setText(desc);
		return this;
	}
	
	/*****************************************************************************
	 * 
	 * 以下为Checkable的实现
	 * 
	 ****************************************************************************/
	
	@Override
	public final boolean isChecked() {
		return false;
	}

	@Override
	public final void toggle() {

	}

	@Override
	public final void setChecked(boolean checked) {
		if (checked) {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lvitem_edge));
			arrow.setVisibility(View.INVISIBLE);
			descEn.setTextColor(getResources().getColor(R.color.green));
			descZh.setTextColor(getResources().getColor(R.color.green));
		} else {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lvitem_edge_none));
			arrow.setVisibility(View.VISIBLE);
			descEn.setTextColor(getResources().getColor(R.color.black));
			descZh.setTextColor(getResources().getColor(R.color.black));
		}
	}
}
