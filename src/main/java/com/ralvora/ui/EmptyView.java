/*
 * Inflates a layout holding a message text and lets callers replace that text through setMessage.
 */
package com.ralvora.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvora.R;

public class EmptyView extends FrameLayout {
    private TextView messageView;

    public EmptyView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this);
        // The cast assumes the inflated layout holds a TextView with this id.
        messageView = (TextView) findViewById(R.id.emptyview_tv);
    }

    public final void setMessage(String s) {
        messageView.setText(s);
    }
}
