/*
 * Robolectric tests that drive the editor flow with native graphics. openEditor places a 40x30
 * photo in the application, presses crop and builds the editor from the intent that the crop
 * screen started. The helpers click toolbar buttons and grid dialogs, send touches to the photo
 * container and read pixels from the shown image. Each test covers one path: cropping, filters,
 * overlay items, text, saving and sharing, going back, or the My Work list.
 */
package zalnetec.superpowereffect.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;

import zalnetec.superpowereffect.photo.editor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingActivityTest {
	/**
	 * Its three channels differ, so the unfiltered colour never passes the red = green = blue
	 * check for grey.
	 */
	static final int PHOTO_COLOR = Color.rgb(200, 100, 50);

	MyApp app = (MyApp) RuntimeEnvironment.getApplication();

	static void idle() {
		// Runs main-looper work that falls due within the next 100 ms, so posted UI work finishes
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Opens the crop screen on a 40x30 photo, crops it and opens the editor that the crop starts. */
	EditingActivity openEditor() {
		app.photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		app.photo.eraseColor(PHOTO_COLOR);
		// The crop keeps min(40, 30) = 30 and starts at x = (40 - 30) / 2 = 5, y = 0, so this red
		// pixel ends up at (0, 0) of the result.
		app.photo.setPixel(5, 0, Color.RED);
		CropPicActivity crop = Robolectric.setupActivity(CropPicActivity.class);
		crop.findViewById(R.id.btn_crop).performClick();
		assertTrue(crop.isFinishing());
		// nextStarted pops the intent that the crop click started, so the editor opens as the crop
		// screen asked.
		EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, MainActivityTest.nextStarted()).setup().get();
		idle();
		return editor;
	}

	static void pick(int button, EditingActivity editor, int position) {
		editor.findViewById(button).performClick();
		// The button must open a dialog whose grid_arrays grid then takes the click at the given
		// position.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_arrays)).performItemClick(null, position, position);
	}

	static ViewGroup container(EditingActivity editor) {
		return (ViewGroup) editor.findViewById(R.id.rl_photo);
	}

	static void touch(View view, int action, float x, float y) {
		// Sending the event to a parent lets the view tree's own hit testing choose which child
		// receives it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static int shownPixel(EditingActivity editor) {
		// (3, 3) lies inside the 30x30 crop and away from the red pixel that moved to (0, 0).
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gpuimg)).getDrawable()).getBitmap().getPixel(3, 3);
	}

	@Test
	public void cropKeepsCentredSquareAndOpensEditor() {
		EditingActivity editor = openEditor();
		assertEquals(30, app.photo.getWidth());
		assertEquals(30, app.photo.getHeight());
		assertEquals(Color.RED, app.photo.getPixel(0, 0));
		assertSame(app.photo, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gpuimg)).getDrawable()).getBitmap());

		app.photo = null;
		assertTrue(Robolectric.setupActivity(CropPicActivity.class).isFinishing());
	}

	@Test
	public void effectShowsFilteredPicture() {
		EditingActivity editor = openEditor();
		pick(R.id.btn_effect, editor, 1);
		// The grid has 23 cells, one for each entry of EffectAssets.effects.
		assertEquals(23, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_arrays)).getCount());
		int grey = shownPixel(editor);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		pick(R.id.btn_effect, editor, 0);
		assertEquals(PHOTO_COLOR, shownPixel(editor));
	}

	@Test
	public void superPowerEffectAndStickersAreAddedSelectedEveryThirdClickThroughMenu() {
		EditingActivity editor = openEditor();
		pick(R.id.btn_magic, editor, 0);
		pick(R.id.btn_stickers, editor, 1);
		pick(R.id.btn_stickers, editor, 2);
		ViewGroup container = container(editor);
		// Child 0 exists before any item is added. The three picks fill children 1 to 3, and only
		// the last is expected to be selected.
		assertEquals(4, container.getChildCount());
		assertFalse(container.getChildAt(1).isSelected());
		assertFalse(container.getChildAt(2).isSelected());
		assertTrue(container.getChildAt(3).isSelected());
	}

	@Test
	public void touchesSelectDragDeleteAndUnselectItems() {
		EditingActivity editor = openEditor();
		pick(R.id.btn_magic, editor, 0); // 128 px, centred in the 320 px container: 96 to 224
		pick(R.id.btn_stickers, editor, 0); // 96 px: 112 to 208
		idle();
		ViewGroup container = container(editor);
		View power = container.getChildAt(1);
		View sticker = container.getChildAt(2);
		// x = 100 lies within the power item's 96 to 224 but left of the sticker's 112, so only
		// the power item takes this touch.
		touch(container, MotionEvent.ACTION_DOWN, 100, 200);
		assertTrue(power.isSelected());
		assertFalse(sticker.isSelected());
		// The 50 px drag moves the power item's left edge from 96 to 146, which puts its delete
		// corner at (146, 96).
		touch(container, MotionEvent.ACTION_MOVE, 150, 200);
		touch(container, MotionEvent.ACTION_UP, 150, 200);
		touch(container, MotionEvent.ACTION_DOWN, 146, 96); // the delete corner, moved with the drag
		assertEquals(-1, container.indexOfChild(power));

		// With the power item gone, (160, 160) lies inside the sticker's 112 to 208 square.
		touch(container, MotionEvent.ACTION_DOWN, 160, 160);
		touch(container, MotionEvent.ACTION_UP, 160, 160);
		assertTrue(sticker.isSelected());
		// (5, 5) is outside the sticker, so its touch handler declines the event, and the
		// container's own click is expected to clear the selection.
		touch(container, MotionEvent.ACTION_DOWN, 5, 5);
		touch(container, MotionEvent.ACTION_UP, 5, 5);
		idle();
		assertFalse(sticker.isSelected());
	}

	@Test
	public void typedTextIsAddedAsItemAndEmptyTextAddsNothing() {
		EditingActivity editor = openEditor();
		// The blank string runs first and must add nothing. "Hi" then adds the only item, which
		// gives 2 children.
		for (String text : new String[] { "", "Hi" }) {
			editor.findViewById(R.id.btn_text).performClick();
			Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
			TextAddDialogActivity dialog = Robolectric.buildActivity(TextAddDialogActivity.class, request).setup().get();
			((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
			dialog.findViewById(R.id.btn_add).performClick();
			assertTrue(dialog.isFinishing());
			shadowOf(editor).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		}
		assertEquals(2, container(editor).getChildCount());
		assertTrue(container(editor).getChildAt(1).isSelected());
	}

	@Test
	public void doneSavesFramedPictureAndSharesIt() {
		EditingActivity editor = openEditor();
		pick(R.id.btn_stickers, editor, 0);
		editor.findViewById(R.id.btn_done).performClick();
		// The saved bitmap is expected to match the photo container's size exactly.
		assertEquals(container(editor).getWidth(), app.editedBitmap.getWidth());
		assertEquals(container(editor).getHeight(), app.editedBitmap.getHeight());
		SaveShareActivity save = Robolectric.buildActivity(SaveShareActivity.class, MainActivityTest.nextStarted()).setup().get();
		assertTrue(save.file.exists());
		assertEquals(CreationsActivity.getFolder(save), save.file.getParentFile());
		save.findViewById(R.id.btn_share).performClick();
		// The share click starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
		Intent share = MainActivityTest.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(Uri.fromFile(save.file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backClosesEditor() {
		EditingActivity editor = openEditor();
		editor.findViewById(R.id.btn_back).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void myWorkListsSavedPicturesOrSaysThereAreNone() throws Exception {
		MainActivity main = MainActivityTest.launch();
		main.findViewById(R.id.btn_my_work).performClick();
		Intent open = MainActivityTest.nextStarted();
		CreationsActivity empty = Robolectric.buildActivity(CreationsActivity.class, open).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_empty).getVisibility());

		File folder = CreationsActivity.getFolder(main);
		folder.mkdirs();
		for (String name : new String[] { "1.png", "2.png" }) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		Activity creations = Robolectric.buildActivity(CreationsActivity.class, open).setup().get();
		assertEquals(View.GONE, creations.findViewById(R.id.txt_empty).getVisibility());
		// Reverse name order puts 2.png ahead of 1.png.
		assertEquals(new File(folder, "2.png"), ((GridView) creations.findViewById(R.id.grid_creations)).getItemAtPosition(0));
		assertEquals(2, ((GridView) creations.findViewById(R.id.grid_creations)).getCount());
	}
}
