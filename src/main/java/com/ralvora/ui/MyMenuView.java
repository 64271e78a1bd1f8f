/*
 * Turns ten inflated check boxes into a single-choice menu whose labels come from ConInfoEntity
 * names. onCheckedChanged keeps lastIndex and selectedIndex in step, so checking a new box greys
 * and unchecks the old one, and reports the choice through the handler. That handler must be given
 * through the three-argument constructor or setHandler before any box is checked, including
 * through checkFirst.
 */
package com.ralvora.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.ralvora.R;
import com.ralvora.model.ConInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-select menu of up to ten check boxes. Each box checked sends message what 0 to the
 * handler, with obj set to the box index.
 */
public class MyMenuView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Same order as checkBoxIds, so a list index is the menu index.
     */
    private ArrayList<CheckBox> checkBoxes;
    private int checkBoxIds[] = { 
            R.id.cb_menu_bt1, R.id.cb_menu_bt2, R.id.cb_menu_bt3, 
            R.id.cb_menu_bt4, R.id.cb_menu_bt5, R.id.cb_menu_bt6, 
            R.id.cb_menu_bt7, R.id.cb_menu_bt8, R.id.cb_menu_bt9, 
            R.id.cb_menu_bt10 
        };
    private Handler handler;
    /**
     * Both start at 0, so the first selection greys box 0 whether or not it was checked.
     */
    private int lastIndex = 0;
    private int selectedIndex = 0;

    public MyMenuView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.layout_mymenuview, this);
        initViews();
    }

    public MyMenuView(Context context, AttributeSet attributeset,
            Handler handler) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.layout_mymenuview, this);
        initViews();
        this.handler = handler;
    }

    private void initViews() {
        checkBoxes = new ArrayList<CheckBox>();
        for (int i = 0; i < checkBoxIds.length; i++) {
            CheckBox checkBox = (CheckBox) findViewById(checkBoxIds[i]);
            checkBoxes.add(checkBox);
        }
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setTextColor(Color.GRAY);
            checkBox.setOnCheckedChangeListener(this);
        }
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void checkFirst() {
        if (this.checkBoxes != null)
            this.checkBoxes.get(0).setChecked(true);
    }

    public final void setMenuItems(List<ConInfoEntity> items) {
        // An empty list or one longer than the ten boxes is ignored; with 3 items only boxes 0 to
        // 2 are relabelled and the rest keep their text.
        if ((items.size() <= 0) || (items.size() > this.checkBoxes.size()))
            return;
        for (int i = 0; i < items.size(); i++) {
            this.checkBoxes.get(i).setText(items.get(i).getName());
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a box being checked selects; unchecking a box selects nothing.
        if (checkBoxes != null && isChecked)
            for (int i = 0; i < checkBoxIds.length; i++)
                if (compoundButton.getId() == checkBoxIds[i]) {
                    // Example: with box 2 selected, checking box 5 sets selectedIndex 5, greys and
                    // unchecks box 2, makes box 5 red and sets lastIndex to 5.
                    selectedIndex = i;
                    // Only the previous selection is greyed and unchecked, so at most one box is
                    // checked and red at a time.
                    checkBoxes.get(lastIndex).setTextColor(Color.GRAY);
                    // Unchecking calls this listener again with isChecked false, which the guard
                    // ignores, so no second message is sent.
                    if (lastIndex != i)
                        checkBoxes.get(lastIndex).setChecked(false);
                    checkBoxes.get(selectedIndex).setTextColor(Color.RED);
                    lastIndex = selectedIndex;
                    Message message = handler.obtainMessage(0);
                    message.obj = selectedIndex;
                    message.sendToTarget();
                } 
    }
}
