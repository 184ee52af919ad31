package zalnetec.superpowereffect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import zalnetec.superpowereffect.photo.editor.R;

/**
 * Shows the picked photo and crops it to the largest centred square, which the editor works on.
 */
public class CropPicActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The photo passes between screens through the application object, not the intent.
		final MyApp myApp = (MyApp) getApplication();
		// The photo is null when the picked file could not be decoded.
		if (myApp.photo == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_crop);
		((ImageView) findViewById(R.id.img_crop)).setImageBitmap(myApp.photo);
		findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap photo = myApp.photo;
				// For a 40x30 photo, size is 30, x starts at 5 and y at 0. With an odd margin the
				// extra pixel stays on the right or bottom.
				int size = Math.min(photo.getWidth(), photo.getHeight());
				// The editor shows myApp.photo, so the crop must replace it before the editor
				// starts.
				myApp.photo = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2,
						(photo.getHeight() - size) / 2, size, size);
				startActivity(new Intent(CropPicActivity.this, EditingActivity.class));
				// Finishing means back from the editor skips this screen.
				finish();
			}
		});
	}
}
