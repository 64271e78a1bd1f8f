/*
 * Inflates a profile layout with a photo, a user name, a state text and a state icon, with one
 * setter for each; setStateIconVisible switches the icon between shown and removed from layout.
 */
package com.ralvora.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvora.R;

public class MyView extends FrameLayout {
    private TextView nameView;
    private ImageView photoView;
    private ImageView stateIconView;
    private TextView stateView;

    public MyView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.layout_myview, this);
        photoView = (ImageView) findViewById(R.id.myview_myphoto_iv);
        nameView = (TextView) findViewById(R.id.username_tv);
        stateView = (TextView) findViewById(R.id.user_state_tv);
        // The ids are looked up once here; every setter assumes the layout holds its view.
        stateIconView = (ImageView) findViewById(R.id.user_state_iv);
    }

    public final void setPhoto(Bitmap bm) {
        photoView.setImageBitmap(bm);
    }

    public final void setName(String s) {
        nameView.setText(s);
    }

    public final void setState(String s) {
        stateView.setText(s);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden icon takes no space and neighbouring views move
     * into its place.
     */
    public final void setStateIconVisible(boolean visible) {
        if (visible)
            stateIconView.setVisibility(View.VISIBLE);
        else 
            stateIconView.setVisibility(GONE);
    }
}
