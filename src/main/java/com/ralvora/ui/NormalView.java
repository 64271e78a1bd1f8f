/*
 * Inflates a row layout with a leading image, a text and an icon, and gives setters for the text
 * and the leading image.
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

public class NormalView extends FrameLayout {
    private TextView contentView;
    private ImageView iconView;
    private ImageView startImageView;

    public NormalView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.layout_normalview, this);
        startImageView = (ImageView) findViewById(R.id.startImage_iv);
        contentView = (TextView) findViewById(R.id.contentText_tv);
        iconView = (ImageView) findViewById(R.id.tubiao_iv);
    }

    /**
     * Replaces the whole text; null shows an empty text.
     */
    public final void setContentText(String s) {
        contentView.setText(s);
    }

    /**
     * A null drawable clears the leading image.
     */
    public final void setStartImage(Drawable d) {
        startImageView.setImageDrawable(d);
    }
}
