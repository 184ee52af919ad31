/*
 * Runs the home screen of a photo editor. It starts photo picking from the gallery or camera,
 * asking for storage permission first, and passes the decoded bitmap to the crop screen through
 * the application object. onCreate binds the layout and buttons and sets up the rate prompt and
 * the native ad. bindViews then fires network requests whose callbacks fill the six-slot ad grid,
 * the rotating promo banner and shared app data. Two Handlers drive timing: one refreshes the ad
 * grid once, the other cycles the promo banner until onDestroy removes it.
 */
package zalnetec.superpowereffect.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.api.AdHelper;
import com.adsdk.model.AdApp;
import com.adsdk.model.AdResponse;
import com.adsdk.model.AppItem;
import com.adsdk.model.AppStatus;
import com.adsdk.model.PromoApp;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import zalnetec.superpowereffect.helper.AdFilter;
import zalnetec.superpowereffect.helper.EditMenu;
import zalnetec.superpowereffect.helper.ExitDialog;
import zalnetec.superpowereffect.helper.StatusPreferences;
import zalnetec.superpowereffect.photo.editor.R;
import zalnetec.superpowereffect.utils.ImageStore;
import zalnetec.superpowereffect.utils.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Serves as its own click listener and as the edit menu's item listener, so both kinds of event
 * end up in this class.
 */
public class MainActivity extends FragmentActivity implements
		View.OnClickListener, EditMenu.EditMenuListener {

	/**
	 * Request codes that onActivityResult uses to tell gallery and camera results apart, so the
	 * two values must differ.
	 */
	final public int galleryRequestCode = 1;
	final public int cameraRequestCode = 0;

	Uri pickedImageUri;

	ImageView promoIcon;
	TextView promoName;
	LinearLayout promoAdsLayout;
	/**
	 * Chooses the source in startImageChooser: false opens the gallery picker, true opens the
	 * camera writing to temp.jpg.
	 */
	boolean cameraMode;
	RelativeLayout rootLayout;
	EditMenu editMenu;

	/**
	 * Ad list after filtering and shuffling; grid slot n shows element n, and click handlers index
	 * it again through the slot stored in each view's tag.
	 */
	ArrayList<AdApp> ads;
	ImageView icon1, icon2, icon3, icon4, icon5, icon6;
	TextView title1, title2, title3, title4, title5, title6;

	/**
	 * Static, so the helper built in bindViews can be reached from other classes; each creation of
	 * this activity replaces it.
	 */
	public static AdHelper adHelper;

	/**
	 * Stays null until onPromoAppsLoaded runs, so the banner click handler guards against null and
	 * the exit dialog may receive null.
	 */
	ArrayList<PromoApp> promos = null;
	/**
	 * Index of the promo shown in the banner; it starts at a random value and moves forward by
	 * one, wrapping, on each rotation.
	 */
	int promoIndex = 0;
	/**
	 * Delay in ms before the next rotation, and also the first delay when onPromoAppsLoaded
	 * schedules the rotator.
	 */
	int promoDelay = 3000;
	/**
	 * Only compared with 5 to switch the delay; it keeps counting afterwards with no further
	 * effect.
	 */
	int promoCount = 0;

	RelativeLayout adLayout1, adLayout2, adLayout3, adLayout4, adLayout5,
			adLayout6;

	Handler adHandler = new Handler();

	/**
	 * Runs loadAds once more ten seconds after the first fill and never posts itself again, so the
	 * grid refreshes only once per load.
	 */
	Runnable adRefreshTask = new Runnable() {
		@Override
		public void run() {
			if (ads != null && ads.size() > 0) {
				loadAds();
			}
			// Removes any copy still queued, for example one posted by a second onAdsLoaded,
			// instead of scheduling another run.
			adHandler.removeCallbacks(adRefreshTask);
		}
	};
	/**
	 * Static copy of the list from onAppListLoaded, null until it arrives and readable without an
	 * instance of this activity.
	 */
	public static ArrayList<AppItem> appList = null;

	/**
	 * Fills one grid slot from ads[slot]. Picasso fetches the icon asynchronously, while the
	 * title, tag and click handler are set at once. With fewer ads than slots, e.g. four ads,
	 * slots 4 and 5 are left untouched.
	 */
	private void loadAd(final ImageView icon, TextView title,
			final RelativeLayout layout, int slot) {
		// Drawn anew for each slot, so each slot shakes with chance 1/6 on its own; one pass can
		// shake no icon, one, or several.
		final int shakingSlot = random.nextInt(6);
		if (ads.size() > slot) {
			String imageName = ads.get(slot).getImageName();
			String url = "http://www.photoapps.example/APICall/GetImageData.aspx?ImageName="
					+ imageName + "&Type=Exit";
			// A failed or pending load leaves the icon as it was; only a non-null bitmap replaces
			// it.
			Picasso.with(this).load(url).into(new Target() {

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}

				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
					if (bitmap != null) {
						icon.setImageBitmap(ImageStore.resize(bitmap,
								MainActivity.this, 1080));
					}
				}

			});
			if (shakingSlot == slot) {
				icon.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.shake));
			}
			title.setText(ads.get(slot).getName());
			title.setSelected(true);
			// The slot index is stored in the tag and parsed back on click, so the handler reads
			// whichever ad holds that index at click time.
			layout.setTag(slot);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					String appId = ads.get(position).getPackageName();
					try {
						// Tries the store app's market scheme first; if no app handles it, the
						// same listing opens as a web page instead.
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + appId)));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appId)));
					}
				}
			});
		}
	}

	/**
	 * Sends a plain-text store link for this app's own package, with the given subject, through a
	 * chooser titled send.
	 */
	private void shareApp(String subject) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"http://play.google.com/store/apps/details?id="
						+ getPackageName());
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		startActivity(Intent.createChooser(intent, "send"));
	}

	/**
	 * Binds the six icon, title and layout triples of the ad grid, then builds the helper and
	 * fires four requests keyed by ids from string resources. Results arrive later through the
	 * listener callbacks, which fill ads, the status flag, appList and promos.
	 */
	private void bindViews() {
		icon1 = (ImageView) findViewById(R.id.img_icon_1);
		icon2 = (ImageView) findViewById(R.id.img_icon_2);
		icon3 = (ImageView) findViewById(R.id.img_icon_3);
		icon4 = (ImageView) findViewById(R.id.img_icon_4);
		icon5 = (ImageView) findViewById(R.id.img_icon_5);
		icon6 = (ImageView) findViewById(R.id.img_icon_6);

		adLayout1 = (RelativeLayout) findViewById(R.id.rl_ads_1);
		adLayout2 = (RelativeLayout) findViewById(R.id.rl_ads_2);
		adLayout3 = (RelativeLayout) findViewById(R.id.rl_ads_3);
		adLayout4 = (RelativeLayout) findViewById(R.id.rl_ads_4);
		adLayout5 = (RelativeLayout) findViewById(R.id.rl_ads_5);
		adLayout6 = (RelativeLayout) findViewById(R.id.rl_ads_6);

		title1 = (TextView) findViewById(R.id.txt_icon_1);
		title2 = (TextView) findViewById(R.id.txt_icon_2);
		title3 = (TextView) findViewById(R.id.txt_icon_3);
		title4 = (TextView) findViewById(R.id.txt_icon_4);
		title5 = (TextView) findViewById(R.id.txt_icon_5);
		title6 = (TextView) findViewById(R.id.txt_icon_6);

		adHelper = new AdHelper(MainActivity.this, new AdHelper.AdListener() {

			@Override
			public void onShowStatus(boolean show_status) {

			}

			@Override
			public void onAdsLoaded(String appicon, AdResponse response, String randomName) {
				// A null response or an empty list changes nothing, so the ad block keeps its
				// layout visibility.
				if (response != null) {
					ads = response.getAds();
					if (ads != null && ads.size() > 0) {
						// Visibility is decided on the unfiltered count, before AdFilter runs.
						findViewById(R.id.ll_main_screen_ads).setVisibility(
								View.VISIBLE);
						ads = AdFilter.filter(MainActivity.this, ads);
						// Seeding with nanoTime gives a new order on each load; the shuffle must
						// come before loadAds because slot n takes element n.
						Collections.shuffle(ads, new Random(System.nanoTime()));
						loadAds();
						adHandler.postDelayed(adRefreshTask, 10000);
					}
				}
			}

			@Override
			public void onAppStatusLoaded(String ver, ArrayList<AppStatus> statuses) {
				StatusPreferences appStatus = StatusPreferences.getInstance(MainActivity.this);
				// Only the first entry is read: status "0" disables, any other value enables, and
				// the result is stored in StatusPreferences.
				if (statuses.get(0).getStatus().equals("0")) {
					appStatus.setEnabled(false);
				} else {
					appStatus.setEnabled(true);
				}
			}

			@Override
			public void onAppListLoaded(String settingVer, ArrayList<AppItem> appList, String value) {
				MainActivity.appList = appList;
			}

			@Override
			public void onPromoAppsLoaded(String settingVer, ArrayList<PromoApp> promoApps) {
				promos = promoApps;
				if (promos != null && promos.size() > 0) {
					// The rotator advances before it shows anything, so the first promo shown is
					// the one after this random start, 3 s later; e.g. with 4 promos and start 3,
					// index 0 appears first.
					promoIndex = random.nextInt(promos.size());
					promoHandler.postDelayed(promoRotator, promoDelay);
				}
			}

			@Override
			public void onRequestFailed(String arg0, String arg1) {

			}

			@Override
			public void onRequestError(String arg0) {

			}
		});

		adHelper.requestAds(MainActivity.this.getResources().getString(R.string.las_app_id));
		adHelper.requestPromoApps(MainActivity.this.getResources().getString(R.string.las_app_id));
		adHelper.requestAppList(MainActivity.this.getResources().getString(R.string.las_app_id));
		adHelper.requestGroupCampaign(MainActivity.this.getResources().getString(R.string.las_groupcamp_id));
	}

	private void loadAds() {
		loadAd(icon1, title1, adLayout1, 0);
		loadAd(icon2, title2, adLayout2, 1);
		loadAd(icon3, title3, adLayout3, 2);
		loadAd(icon4, title4, adLayout4, 3);
		loadAd(icon5, title5, adLayout5, 4);
		loadAd(icon6, title6, adLayout6, 5);

	}

	Random random = new Random();
	Handler promoHandler = new Handler();

	// Moves to the next promo and shows it, every 3 s at first and every 10 s from the fifth time.
	final Runnable promoRotator = new Runnable() {
		@Override
		public void run() {
			// Posts itself again after every run, even with an empty list, so the loop continues
			// until onDestroy removes it.
			if (promos.size() > 0) {
				promoCount++;
				if (promoCount == 5) {
					promoDelay = 10000;
				}
				// Wraps at the end of the list, e.g. with 3 promos index 2 becomes 0.
				promoIndex = (promoIndex + 1) % promos.size();
				showPromo();
			}
			promoHandler.postDelayed(this, promoDelay);
		}
	};

	/**
	 * Loads the icon for promos[promoIndex] asynchronously. The name and its selected state are
	 * touched only when the text differs, so a repeated name, as with a single promo, is left as
	 * it is.
	 */
	private void showPromo() {
		String imageName = promos.get(promoIndex).getImageName();
		String url = "http://www.photoapps.example/APICall/GetImageData.aspx?ImageName="
				+ imageName + "&Type=Exit";
		Picasso.with(this).load(url).into(new Target() {

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
				if (bitmap != null) {
					promoIcon.setImageBitmap(ImageStore.resize(bitmap,
							MainActivity.this, 2160));
				}
			}

		});
		if (!promoName.getText().toString()
				.equals(promos.get(promoIndex).getName())) {
			promoName.setText(promos.get(promoIndex).getName());
			promoName.setSelected(true);
		}
	}

	// The rate library holds its listener weakly, so the activity keeps it.
	private OnClickButtonListener rateListener;

	/**
	 * Configures the rating prompt with no install-day wait, two launches, remind interval 2 and
	 * no later button. monitor() runs before the show check on every creation of this activity.
	 */
	private void setupRateDialog() {
		AppRate.with(this).setInstallDays(0).setLaunchTimes(2).setRemindInterval(2).setShowLaterButton(false)
				.setOnClickButtonListener(rateListener = new OnClickButtonListener() {

					public void onClickButton(int which) {
						// Only the positive button opens the store page.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ getPackageName())));
							} catch (android.content.ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ getPackageName())));
							}
						}
					}
				}).monitor();
		AppRate.showRateDialogIfMeetsConditions(this);
	}

	/**
	 * Both paths ask with request code 3, which onRequestPermissionsResult matches; the rationale
	 * path waits for the user to tap OK on a Snackbar that stays until then.
	 */
	private void requestStoragePermission() {
		// Permission has not been granted and must be requested.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				|| ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			// Provide an additional rationale to the user if the permission was
			// not granted
			// and the user would benefit from additional context for the use of
			// the permission.
			// For example if the user has previously denied the permission.
			Snackbar.make(rootLayout, R.string.permission_contacts_rationale,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityCompat.requestPermissions(MainActivity.this,
									PermissionUtil.STORAGE_PERMISSIONS, 3);

						}
					}).show();

		} else {

			// Storage permissions have not been granted yet. Request them
			// directly.
			ActivityCompat.requestPermissions(this, PermissionUtil.STORAGE_PERMISSIONS,
					3);
		}
	}

	/**
	 * Both branches return through onActivityResult. The camera is told to write its photo to
	 * temp.jpg in the external storage root, which the camera result then looks up by name.
	 */
	private void startImageChooser() {
		if (!cameraMode) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
		} else {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(cameraIntent, cameraRequestCode);
		}
	}

	/**
	 * Starts the crop screen with no extras, so MyApp.photo must be set before this call.
	 */
	private void openCropScreen() {
		Intent intent = new Intent(MainActivity.this, CropPicActivity.class);
		startActivity(intent);
	}

	/**
	 * Must run before any button click, because onClick forwards the photo and my-work buttons to
	 * editMenu.
	 */
	private void setupNativeAd() {
		editMenu = new EditMenu(this, this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.native_ad_container);
		editMenu.attachNativeAd(null, linearLayout);
		editMenu.loadNativeAd();
	}

	/**
	 * Returns the file path from the DATA column of the first row, or null when the provider
	 * gives no such column.
	 */
	public String getRealPath(Uri uri, final Activity activity) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return column_index < 0 ? null : cursor.getString(column_index);
	}

	@Override
	public void onEditMenuItem(int position) {
		switch (position) {
		case 0:
			cameraMode = false;
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				startImageChooser();
			} else {
				requestStoragePermission();
			}
			break;
		case 1:
			Intent intent = new Intent(this, CreationsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == cameraRequestCode) {
				// Falls back to the storage directory itself when temp.jpg is not found.
				File destination = new File(Environment.getExternalStorageDirectory().toString());
				try {
					// A null listing throws inside the loop and the empty catch swallows it,
					// leaving the directory fallback in place.
					File[] files = destination.listFiles();
					for (File f : files) {
						if (f.getName().equals("temp.jpg")) {
							destination = f;
							break;
						}
					}
				} catch (Exception e) {
				}
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decoding the directory path returns null instead of throwing, so in that
					// case the crop screen opens with a null photo.
					Bitmap bitmap = BitmapFactory.decodeFile(destination.getAbsolutePath(), options);
					((MyApp) getApplication()).photo = bitmap;
					openCropScreen();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == galleryRequestCode) {
				// Gallery results carry the picked image as the intent data, which getRealPath
				// turns into a file path; without one, the image is read from the uri itself.
				pickedImageUri = data.getData();
				String path = getRealPath(pickedImageUri, MainActivity.this);
				Bitmap bitmap = null;
				// If opening or reading the stream throws, bitmap stays null and the crop screen
				// still opens.
				try {
					if (path != null) {
						bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
					} else {
						InputStream in = getContentResolver().openInputStream(pickedImageUri);
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				((MyApp) getApplication()).photo = bitmap;
				openCropScreen();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Shows the exit dialog instead of the default back action, passing promos, which is still
		// null if promos have not loaded.
		new ExitDialog(this, this, promos).show();
	}

	@Override
	public void onClick(View v) {
		// The photo and my-work buttons call editMenu.selectItem with the same positions 0 and 1
		// that onEditMenuItem handles; the settings button opens a popup for rating, sharing and
		// the privacy page.
		switch (v.getId()) {
		case R.id.btn_photo_frame:
			editMenu.selectItem(0);
			break;
		case R.id.btn_my_work:
			editMenu.selectItem(1);
			break;
		case R.id.btn_setting:
			PopupMenu popup = new PopupMenu(getApplicationContext(), v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.rate:
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ getPackageName())));
						} catch (android.content.ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ getPackageName())));
						}
						break;
					case R.id.share:
						shareApp("Let's try : ");
						break;
					case R.id.privacypolicy:
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://photoapps.example/privacy.html")));
						break;
					default:
						break;
					}
					// Returning false reports the item as not consumed, although its action has
					// already run.
					return false;
				}
			});
			popup.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_my_work).setOnClickListener(this);
		findViewById(R.id.btn_photo_frame).setOnClickListener(this);
		findViewById(R.id.btn_setting).setOnClickListener(this);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
		setupRateDialog();
		// Sets editMenu, which onClick needs, before the user can press any button.
		setupNativeAd();
		promoAdsLayout = (LinearLayout) findViewById(R.id.rl_btn_ads);
		promoIcon = (ImageView) findViewById(R.id.img_icon);
		promoName = (TextView) findViewById(R.id.txt_name);
		// Looks up promos at the current index when clicked; a click before any promos arrive
		// does nothing.
		promoAdsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (promos == null || promos.size() == 0) {
					return;
				}
				String promoId = promos.get(promoIndex).getId();
				adHelper.trackClick(MainActivity.this.getResources()
						.getString(R.string.las_app_id), promoId, "Exit");
				String appId = promos.get(promoIndex).getPackageName();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appId)));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ appId)));
				}
			}
		});
		// Called last so promoIcon and promoName are bound before any promo callback can schedule
		// showPromo.
		bindViews();
	}

	@Override
	protected void onDestroy() {
		// Stops the promo loop, which would otherwise keep posting itself and keep a reference to
		// this activity.
		promoHandler.removeCallbacks(promoRotator);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 3 is the one requestStoragePermission uses; when PermissionUtil accepts the
		// results, the picker opens straight away.
		if (requestCode == 3) {
			if (PermissionUtil.verifyPermissions(grantResults)) {
				Snackbar.make(rootLayout, R.string.permision_available_contacts,
						Snackbar.LENGTH_SHORT).show();
				startImageChooser();
			} else {
				Snackbar.make(rootLayout, R.string.permissions_not_granted,
						Snackbar.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}
}
