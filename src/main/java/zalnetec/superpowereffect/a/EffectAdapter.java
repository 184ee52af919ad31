/*
 * Feeds a grid one ImageView for each drawable resource id in the given array; getItem returns the
 * id itself, and getItemId returns the position.
 */
package zalnetec.superpowereffect.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows one image for each drawable in a grid.
 */
public class EffectAdapter extends BaseAdapter {
	private final Context context;
	private final int[] drawables;

	public EffectAdapter(Context context, int[] drawables, boolean unused) {
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public int getCount() {
		return drawables.length;
	}

	@Override
	public Object getItem(int position) {
		return drawables[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast back to ImageView, so the grid must only hand back views that
		// this method made.
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
		view.setAdjustViewBounds(true);
		view.setImageResource(drawables[position]);
		return view;
	}
}
