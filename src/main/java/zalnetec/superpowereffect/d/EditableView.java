package zalnetec.superpowereffect.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * An item laid over the picture: a bitmap, centred at first, that a drag moves. In edit (the
 * view's selected state) it draws a frame and a delete corner at its top left.
 */
public class EditableView extends View {
	public interface EditableViewListener {
		void onItemRemoved();

		void onItemSelected(EditableView editableView);

		void onItemIndexRequested(EditableView editableView);
	}

	/**
	 * In pixels. This is both the drawn corner's radius and the distance within which a touch
	 * deletes.
	 */
	private static final float DELETE_RADIUS = 24;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private EditableViewListener listener;
	private float offsetX, offsetY, lastX, lastY;

	public EditableView(Context context) {
		super(context);
		paint.setStrokeWidth(3);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		// The selected state is the edit state. setSelected also redraws.
		setSelected(inEdit);
	}

	public void setOperationListener(EditableViewListener listener) {
		this.listener = listener;
	}

	private RectF getBitmapBounds() {
		// The bitmap is centred, plus the drag offset. A 128 px bitmap in a 320 px view starts at
		// 96.
		float left = (getWidth() - bitmap.getWidth()) / 2f + offsetX;
		float top = (getHeight() - bitmap.getHeight()) / 2f + offsetY;
		return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF bounds = getBitmapBounds();
		// setBitmap must come before the first draw or touch, because bitmap is not checked for
		// null.
		canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
		if (isSelected()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawRect(bounds, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			canvas.drawCircle(bounds.left, bounds.top, DELETE_RADIUS, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			RectF bounds = getBitmapBounds();
			// Delete is tested first and only in edit. The corner's circle reaches outside the
			// bounds, so it must win over the bounds check.
			if (isSelected() && Math.hypot(x - bounds.left, y - bounds.top) <= DELETE_RADIUS) {
				// A listener must be set before any touch. The event is consumed, so nothing below
				// sees it.
				listener.onItemRemoved();
				return true;
			}
			// A touch beside the bitmap is left to the views below, so the container's click gets it.
			if (!bounds.contains(x, y)) {
				return false;
			}
			// Selection is reported before the index request.
			listener.onItemSelected(this);
			listener.onItemIndexRequested(this);
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move adds the change since the last event. A down at 100 followed by a move to
			// 150 shifts the bitmap, and its delete corner, by 50.
			offsetX += x - lastX;
			offsetY += y - lastY;
			invalidate();
			break;
		}
		// Every consumed event updates these, so the first move is measured from the down point.
		lastX = x;
		lastY = y;
		return true;
	}
}
