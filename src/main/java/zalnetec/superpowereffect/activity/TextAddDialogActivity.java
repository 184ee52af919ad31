/*
 * Turns the typed text into a tightly cropped white PNG and returns its path. The add button trims
 * the text. When something is left, saveText draws it at size 48 into a bitmap the size of its
 * bounds and writes it to the cache folder, and that path becomes the result before the screen
 * closes.
 */
package zalnetec.superpowereffect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import zalnetec.superpowereffect.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the typed text into a PNG and returns its path as ImagePath, with isSave set.
 */
public class TextAddDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_add);
		final EditText editText = (EditText) findViewById(R.id.edit_text);
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString().trim();
				// Blank text or a failed write sets no result, so the caller gets the default
				// RESULT_CANCELED with no data.
				if (text.length() > 0) {
					try {
						setResult(RESULT_OK, new Intent().putExtra("isSave", true)
								.putExtra("ImagePath", saveText(text)));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				finish();
			}
		});
	}

	private String saveText(String text) throws IOException {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(48);
		paint.setColor(Color.WHITE);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		// getTextBounds measures from the baseline, so top is negative. Drawing at -left, -top
		// moves the glyphs' top-left corner onto the bitmap's origin.
		new Canvas(bitmap).drawText(text, -bounds.left, -bounds.top, paint);
		// The name is fixed, so each call replaces the previous text.png.
		File file = new File(getCacheDir(), "text.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
