/*
 * Pull-to-refresh header whose inner container height is driven from outside through
 * setVisibleHeight, while setState swaps between an arrow and a progress bar and changes the hint
 * text. The states handled are 0 (normal), 1 (ready) and 2 (loading). The arrow turns up with a
 * 180 ms rotation on entering 1 and turns back on going from 1 to 0. A call with the current state
 * does nothing.
 */
package com.ralvora.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvora.R;

/**
 * 该头部视图就是一个外部的可见容器, 里面有三个控件. 仅此而已
 */
public final class XListViewHeader extends LinearLayout {
	// 显示的状态
	private int state = 0;

	// 三个控件
	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;

	// 动画效果
	private Animation rotateUp;
	private Animation rotateDown;

	// 动画结束时的角度
	private final int flipAngle = 180;

	public XListViewHeader(Context context) {
		super(context);
		// The container starts at height 0, so the header stays collapsed until setVisibleHeight
		// grows it.
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		this.container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		// Bottom gravity keeps the container anchored to the header's lower edge while its height
		// changes.
		setGravity(Gravity.BOTTOM);
		this.arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		this.hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		this.progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		// 箭头向上旋转的动画(0 --> -180)
		rotateUp = new RotateAnimation(0, -this.flipAngle, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUp.setDuration(180L);
		// Fill-after holds the arrow at its final angle when the rotation ends instead of snapping
		// back to 0.
		rotateUp.setFillAfter(true);
		// 箭头向下旋转的动画(-180 --> 0)
		rotateDown = new RotateAnimation(-this.flipAngle, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDown.setDuration(180L);
		rotateDown.setFillAfter(true);
	}

	public final void setState(int newState) {
		if(newState == this.state) {
			return;
		}

		if (newState == 2) {
			// Entering state 2 clears any held rotation before the arrow is hidden, so the arrow
			// does not come back still turned when it is shown again.
			this.arrowView.clearAnimation();
			this.arrowView.setVisibility(View.INVISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);
		} else {
			this.arrowView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
		}

		switch (newState) {
		case 1:
			if (this.state != 1) {
				this.arrowView.clearAnimation();
				this.arrowView.startAnimation(rotateUp);
				this.hintView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			this.hintView.setText(R.string.xlistview_header_hint_loading);
			break;
		case 0:
			if (this.state == 1) {
				this.arrowView.startAnimation(rotateDown);
			}
			// Going from loading back to normal clears the arrow's animation, so it reappears
			// unrotated.
			if (this.state == 2) {
				this.arrowView.clearAnimation();
			}
			this.hintView.setText(R.string.xlistview_header_hint_normal);
			break;
		}
		this.state = newState;
	}

	public final void setVisibleHeight(int height) {
		// Negative heights clamp to 0; for example, -15 sets the container height to 0.
		int visibleHeight = height < 0 ? 0 : height;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.container
				.getLayoutParams();
		lp.height = visibleHeight;
		this.container.setLayoutParams(lp);
	}

	public final int getVisibleHeight() {
		// This returns the laid-out height, which can differ from a height just passed to
		// setVisibleHeight until the next layout pass.
		return this.container.getHeight();
	}
}
