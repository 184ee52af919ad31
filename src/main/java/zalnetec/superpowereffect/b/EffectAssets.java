package zalnetec.superpowereffect.b;

import zalnetec.superpowereffect.photo.editor.R;

/**
 * The pictures that the editor's grids offer; effects holds one thumbnail for each colour filter,
 * in the order that EditingActivity.loadFilters adds them.
 */
public class EffectAssets {
	/**
	 * Twenty-three entries, one per filter, at the same index. Index 0 leaves the photo unchanged
	 * and index 1 makes it grey, as the editor test checks.
	 */
	public static final int[] effects = { R.drawable.effect_0, R.drawable.effect_1, R.drawable.effect_2,
			R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6,
			R.drawable.effect_7, R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10,
			R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13, R.drawable.effect_14,
			R.drawable.effect_15, R.drawable.effect_16, R.drawable.effect_17, R.drawable.effect_18,
			R.drawable.effect_19, R.drawable.effect_20, R.drawable.effect_21, R.drawable.effect_22 };
	public static final int[] superPowerEffects = { R.drawable.power_1, R.drawable.power_2, R.drawable.power_3 };
	public static final int[] stickers = { R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3 };
}
