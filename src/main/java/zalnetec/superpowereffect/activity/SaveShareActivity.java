/*
 * Writes the application's editedBitmap into the creations folder as a full-quality PNG named by
 * the current time and shows it. The share button then sends that file through a chooser.
 */
package zalnetec.superpowereffect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import zalnetec.superpowereffect.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the finished picture into the creations folder, shows it and shares it.
 */
public class SaveShareActivity extends Activity {
	/**
	 * Set in onCreate and read by the share click, so a share points at the file written on this
	 * screen.
	 */
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_share);
		Bitmap bitmap = ((MyApp) getApplication()).editedBitmap;
		File folder = CreationsActivity.getFolder(this);
		// mkdirs creates the folder and any missing parents on the first save, and has no effect
		// when they already exist.
		folder.mkdirs();
		file = new File(folder, System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ImageView) findViewById(R.id.img_saved)).setImageBitmap(bitmap);
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(intent, "Share"));
			}
		});
	}
}
