/*
 * Persistent int preference that shows theme names beside preview images in a list. Binding the
 * dialog loads names and images, pairs them by index into RowData rows, and gives CustomAdapter1
 * the rows and the stored int. Tapping a row opens a confirmation AlertDialog. Apply stores that
 * row's item id and closes the whole preference dialog. Cancel only closes the confirmation.
 */
package com.mirilor.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirilor.extended.CustomAdapter1;
import com.mirilor.extended.RowData;
import com.mirilor.livewallpaper.reflections.hd.R;

import java.util.ArrayList;

public class ThemesList extends DialogPreference {

	private Context mcontext;
	private AlertDialog ald;
	private String[] themes;
	private int[] themesimages;
	private ArrayList<RowData> DataList;
	private CustomAdapter1 adapter;
	private RowData row;
	private ListView list;

	@Override
	protected View onCreateDialogView() {

		return super.onCreateDialogView();
	}

	public ThemesList(Context context, AttributeSet attrs) {
		super(context, attrs);

		mcontext = context;

		// Persistent, so persistInt in saveValue writes to shared preferences under this
		// preference's key.
		setPersistent(true);
		setDialogLayoutResource(R.layout.themes_list);

		setNegativeButtonText(mcontext.getString(R.string.button_close));

		// Only the close button is shown, and a theme is chosen only by tapping a row.
		setPositiveButtonText(null);

	}

	@Override
	protected void onBindDialogView(View view) {
		list = (ListView) view.findViewById(R.id.listView1);
		// Safe to run before setLists, because the listener reads themes only when a row is
		// clicked, and by then setLists has filled the array.
		setItemListener();
		setLists();

		// Stored theme index, or 0 when nothing has been saved yet. It is passed to CustomAdapter1
		// along with the rows.
		int dv = getPersistedInt(0);

		DataList = new ArrayList<RowData>();
		// The loop length comes from the string array, so it must have no more entries than
		// themesimages, which has 30, or themesimages[i] throws.
		int s = themes.length;
		for (int i = 0; i < s; i++) {
			row = new RowData(themes[i], themesimages[i]);
			DataList.add(row);
		}

		adapter = new CustomAdapter1(mcontext, dv, DataList);
		adapter.notifyDataSetChanged();
		list.setAdapter(adapter);
		super.onBindDialogView(view);
	}

	private void setLists() {

		themes = mcontext.getResources().getStringArray(R.array.themes_list);

		// Order matters: entry i is the preview for themes[i], and plain names alternate with
		// their bl-suffixed counterparts.
		themesimages = new int[] { R.drawable.pr_kaleido,
				R.drawable.pr_kaleidobl, R.drawable.pr_redlights,
				R.drawable.pr_redlightsbl, R.drawable.pr_purplelights,
				R.drawable.pr_purplelightsbl, R.drawable.pr_romvus,
				R.drawable.pr_romvusbl, R.drawable.pr_hexagons,
				R.drawable.pr_hexagonsbl, R.drawable.pr_tiles,
				R.drawable.pr_tilesbl, R.drawable.pr_metalref2,
				R.drawable.pr_metalref2bl, R.drawable.pr_blue_nebula,
				R.drawable.pr_blue_nebulabl, R.drawable.pr_purple_nebula,
				R.drawable.pr_purple_nebulabl, R.drawable.pr_steel,
				R.drawable.pr_steelbl, R.drawable.pr_ice, R.drawable.pr_icebl,
				R.drawable.pr_grass, R.drawable.pr_grassbl, R.drawable.pr_life,
				R.drawable.pr_lifebl, R.drawable.pr_stained_glass,
				R.drawable.pr_stained_glassbl, R.drawable.pr_sunset,
				R.drawable.pr_sunsetbl };

	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		// Reads the XML default as an int, or 0 if the attribute is absent.
		int defaultValue = typedArray.getInt(index, 0);
		return defaultValue;
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {

	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}

	/**
	 * Only updates the default value, and persistence happens in saveValue.
	 */
	public void setValue(int value) {
		setDefaultValue(value);
	}

	public void saveValue(int value) {
		setValue(value);
		persistInt(value);
	}

	public void setItemListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					final int position, long id) {

				// A new confirmation dialog is built on each tap, replacing the previous one held
				// in ald.
				ald = new AlertDialog.Builder(mcontext).create();
				ald.setTitle(mcontext.getResources().getString(
						R.string.title_apply));
				ald.setMessage(mcontext.getResources().getString(
						R.string.message_apply)
						+ " "
						+ themes[(int) parent.getItemIdAtPosition(position)]
						+ mcontext.getResources().getString(
								R.string.query_string));

				ald.setButton(mcontext.getResources().getString(R.string.button_apply),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Log.i("arg0", "" + parent.getItemIdAtPosition(position));

								setValue((int) parent.getItemIdAtPosition(position));
								// saveValue calls setValue again before persistInt, so setting the
								// default runs twice and the int is stored once.
								saveValue((int) parent.getItemIdAtPosition(position));

								// Dismisses the theme list dialog itself; the confirmation dialog
								// closes on its own button click.
								getDialog().dismiss();

							}

						});
				// Empty handler: Cancel closes only the confirmation and leaves the theme list
				// open with nothing saved.
				ald.setButton2(mcontext.getResources().getString(R.string.button_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				ald.show();

			}

		});
	}

}
