/*
 * Inflates a fixed teacher layout as the fragment's content; initData does nothing, so the screen
 * gets no data or listeners.
 */
package com.ralvora.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvora.R;
import com.ralvora.base.BaseFragment;

public class TeacherFragment extends BaseFragment {

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_teacher, container,
                false);
    }

    @Override
    protected final void initData() {
    }
}
