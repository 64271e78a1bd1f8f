/*
 * Footer for a pull-to-load list: it inflates a layout holding a content area, a progress bar and
 * a hint text, and switches between them by an integer state. setState shows the ready hint for 1,
 * the progress bar for 2, and for 3 a no-more hint that a timer later hides through FooterHandler.
 * Any other state shows the normal wording. setBottomMargin, getBottomMargin, hideContent and
 * showContent resize the content area from outside.
 */
package com.ralvora.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvora.R;

import java.util.Timer;

/**
 * 底部加载控件
 */
public final class XListViewFooter extends LinearLayout {
	/**
	 *内容视图 [正常 | 加载中 | 隐藏中...] 
	 */
	private View contentView;
	
	/**
	 * 加载中提示视图
	 */
	private View progressView;
	
	/**
	 *	提示文字指示[正常 / 加载中 / 无更多...]
	 */
	TextView hintView;
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * Created during field initialization, so it binds to the constructing thread's looper;
	 * HideHintTask posts message 111 to it from the Timer thread so the hint is hidden on that
	 * looper.
	 */
	Handler handler = new FooterHandler(this);
	public XListViewFooter(Context context) {
		super(context);
		this.context = context;
		//设置这个控件的位置属性
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(linearLayout);
		// Inflating with a null root leaves the layout without params, so they are set here to
		// make it span the full width and wrap its content height.
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		//初始化内容视图
		contentView = linearLayout.findViewById(R.id.xlistview_footer_content);
		
		//初始化加载中提示视图
		progressView = linearLayout.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) linearLayout.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	public final void setState(int state) {
		// Each call first hides the hint and the progress bar, so only the views for the new state
		// end up visible.
		hintView.setVisibility(INVISIBLE);
		progressView.setVisibility(INVISIBLE);
		hintView.setVisibility(INVISIBLE);
		if(state == 1) {
			hintView.setVisibility(VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		}else if(state == 2) {
			progressView.setVisibility(VISIBLE);
		}else if (state == 3){
			hintView.setVisibility(VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_nomore);
			// A new Timer per call, which its task cancels once it has run; repeated calls to
			// state 3 each schedule their own hide.
			Timer t = new Timer();
			t.schedule(new HideHintTask(this, t), 2000); // 两秒钟后隐藏提示
		}else {
			// Any state other than 1, 2 or 3, including 0, keeps the hint hidden but resets its
			// text to the normal wording.
			hintView.setVisibility(INVISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
    }
	
    public final void setBottomMargin(int bottomMargin) {
        // A negative margin is ignored and the previous margin stays in place.
        if(bottomMargin >= 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
            lp.bottomMargin = bottomMargin;
            contentView.setLayoutParams(lp);
        }
    }
    
    public final int getBottomMargin() {
		return ((LinearLayout.LayoutParams)contentView.getLayoutParams()).bottomMargin;
    }

    public final void hideContent() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        // Height 0 collapses the content without removing it from the layout; showContent restores
        // the wrap_content height.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }
    
    public final void showContent() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
