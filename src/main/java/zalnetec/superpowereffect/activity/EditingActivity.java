/*
 * Hosts photo editing. It shows the photo stored in MyApp in a square container, lets the user
 * pick a color filter, super power effect or sticker from a grid dialog, adds a text image
 * returned by TextAddDialogActivity, and on done captures the container into MyApp.editedBitmap
 * before opening SaveShareActivity. Button clicks and menu callbacks both lead to onMenuAction,
 * which sets pickerMode before showing the grid. The grid's click handler then calls
 * applyPickedItem, which reads pickerMode to decide whether the tapped position indexes filters,
 * stickers or super power effects. Overlays are EditableView instances kept in both items and
 * photoContainer, and selectedItem tracks the one in edit state.
 */
package zalnetec.superpowereffect.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalnetec.superpowereffect.a.EffectAdapter;
import zalnetec.superpowereffect.b.EffectAssets;
import zalnetec.superpowereffect.b.ScreenUtil;
import zalnetec.superpowereffect.d.EditableView;
import zalnetec.superpowereffect.e.EditMenu;
import zalnetec.superpowereffect.photo.editor.R;
import zalnetec.superpowereffect.utils.ImageStore;

import java.util.ArrayList;

/**
 * Effect editing activity
 */
public class EditingActivity extends Activity implements View.OnClickListener, EditMenu.EditMenuListener {
    int spareCounter = 0;
    int spareIndex = 0;
    /**
     * Chooses what applyPickedItem does with a grid position: 1 applies a color filter, 2 adds a
     * sticker and 10 adds a super power effect, while any other value makes a pick do nothing.
     * onMenuAction sets it just before showing each grid.
     */
    int pickerMode = 0;

    /**
     * The unfiltered photo taken from MyApp in onCreate. Every filter starts from it, so picking a
     * new effect replaces the previous one rather than stacking on it.
     */
    Bitmap sourceBitmap;
    /**
     * Last filtered copy shown in gpuImageView, reassigned on each filter pick.
     */
    Bitmap resultBitmap;

    ImageView imageView;
    ImageView gpuImageView;
    FrameLayout photoContainer;
    ViewGroup.LayoutParams containerParams;
    /**
     * Shared fill-parent params used for every overlay added to photoContainer, so each
     * EditableView covers the whole container.
     */
    RelativeLayout.LayoutParams itemLayoutParams;
    Dialog dialog;

    ProgressDialog progressDialog;
    EditMenu menu;

    ColorFilterUtils filterFactory;
    /**
     * Filters in grid order: position i in the effect grid applies filters.get(i), so this list
     * must keep the same order as EffectAssets.effects and have at least as many entries.
     */
    ArrayList<ColorMatrixColorFilter> filters;

    BitmapFactory.Options decodeOptions;
    private ArrayList<EditableView> items;
    /**
     * The overlay currently in edit state, or null before any overlay has been added.
     */
    private EditableView selectedItem;

    /**
     * Action codes passed to onMenuAction; being compile-time constants, they can serve as switch
     * case labels there.
     */
    public final int actionMagic = 10;
    public final int actionEffect = 2;
    public final int actionText = 3;
    public final int actionDone = 4;
    public final int actionSpareA = 5;
    public final int actionSpareB = 6;
    public final int actionStickers = 7;
    /**
     * Counts clicks on all toolbar buttons, back included; onClick uses it to pick the route for
     * each action.
     */
    int clickCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editing);


        decodeOptions = new BitmapFactory.Options();
        // Marks pixels decoded with these options as purgeable; only the text image read in
        // onActivityResult uses these options.
        decodeOptions.inPurgeable = true;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        gpuImageView = (ImageView) findViewById(R.id.gpuimg);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_magic).setOnClickListener(this);
        findViewById(R.id.btn_effect).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_stickers).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.img);
        findViewById(R.id.btn_done).setOnClickListener(this);


        photoContainer = (FrameLayout) findViewById(R.id.rl_photo);
        containerParams = photoContainer.getLayoutParams();
        // Width and height take the same screen-derived value, giving a square editing area.
        containerParams.width = ScreenUtil.getScreenSize(this);
        containerParams.height = ScreenUtil.getScreenSize(this);
        photoContainer.setLayoutParams(containerParams);

        photoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space in the photo area takes the current overlay out of edit
                // state but keeps it as selectedItem.
                if (selectedItem != null) selectedItem.setInEdit(false);
            }
        });

        MyApp myApp = (MyApp) getApplication();
        // The photo must already be stored in MyApp before this activity starts, since every view
        // and filter here reads it.
        sourceBitmap = myApp.photo;

        items = new ArrayList<EditableView>();
        itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        gpuImageView.setImageBitmap(sourceBitmap);

        initMenu();


        //prepare filters
        filterFactory = new ColorFilterUtils();
        filters = new ArrayList<ColorMatrixColorFilter>();
        // Must run after filters is created, because loadFilters inserts into it by index.
        loadFilters();


    }

    /**
     * Select a item and make it in under edit state
     */
    private void selectItem(EditableView editableView) {
        // Keeps at most one overlay in edit state: the old one is cleared before the new one is
        // marked.
        if (selectedItem != null) selectedItem.setInEdit(false);
        selectedItem = editableView;
        selectedItem.setInEdit(true);
    }

    private void showGridDialog(String title, int[] effects) {
        // A new dialog is built on each call and kept in this field so the grid click handler can
        // dismiss it after applying the pick.
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_gridview);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_grid_title);
        GridView gvArrays = (GridView) window.findViewById(R.id.grid_arrays);

        tvTitle.setText(title);
        EffectAdapter adapter = new EffectAdapter(this, effects, false);

        gvArrays.setAdapter(adapter);
        gvArrays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View imageView, int i, long l) {
                // The tapped position's meaning depends on the pickerMode set before this dialog
                // opened.
                applyPickedItem(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initMenu() {
        menu = new EditMenu(this, this);
        menu.init();
    }

    /**
     * Apply the item picked in the grid dialog according to the current picker mode
     */
    private void applyPickedItem(int position) {
        switch (pickerMode) {
            case 1:
                // Example: with pickerMode 1, tapping position 1 applies filters.get(1), the
                // grayscale filter, to sourceBitmap and shows the result.
                resultBitmap = filterFactory.applyFilter(sourceBitmap, filters.get(position));
                gpuImageView.setImageBitmap(resultBitmap);
                break;
            case 2:
                // The position indexes the same array the sticker grid was built from, so the
                // decoded resource matches the tapped tile.
                addBitmapItem(BitmapFactory.decodeResource(getResources(), EffectAssets.stickers[position]));
                break;
            case 10:
                addBitmapItem(BitmapFactory.decodeResource(getResources(), EffectAssets.superPowerEffects[position]));
                break;
        }
    }

    @Override
    public void onMenuAction(int action) {
        switch (action) {
            case actionMagic:
                pickerMode = 10;
                showGridDialog("Select Super Power Effect", EffectAssets.superPowerEffects);
                break;
            case actionEffect:
                pickerMode = 1;
                showGridDialog("Select Effect", EffectAssets.effects);
                break;
            case actionText:
                // Request code 2 is matched in onActivityResult to add the returned text image.
                startActivityForResult(new Intent(this, TextAddDialogActivity.class), 2);
                break;
            case actionDone:
                // Leaves edit state first so the selected overlay is not captured in its editing
                // state.
                if (selectedItem != null) selectedItem.setInEdit(false);
                MyApp myApp = (MyApp) getApplication();
                // The captured container is handed over through MyApp for SaveShareActivity to
                // read.
                myApp.editedBitmap = ImageStore.storeContainer(photoContainer);

                startActivity(new Intent(this, SaveShareActivity.class));
                break;
            case actionStickers:
                pickerMode = 2;
                showGridDialog("Select Sticker", EffectAssets.stickers);
                break;
        }
    }

    /**
     * Wires a listener bound to this view, adds the view to both photoContainer and items, then
     * selects it, so a new overlay always starts in edit state.
     */
    public void addBitmapItem(Bitmap bitmap) {
        EditableView newEditView = new EditableView(this);
        newEditView.setBitmap(bitmap);
        newEditView.setOperationListener(new ItemOperationListener(newEditView));
        photoContainer.addView(newEditView, itemLayoutParams);
        items.add(newEditView);
        selectItem(newEditView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Adds text only when the dialog activity returned data with isSave true; a return without
        // data or with isSave false adds nothing.
        if (requestCode == 2 && data != null && data.getBooleanExtra("isSave", false)) {
            addBitmapItem(BitmapFactory.decodeFile(data.getStringExtra("ImagePath"), decodeOptions));
        }
    }

    // every third click is routed through the menu instead of running the action directly
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                clickCount++;
                // Back also advances clickCount, which shifts which later click lands on a
                // multiple of three.
                finish();
                break;
            case R.id.btn_done:
                clickCount++;
                // Example: after clicks on effect and stickers (count 1 and 2), the next done
                // click makes the count 3 and goes through menu.requestAction instead of calling
                // onMenuAction.
                if (clickCount % 3 == 0) {
                    menu.requestAction(actionDone);
                }
                else {
                    onMenuAction(actionDone);
                }
                break;
            case R.id.btn_magic:
                clickCount++;
                if (clickCount % 3 == 0) {
                    menu.requestAction(actionMagic);
                }
                else {
                    onMenuAction(actionMagic);
                }
                break;
            case R.id.btn_effect:
                clickCount++;
                if (clickCount % 3 == 0) {
                    menu.requestAction(actionEffect);
                }
                else {
                    onMenuAction(actionEffect);
                }
                break;
            case R.id.btn_stickers:
                clickCount++;
                if (clickCount % 3 == 0) {
                    menu.requestAction(actionStickers);
                } else {
                    onMenuAction(actionStickers);
                }
                break;
            case R.id.btn_text:
                clickCount++;
                if (clickCount % 3 == 0) {
                    menu.requestAction(actionText);
                }
                else {
                    onMenuAction(actionText);
                }
                break;
        }
    }

    /**
     * Init all the color filters
     */
    public void loadFilters() {
        // Each explicit index equals the list's current size, so these calls act as appends;
        // inserting a filter in the middle would shift every later grid position.
        filters.add(0, filterFactory.createIdentityFilter());
        filters.add(1, filterFactory.createGrayscaleFilter());
        filters.add(2, filterFactory.createSepiaFilter());
        filters.add(3, filterFactory.createFadeFilter());
        filters.add(4, filterFactory.createBrightenFilter());
        filters.add(5, filterFactory.createLightenFilter());
        filters.add(6, filterFactory.createOverexposeFilter());
        filters.add(7, filterFactory.createHighContrastFilter());
        filters.add(8, filterFactory.createGlowFilter());
        filters.add(9, filterFactory.createWarmFilter());
        filters.add(10, filterFactory.createVintageFilter());
        filters.add(11, filterFactory.createMoonlightFilter());
        filters.add(12, filterFactory.createCoolFilter());
        filters.add(13, filterFactory.createMaskFilter());
        filters.add(14, filterFactory.createRetroFilter());
        filters.add(15, filterFactory.createSunsetFilter());
        filters.add(16, filterFactory.createOceanFilter());
        filters.add(17, filterFactory.createForestFilter());
        filters.add(18, filterFactory.createAutumnFilter());
        filters.add(19, filterFactory.createWinterFilter());
        filters.add(20, filterFactory.createSpringFilter());
        filters.add(21, filterFactory.createFadedFilter());
        filters.add(22, filterFactory.createBlueToneFilter());
    }

    /**
     * Each overlay gets its own listener holding that overlay, so removal and selection callbacks
     * act on the exact view that raised them.
     */
    class ItemOperationListener implements EditableView.EditableViewListener {

        final EditableView editableView;

        ItemOperationListener(EditableView editableView) {
            this.editableView = editableView;
        }

        @Override
        public void onItemRemoved() {
            // Removed from both the list and the container so the two stay in step.
            items.remove(editableView);
            photoContainer.removeView(editableView);
        }

        @Override
        public void onItemSelected(EditableView editableView) {
            // Moves edit state from the current overlay to the one that was touched.
            selectedItem.setInEdit(false);
            selectedItem = editableView;
            selectedItem.setInEdit(true);
        }

        @Override
        public void onItemIndexRequested(EditableView editableView) {
            items.indexOf(editableView);
        }

    }

}
