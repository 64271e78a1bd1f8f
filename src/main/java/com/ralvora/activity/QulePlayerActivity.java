package com.ralvora.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralvora.R;

import mylib.BufferDialog;

/**
 * Player screen: it only inflates the player layout.
 */
public class QulePlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BufferDialog takes a static context, so it must be set before the layout creates
        // anything that shows the buffer dialog.
        BufferDialog.context = QulePlayerActivity.this;
        setContentView(R.layout.layout_player);
    }

    @Override
    protected void onDestroy() {
        // The static context must not keep this screen once it is gone.
        if (BufferDialog.context == this) {
            BufferDialog.context = null;
        }
        super.onDestroy();
    }
}
