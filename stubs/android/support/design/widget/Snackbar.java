// Stand-in for the Android design library's Snackbar, which no registry here serves: a bar at the
// bottom of the screen with the text and the action's word as a button.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
	public static final int LENGTH_INDEFINITE = -2;
	public static final int LENGTH_SHORT = -1;

	private final ViewGroup screen;
	private final LinearLayout bar;
	private final int duration;

	private Snackbar(View view, int text, int duration) {
		screen = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
		bar = new LinearLayout(view.getContext());
		bar.setBackgroundColor(Color.DKGRAY);
		TextView message = new TextView(view.getContext());
		message.setText(text);
		message.setTextColor(Color.WHITE);
		bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		this.duration = duration;
	}

	public static Snackbar make(View view, int text, int duration) {
		return new Snackbar(view, text, duration);
	}

	public Snackbar setAction(int text, final View.OnClickListener listener) {
		Button action = new Button(bar.getContext());
		action.setText(text);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
		bar.addView(action);
		return this;
	}

	public void show() {
		screen.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Only LENGTH_SHORT closes by itself here; any other duration stays until its action is
		// tapped, and a second shown bar stacks on this one instead of queueing as the library's
		// Snackbar does.
		if (duration == LENGTH_SHORT) {
			bar.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, 1500);
		}
	}

	private void dismiss() {
		screen.removeView(bar);
	}
}
