/*
 * Inflates a search layout with a label and an input field and lets a caller attach one click
 * listener to both, so a tap on either runs the same handler.
 */
package com.ralvora.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvora.R;

public class MySearchView extends FrameLayout {

    private TextView searchLabel;
    private EditText searchInput;
    public MySearchView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.layout_searchview, this);
        searchLabel = (TextView) findViewById(R.id.searcview_tv);
        searchInput = (EditText) findViewById(R.id.act_search_et);
    }

    /**
     * The same listener goes on both views; a later call replaces it on both.
     */
    public final void setOnSearchClickListener(View.OnClickListener onclicklistener) {
        searchLabel.setOnClickListener(onclicklistener);
        searchInput.setOnClickListener(onclicklistener);
    }
}
