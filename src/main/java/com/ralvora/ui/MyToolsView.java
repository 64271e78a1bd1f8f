/*
 * Inflates a layout with an icon and a title, lets callers set both together through setContent
 * and recolour the title through setTitleColor.
 */
package com.ralvora.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvora.R;

public class MyToolsView extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;

    public MyToolsView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.layout_toolsview, this);
        iconView = (ImageView) findViewById(R.id.toolsview_iv);
        titleView = (TextView) findViewById(R.id.toolsview_tv);
    }

    /**
     * A null drawable clears the icon; the title changes in the same call.
     */
    public final void setContent(Drawable drawable, String s) {
        iconView.setImageDrawable(drawable);
        titleView.setText(s);
    }

    /**
     * A packed ARGB int such as Color.RED, not a color resource id.
     */
    public final void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

}
