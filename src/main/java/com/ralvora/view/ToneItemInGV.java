/*
 * A FrameLayout that inflates item_gv_tone into itself, keeps its icon and two labels, and starts
 * unchecked. The setters return this so calls can chain. setImage, setName and setEnName forward
 * to setIconResource, setDescZh and setDescEn. setItemChecked switches the background shape and
 * the colour of both labels together between the green and black resources.
 */
package com.ralvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvora.R;

/**
 * 音色GridView条目：图标、中文名、英文名，选中时显示绿色边框
 */
public final class ToneItemInGV extends FrameLayout {
	private ImageView icon;
	private TextView descZh, descEn;

	public ToneItemInGV(Context context) {
		super(context);
		init(context);
	}

	public ToneItemInGV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Passing this as the root attaches the inflated views under this item, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.item_gv_tone, this);
		icon = (ImageView) findViewById(R.id.iv_icon);
		descZh = (TextView) findViewById(R.id.tv_desc_zh);
		descEn = (TextView) findViewById(R.id.tv_desc_en);
		// Runs after descZh and descEn are assigned, because setItemChecked colours both of them.
		setItemChecked(false);
	}

	public final ToneItemInGV setIconResource(int resId) {
		icon.setImageResource(resId);
		return this;
	}

	public final ToneItemInGV setDescZh(String desc) {
		descZh.setText(desc);
		return this;
	}

	public final ToneItemInGV setDescEn(String desc) {
		descEn.setText(desc);
		return this;
	}

	public final ToneItemInGV setImage(int resId) {
		return setIconResource(resId);
	}

	public final ToneItemInGV setName(String name) {
		return setDescZh(name);
	}

	public final ToneItemInGV setEnName(String name) {
		return setDescEn(name);
	}

	public final void setItemChecked(boolean checked) {
		int color = getResources().getColor(checked ? R.color.green : R.color.black);
		setBackgroundDrawable(getResources().getDrawable(
				checked ? R.drawable.shape_lvitem_edge : R.drawable.shape_lvitem_edge_none));
		descZh.setTextColor(color);
		descEn.setTextColor(color);
	}
}
