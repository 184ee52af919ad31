package zalnetec.superpowereffect.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import zalnetec.superpowereffect.photo.editor.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * My Work: the pictures saved in the creations folder, newest first.
 */
public class CreationsActivity extends Activity {
	/**
	 * The creations folder: one named after the app in the shared Pictures directory.
	 */
	public static File getFolder(Context context) {
		// Changing the app_name string points this at another folder, and earlier saves are no
		// longer listed.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				context.getString(R.string.app_name));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creations);
		// File compares by path text. The reverse sort therefore gives newest first only while the
		// saved names have the same number of digits.
		File[] files = getFolder(this).listFiles();
		// listFiles returns null when the folder is missing or unreadable. The empty array then
		// shows the empty text.
		if (files == null) {
			files = new File[0];
		}
		// Files are named by the time they were saved, so the names sort newest last.
		Arrays.sort(files, Collections.reverseOrder());
		findViewById(R.id.txt_empty).setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);
		((GridView) findViewById(R.id.grid_creations)).setAdapter(new ArrayAdapter<File>(this, 0, files) {
			// Layout id 0 is never inflated, because this getView builds every cell itself.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				view.setAdjustViewBounds(true);
				// A file that does not decode gives null, which leaves the cell blank.
				view.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
				return view;
			}
		});
	}
}
