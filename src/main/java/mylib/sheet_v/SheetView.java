/*
 * Hosts a ZoomView around a PageGrid and lays the grid's jump button and a page button over it.
 * Calling setZoom with 0 fits the page width to the view.
 */
package mylib.sheet_v;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvora.R;
import com.ralvora.ui2.AppUtil;

import mylib.BufferDialog;
import mylib.zoom.ZoomView;

public class SheetView extends ViewGroup {
	private Context context;

	public Button pageButton;

	public SheetView(Context context) {
		super(context);
		init(context);
	}

	public SheetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SheetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PageGrid pageGrid;
	private ZoomView contentView;

	private void init(Context context) {
		this.context = context;

		pageButton = new Button(context);
		pageButton.setBackgroundResource(R.drawable.phone_suo_xiao);
		pageButton.setOnTouchListener(BufferDialog.touchListener);

		pageGrid = new PageGrid(context);

		// View.setAlpha exists only from API 11, so older devices show the buttons opaque.
		if (Build.VERSION.SDK_INT >= 11) {
			pageButton.setAlpha(0.8f);
			pageGrid.jumpButton.setAlpha(0.8f);
		}
		
		contentView = new ZoomView(context, pageGrid);
		addView(contentView);
		
		// Added after contentView so both buttons draw above the zoomed pages.
		addView(pageGrid.jumpButton);
		addView(pageButton);

		setKeepScreenOn(true);
		setZoom(0);
	}

	public final void setZoom(float scale) {		
		// Before a sheet is loaded there is no page width to fit.
		if (scale == 0 && pageGrid.pageWidth == 0)
			return;
		// Zero means fit: the scale becomes the view width divided by pageWidth.
		if (scale == 0)
			scale = contentView.viewWidth / pageGrid.pageWidth;
		pageGrid.scale = scale;
		pageGrid.applyTransform();
		// Runs after the transform so that the in-view test uses the new scale.
		pageGrid.scrollToCurrentPage();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		r -= l;
		b -= t;
		l = 0;
		t = 0;

		contentView.measure(r - l, b - t);
		contentView.layout(l, t, r, b);

		// The page button is a 40 dp square, inset 10 dp from the top and right edges.
		pageButton.layout(r - AppUtil.dipToPx(context, 50), AppUtil.dipToPx(context, 10),
				r - AppUtil.dipToPx(context, 10), AppUtil.dipToPx(context, 50));

		pageGrid.jumpButton.layout(AppUtil.dipToPx(context, 10),
				AppUtil.dipToPx(context, 10),
				AppUtil.dipToPx(context, 73.600006f),
				AppUtil.dipToPx(context, 38.800003f));
	}

	public final void reloadPages() {
		// Only frees the page bitmaps; new ones are decoded when rows are laid out again.
		if (pageGrid != null)
			pageGrid.recycleBitmaps();
	}
}
