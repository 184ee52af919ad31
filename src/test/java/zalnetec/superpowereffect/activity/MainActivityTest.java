/*
 * Robolectric tests for the main screen and its ad, rate, permission and exit paths. Before each
 * test, resetSingletons clears the static instance of the rate library and of StatusPreferences,
 * so a launch reads the preferences afresh. Most tests launch MainActivity and then act as the ad
 * service by calling MainActivity.adHelper.listener with test ads, promos, statuses or app lists.
 * They then check the views and the intents that were started.
 */
package zalnetec.superpowereffect.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.adsdk.model.*;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import zalnetec.superpowereffect.helper.StatusPreferences;
import zalnetec.superpowereffect.photo.editor.R;
import zalnetec.superpowereffect.utils.ImageStore;
import zalnetec.superpowereffect.utils.PermissionUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Prefix of the store links the screen is expected to start, with a package name appended.
	 */
	static final String STORE = "market://details?id=";
	static final String PACKAGE = "zalnetec.superpowereffect.photo.editor";

	/** The rate library and the status preferences keep a singleton that outlives a test. */
	@Before
	public void resetSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] { AppRate.class, StatusPreferences.class }) {
			// The singleton is taken to be the first declared field, as instance is in
			// StatusPreferences. Setting it to null makes the next getInstance build a fresh one.
			Field field = type.getDeclaredFields()[0];
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	static MainActivity launch() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	static Intent nextStarted() {
		// Removes and returns a started intent from the application's record, or null when none is
		// left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The snackbar on screen, or null. */
	static ViewGroup snackbar(MainActivity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		// A shown snackbar is added after the main layout as the last child of content. While the
		// main layout is still last, no snackbar is shown.
		return last == activity.findViewById(R.id.activity_main) ? null : (ViewGroup) last;
	}

	static void assertSnackbar(MainActivity activity, int text) {
		assertEquals(activity.getString(text), ((TextView) snackbar(activity).getChildAt(0)).getText());
	}

	@Test
	public void startShowsMainScreenSendsAdRequestsAndCountsLaunch() {
		MainActivity activity = launch();
		for (int id : new int[] { R.id.btn_photo_frame, R.id.btn_my_work, R.id.btn_setting, R.id.rl_btn_ads,
				R.id.native_ad_container }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		// The ad row stays hidden until ads are delivered.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_main_screen_ads).getVisibility());
		assertEquals(Arrays.asList("ads superpowereffect", "promos superpowereffect", "applist superpowereffect",
				"groupcampaign superpowereffect"), MainActivity.adHelper.requests);
		// The rate library counts this as the first launch in its own preference file.
		assertEquals(1, activity.getSharedPreferences("android_rate_pref_file", 0)
				.getInt("android_rate_launch_times", 0));
	}

	@Test
	public void secondLaunchShowsRateDialogWhosePositiveButtonOpensStorePage() throws Exception {
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		// Clearing the rate singleton makes the second launch reread the count, now 2, and the
		// rate dialog is expected to appear.
		resetSingletons();
		launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(STORE + PACKAGE, nextStarted().getDataString());
	}

	@Test
	public void settingsMenuRatesSharesAndOpensPrivacyPolicy() {
		launch().findViewById(R.id.btn_setting).performClick();
		for (int id : new int[] { R.id.rate, R.id.share, R.id.privacypolicy }) {
			shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
					.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id));
		}
		// nextStarted yields the latest start first, so the three clicks come back reversed:
		// privacy policy, then the share chooser, then the rate link.
		Intent privacy = nextStarted();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("http://photoapps.example/privacy.html", privacy.getDataString());
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Let's try : ", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(STORE + PACKAGE, nextStarted().getDataString());
	}

	@Test
	public void photoButtonOpensGalleryOnlyWithStoragePermissions() {
		MainActivity activity = launch();
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.btn_photo_frame).performClick();
		// Without granted permissions, the click asks for them with request code 3.
		assertEquals(3, shadow.getLastRequestedPermission().requestCode);
		shadow.getNextStartedActivityForResult(); // the permission request itself

		// 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. Because not every result is
		// granted, the not-granted snackbar appears and the gallery does not open.
		activity.onRequestPermissionsResult(3, PermissionUtil.STORAGE_PERMISSIONS, new int[] { 0, -1 });
		assertSnackbar(activity, R.string.permissions_not_granted);
		assertNull(shadow.getNextStartedActivityForResult());
		// With both permissions granted, a confirming snackbar appears and the gallery chooser
		// starts with request code 1.
		activity.onRequestPermissionsResult(3, PermissionUtil.STORAGE_PERMISSIONS, new int[] { 0, 0 });
		assertSnackbar(activity, R.string.permision_available_contacts);
		assertGalleryChooser(shadow.getNextStartedActivityForResult());
		assertFalse(PermissionUtil.verifyPermissions(new int[0]));

		// When a rationale is due, the click shows the rationale snackbar and requests nothing
		// until the snackbar's action, child 1, is pressed. The snackbar then goes away.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		activity = launch(); // no request is in flight on a new screen
		activity.findViewById(R.id.btn_photo_frame).performClick();
		assertSnackbar(activity, R.string.permission_contacts_rationale);
		assertNull(shadowOf(activity).getLastRequestedPermission());
		snackbar(activity).getChildAt(1).performClick();
		assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertNull(snackbar(activity));

		// Once the permissions are granted to the application, the click goes straight to the
		// chooser.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.STORAGE_PERMISSIONS);
		activity.findViewById(R.id.btn_photo_frame).performClick();
		assertGalleryChooser(shadowOf(activity).getNextStartedActivityForResult());
	}

	private static void assertGalleryChooser(ShadowActivity.IntentForResult started) {
		assertEquals(1, started.requestCode);
		// The chooser wraps the image pick intent under EXTRA_INTENT.
		Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
	}

	@Test
	public void pickedPhotoIsDecodedAndOpensCropScreen() throws Exception {
		final File file = File.createTempFile("picked", ".png");
		// The provider for the photos authority answers any query with one row holding the temp
		// file's path, whatever projection is asked. For path /2 it returns null, so that URI has
		// no path to read.
		ShadowContentResolver.registerProviderInternal("photos", new ContentProvider() {
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(projection);
				cursor.addRow(new Object[] { file.getPath() });
				return uri.getPath().equals("/2") ? null : cursor;
			}

			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		MainActivity activity = launch();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.STORAGE_PERMISSIONS);
		activity.findViewById(R.id.btn_photo_frame).performClick();
		Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
		// Cancelling the chooser must not start the crop screen.
		shadowOf(activity).receiveResult(chooser, MainActivity.RESULT_CANCELED, null);
		assertNull(nextStarted().getComponent()); // the chooser, and no crop screen after it
		activity.findViewById(R.id.btn_photo_frame).performClick();
		// This URI resolves to a file path through the provider, so the photo is decoded and the
		// crop screen opens.
		shadowOf(activity).receiveResult(chooser, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
		assertNotNull(((MyApp) activity.getApplication()).photo);
		assertEquals(CropPicActivity.class.getName(), nextStarted().getComponent().getClassName());
		((MyApp) activity.getApplication()).photo = null;
		Uri noPath = Uri.parse("content://photos/2");
		shadowOf(activity.getContentResolver()).registerInputStream(noPath, new FileInputStream(file));
		shadowOf(activity).receiveResult(chooser, MainActivity.RESULT_OK, new Intent().setData(noPath));
		assertNotNull(((MyApp) activity.getApplication()).photo);
	}

	@Test
	public void deliveredAdsSkipInstalledAppsAndOpenTheirStorePages() {
		MainActivity activity = launch();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.installed";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		// There are four ads: one for the package installed above, one for the app itself and two
		// that are not installed. Only a and b are expected to fill the icons, in either order.
		ArrayList<AdApp> ads = new ArrayList<AdApp>(Arrays.asList(new AdApp("Installed", "com.installed", "i"),
				new AdApp("Self", PACKAGE, "s"), new AdApp("a", "com.a", "a"), new AdApp("b", "com.b", "b")));
		MainActivity.adHelper.listener.onAdsLoaded("", new AdResponse(ads), "");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_screen_ads).getVisibility());
		String first = text(activity, R.id.txt_icon_1);
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")),
				new HashSet<String>(Arrays.asList(first, text(activity, R.id.txt_icon_2))));
		// The third slot stays blank and gets no click listener when only two ads remain.
		assertEquals("", text(activity, R.id.txt_icon_3));
		assertFalse(activity.findViewById(R.id.rl_ads_3).hasOnClickListeners());
		activity.findViewById(R.id.rl_ads_1).performClick();
		// Ads a and b carry the packages com.a and com.b, so the expected link is built from the
		// text shown first.
		assertEquals(STORE + "com." + first, nextStarted().getDataString());
		// resize scales by screen width over 1080, and a height of 160 from 540 means a 320 px
		// wide test screen: 540 x 320 / 1080 = 160.
		assertEquals(160, ImageStore.resize(Bitmap.createBitmap(1080, 540, Bitmap.Config.ARGB_8888), activity, 1080)
				.getHeight());
	}

	static ArrayList<PromoApp> promos() {
		return new ArrayList<PromoApp>(Arrays.asList(new PromoApp("1", "One", "com.one", "o"),
				new PromoApp("2", "Two", "com.two", "t")));
	}

	@Test
	public void promoBarRotatesAndOpensThePromoOnScreen() {
		// The controller is kept so the screen can be destroyed at the end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.findViewById(R.id.rl_btn_ads).performClick();
		// Before any promo arrives, a click on the promo bar starts nothing.
		assertNull(nextStarted());
		MainActivity.adHelper.listener.onPromoAppsLoaded("", promos());
		// The name is read after 3 s and again after another 3 s, and the two readings must be
		// different promos.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		String shown = text(activity, R.id.txt_name);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		String next = text(activity, R.id.txt_name);
		assertEquals(next.equals("One") ? "Two" : "One", shown);
		activity.findViewById(R.id.rl_btn_ads).performClick();
		assertEquals(STORE + "com." + next.toLowerCase(), nextStarted().getDataString());
		// The click is also reported to the ad helper, with 1 for One or 2 for Two and the word
		// Exit.
		assertTrue(MainActivity.adHelper.requests.contains("click " + (next.equals("One") ? 1 : 2) + " Exit"));
		controller.destroy();
		// Destroying the screen must leave no pending rotation on its handler.
		assertFalse(activity.promoHandler.hasCallbacks(activity.promoRotator));
	}

	@Test
	public void appStatusAndAppListAreKept() {
		launch();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Status 0 stores enabled as false and status 1 stores it as true, in the default
		// preferences that StatusPreferences writes.
		MainActivity.adHelper.listener.onAppStatusLoaded("", new ArrayList<AppStatus>(Arrays.asList(new AppStatus("0"))));
		assertFalse(preferences.getBoolean("enabled", true));
		MainActivity.adHelper.listener.onAppStatusLoaded("", new ArrayList<AppStatus>(Arrays.asList(new AppStatus("1"))));
		assertTrue(preferences.getBoolean("enabled", false));
		ArrayList<AppItem> apps = new ArrayList<AppItem>();
		MainActivity.adHelper.listener.onAppListLoaded("", apps, "");
		// The delivered list is kept by reference in the static appList.
		assertSame(apps, MainActivity.appList);
	}

	@Test
	public void backAsksToExitListingPromos() {
		MainActivity activity = launch();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No closes the dialog and leaves the screen open.
		dialog.findViewById(R.id.btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		MainActivity.adHelper.listener.onPromoAppsLoaded("", promos());
		activity.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list_promos);
		// With promos loaded, the list shows their names in order.
		assertEquals("Two", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		assertEquals(STORE + "com.two", nextStarted().getDataString());
		dialog.findViewById(R.id.btn_yes).performClick();
		assertTrue(activity.isFinishing());
	}
}
