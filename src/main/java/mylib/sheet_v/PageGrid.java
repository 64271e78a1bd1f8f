/*
 * Lays out a sheet's pages as a vertical stack of rows inside a zoomable surface. It keeps only
 * three PageImageView children and reloads them as the visible range moves. The current region
 * comes in through setCurrentRegion, which either scrolls to it or shows the jump button, and
 * applyTransform keeps that button in step after each pan or zoom. Notes are gathered per track in
 * slots for drawView, which is repainted through invalidateIfDirty. Taps are mapped to a row and
 * an offset and passed to PlaybackController. setPageSize must run first, because it sets rowPitch
 * and the content size.
 */
package mylib.sheet_v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ralvora.R;
import com.ralvora.config.AppConfig;
import com.ralvora.ui2.PreferenceUtil;

import app.playback.PlaybackController;

import com.b.viewtransform.ViewTransformAnimation;

import mylib.BufferDialog;
import mylib.roll.Note;
import mylib.roll.Region;
import mylib.zoom.ZoomContentView;

public final class PageGrid extends ZoomContentView {

	private Context context;
	public View drawView;
	public Button jumpButton;
	/**
	 * rowPitch is a page height plus a 20 pixel gap, which is the distance between the tops of
	 * neighboring rows.
	 */
	public int pageWidth, pageHeight, rowPitch;
	/**
	 * 16 slots, indexed by Note.containerIndex (the track), so there are at most 16 tracks.
	 */
	public PageSlot[] slots = new PageSlot[16];

	private int currentIndex = 0;
	private Region currentPage = null;
	private boolean dirty = false;

	private int sectionId, pageCount, touchX, touchRow, touchOffset;

	public PageGrid(Context context) {
		super(context);
		this.context = context;
		for (int i = 0; i < 16; ++i)
			slots[i] = new PageSlot();

		jumpButton = new Button(context);
		jumpButton.setBackgroundResource(R.drawable.phone_gen_zong);
		jumpButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		jumpButton.setOnTouchListener(BufferDialog.touchListener);
		jumpButton.setOnClickListener( new GridClickListener(this) );

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(5);
		paint.setTextSize(20);

		drawView = new PageDrawView(this, context);
		// Page images are added before drawView so the drawn notes sit above them.
		for(int i=0; i<3; i++) {
			pageViews[i] = new PageImageView(this.context);
			addView(pageViews[i]);
		}
		addView(drawView);
	}

	private PageImageView[] pageViews = new PageImageView[3];

	// drawing helpers in page coordinates, shifted down to the given row
	void drawRowRect(double left, double top, double right, double bottom, int row) {
		canvas.drawRect((float) left, (float) (rowPitch * row + top), (float) right,
				(float) (rowPitch * row + bottom), paint);
	}

	void drawRowRoundRect(double left, double top, double right, double bottom, int row) {
		int rowTop = rowPitch * row;
		RectF rect = new RectF();
		rect.left = (float) left;
		rect.right = (float) right;
		rect.top = (float) (rowTop + top);
		rect.bottom = (float) (rowTop + bottom);
		canvas.drawRoundRect(rect, 5, 5, paint);
	}

	void drawRowText(String text, double x, double y, int row) {
		canvas.drawText(text, (float) x, (float) (rowPitch * row + y), paint);
	}

	/**
	 * Auto-follow only happens when the user is neither touching nor flinging. During playback it
	 * scrolls; while stopped it offers the jump button instead.
	 */
	public final void setCurrentRegion(Region region, int index) {
		currentPage = region;
		currentIndex = index;
		if(!zoomView.touchTracker.active && !zoomView.flinging) {
			boolean buttonHidden = jumpButton.getVisibility() == View.GONE;
			boolean inView = isCurrentPageInView();
			boolean playing = PlaybackController.getInstance().playing;
			if (buttonHidden && !inView) {
				if (playing)
					scrollToCurrentPage();
				else
					jumpButton.setVisibility(View.VISIBLE);			
			} else if(!buttonHidden && inView) {
				jumpButton.setVisibility(View.GONE);
			}			
		}
	}

	public final void scrollToCurrentPage() {
		if (!isCurrentPageInView() && currentPage != null) {
			boolean moved = false;
			if (contentWidth * scale > zoomView.viewWidth) {
				moved = true;
				// Leaves a 20 pixel margin left of the region, then clamps so the view neither
				// starts before 0 nor runs past the right edge of the content.
				offsetX = (float) currentPage.left - 20;
				if (offsetX < 0)
					offsetX = 0;
				else if (offsetX > contentWidth - zoomView.viewWidth / scale)
					offsetX = contentWidth - zoomView.viewWidth / scale;
			}
			if (contentHeight * scale > zoomView.viewHeight) {
				moved = true;
				// Example: rowPitch 820, currentIndex 4 and top 100 give 3360; with contentHeight
				// 4080, viewHeight 600 and scale 0.5 the limit is 2880, so offsetY becomes 2880.
				offsetY = (float) (currentIndex * rowPitch + currentPage.top) - 20;
				if (offsetY < 0)
					offsetY = 0;
				else if (offsetY > contentHeight - zoomView.viewHeight / scale)
					offsetY = contentHeight - zoomView.viewHeight / scale;
			}
			if (moved) {
				jumpButton.setVisibility(View.GONE);
				zoomView.velocityX = 0;
				zoomView.velocityY = 0;
				super.applyTransform();
				fillPageViews();
			}
		}
	}

	public final void clearSlots() {
		for (int i = 0; i < 16; ++i) {
			slots[i].notes.clear();
			slots[i].pageIndex = -1;
		}
	}

	public final void addElement(Note note, int rowIndex) {
		dirty = true;
		// A slot holds notes of one row only, so a note from another row replaces the whole list.
		if (slots[note.containerIndex].notes.size() != 0 && slots[note.containerIndex].pageIndex != rowIndex)
			slots[note.containerIndex].notes.clear();

		if (slots[note.containerIndex].notes.size() == 0) {
			slots[note.containerIndex].notes.add(note);
		} else {
			// Skips the note when it is the same object as the last one added, so repeated calls
			// do not duplicate it.
			if (slots[note.containerIndex].notes.get(slots[note.containerIndex].notes.size() - 1) != note)
				slots[note.containerIndex].notes.add(note);
		}
		slots[note.containerIndex].pageIndex = rowIndex;
	}

	public final void invalidateIfDirty() {
		if (dirty) {
			// postInvalidate schedules the redraw on the UI thread, so this also works when called
			// from other threads.
			drawView.postInvalidate();
			dirty = false;
		}
	}

	public final void setPageSize(int id, int count, final int width, int height) {
		PreferenceUtil.putInt2(AppConfig.ypIdKey, id);
		PreferenceUtil.putInt2(AppConfig.ypCountKey, count);
		PreferenceUtil.putInt2(AppConfig.ypWidthKey, width);
		PreferenceUtil.putInt2(AppConfig.ypHeightKey, height);

		sectionId = id;
		pageCount = count;
		pageWidth = width;
		pageHeight = height;

		// Example: height 800 and count 5 give rowPitch 820 and contentHeight 4080, because the
		// last row has no gap below it.
		rowPitch = height + 20;
		contentWidth = pageWidth;
		contentHeight = rowPitch * count - 20;

		setMinimumWidth(contentWidth);
		setMinimumHeight(contentHeight);
		measure(contentWidth, contentHeight);

		for(int i=0; i<3; i++)
			pageViews[i].setVisibility(View.GONE);

		// At most three pages get a view here; fillPageViews loads further rows as the view
		// scrolls.
		for(int i=0; i<count && i<3; i++) {
			pageViews[i].setVisibility(View.VISIBLE);
			layoutPage(pageViews[i], i);
		}

		drawView.layout(0, 0, contentWidth, contentHeight);

		offsetX = 0;
		offsetY = 0;
		scale = zoomView.viewWidth / pageWidth;
		jumpButton.setVisibility(View.GONE);

		zoomView.velocityX = 0;
		zoomView.velocityY = 0;
		super.applyTransform();
	}

	private void layoutPage(PageImageView img, int index) {
		img.loadPage(sectionId, index);
		img.layout(0, rowPitch * index, pageWidth, rowPitch * (index + 1) - 20);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float invScale = 1;
			// From API 11 the coordinates are used as given; on older versions they are divided by
			// the current horizontal scale.
			if (Build.VERSION.SDK_INT < 11)
				invScale = 1 / (ViewTransformAnimation.PRE_HONEYCOMB ? ViewTransformAnimation.forView(this).getScaleX()
						: getScaleX());
			touchX = (int) (event.getX() * invScale);
			int y = (int) (event.getY() * invScale);
			// Example: y 1700 with rowPitch 820 gives row 2 and offset 60.
			touchRow = y / rowPitch;
			touchOffset = (int) (event.getY() * invScale - touchRow * rowPitch);
		}
		return false;
	}

	private long lastTapTime = 0;

	@Override
	public final void onTap() {		
		PlaybackController.getInstance().onTouchNote(touchRow, touchX, touchOffset);
		// A second tap within 0.5 s of the previous one starts playback.
		if (System.nanoTime() - lastTapTime < 500000000)
			PlaybackController.getInstance().play();
		lastTapTime = System.nanoTime();
	}

	private boolean isCurrentPageInView() {
		Log.i("Pages",  "ffff被调用了");
		// This is the visible rectangle in content coordinates, and the page counts as in view
		// only when it lies wholly inside it.
		float l1 = offsetX, r1 = offsetX + zoomView.viewWidth / scale;
		float t1 = offsetY, b1 = offsetY + zoomView.viewHeight / scale;
		if (currentPage == null) {
			jumpButton.setVisibility(View.GONE);
			return false;
		} else {
			double l2 = currentPage.left, r2 = currentPage.right;
			double t2 = currentPage.top + currentIndex * rowPitch;
			double b2 = currentPage.bottom + currentIndex * rowPitch;
			return l1 <= l2 && r1 >= r2 && t1 <= t2 && b1 >= b2;
		}
	}

	private void fillPageViews() {
		// Adds 300 content pixels above and below the view so that nearby rows load before they
		// scroll in.
		float extra = 300;
		float t1 = offsetY - extra, b1 = offsetY + extra + zoomView.viewHeight / scale;		
		// With three pages or fewer, setPageSize already loaded every row, so nothing changes
		// here.
		if(pageCount > 3) {
			int ti = (int) (t1 / rowPitch);
			int bi = (int) (b1 / rowPitch);
			if(bi>pageCount-1)
				bi = pageCount-1;
			// The range is capped to three rows, one per view. Example: with at least five pages,
			// t1 1700, b1 3500 and rowPitch 820 give rows 2 to 4.
			if(bi>ti+2)
				bi = ti+2;
			for(int i=ti; i<=bi; i++) {
				if( (pageViews[0].getPageLevel() == i) ||
						(pageViews[1].getPageLevel() == i) ||
						(pageViews[2].getPageLevel() == i) )
					continue;
				// Reuses the first view whose page lies outside the range; a row with no such view
				// stays unloaded.
				for(int j=0; j<3; j++) {
					boolean empty = true;
					for(int k=ti; k<=bi; k++)
						if(pageViews[j].getPageLevel() == k) {
							empty = false;
							break;
						}
					if(empty) {						
						layoutPage(pageViews[j],i);
						break;
					}					
				}			
			}
		}
	}

	@Override
	public final void applyTransform() {
		super.applyTransform();

		boolean inView = isCurrentPageInView();
		jumpButton.setVisibility(inView || currentPage == null ? View.GONE : View.VISIBLE);

		// 检查是否需要填充页面
		fillPageViews();
	}

	/**
	 * Left empty because setPageSize and layoutPage place the children themselves, so layout
	 * passes leave their positions alone.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public final void onLayoutChanged() {
		// Refits the page width to the new view size, reduced by AppConfig.ratio, and brings the
		// current page back into view.
		scale = zoomView.viewWidth / pageWidth - AppConfig.ratio;
		scrollToCurrentPage();
		super.applyTransform();
	}

	Paint paint;
	Canvas canvas;

	public final void recycleBitmaps() {
		if( (null == pageViews) || (0 == pageViews.length) )
			return;
		// Frees each view's bitmap but keeps the views; loadPage decodes a new bitmap when a row
		// is laid out again.
		for(int i=0; i<pageViews.length; i++) {
			if (null != pageViews[i])
				pageViews[i].recycleBitmap();
		}
	}

}
