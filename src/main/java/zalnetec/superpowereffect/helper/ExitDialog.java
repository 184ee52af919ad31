/*
 * Builds an untitled exit dialog for the given activity. When promos are passed, their names fill
 * the list in the same order, so a tapped row's position picks the matching promo, and that
 * promo's package opens on the store page. Yes closes the dialog and finishes the activity, while
 * No only closes the dialog.
 */
package zalnetec.superpowereffect.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.adsdk.model.PromoApp;

import zalnetec.superpowereffect.photo.editor.R;

import java.util.ArrayList;

/**
 * Asks whether to exit, listing the promoted apps when there are any.
 */
public class ExitDialog extends Dialog {
	public ExitDialog(final Context context, final Activity activity, final ArrayList<PromoApp> promos) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exit);
		// With null promos the list gets no adapter and no click handler, so it stays empty.
		if (promos != null) {
			ArrayList<String> names = new ArrayList<String>();
			for (PromoApp promo : promos) {
				names.add(promo.getName());
			}
			ListView list = (ListView) findViewById(R.id.list_promos);
			list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String appId = promos.get(position).getPackageName();
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + appId)));
					} catch (android.content.ActivityNotFoundException anfe) {
						// When no app handles the market scheme, the same store page opens over
						// HTTP instead.
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
					}
				}
			});
		}
		findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				activity.finish();
			}
		});
		findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
