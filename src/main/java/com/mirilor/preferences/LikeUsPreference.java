/*
 * Preference that only opens a dialog of links and keeps no value of its own. When the dialog is
 * bound, eight views are looked up and each gets a click listener. The text and image of one pair
 * open the same URL through openWebURL, which hands it to the system as a view intent. The value
 * methods are kept for the preference contract, but they store or apply nothing.
 */
package com.mirilor.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilor.livewallpaper.reflections.hd.R;

public class LikeUsPreference extends DialogPreference {

	public LikeUsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Not persistent, so persistInt in saveValue writes nothing to shared preferences.
		setPersistent(false);

		setDialogTitle(R.string.social);
		setDialogLayoutResource(R.layout.likeus);

		// A null text removes the negative button, which leaves the close button as the dialog's
		// only button.
		setNegativeButtonText(null);
		setPositiveButtonText(R.string.button_close);
	}

	/**
	 * Each of these four URL fields is opened by both its text view and its image view.
	 */
	String FbUrl = "http://www.facebook.com/pages/ExampleStudio/000000000000000?ref=hl";
	String GpUrl = "https://plus.google.com/u/0/000000000000000000000/posts";
	String TwUrl = "https://twitter.com/ExampleStudio";
	String WwwUrl = "http://www.examplestudio.example";

	private ImageView fbImg, gpImg, twImg, wwwImg;
	private TextView fbText, gpText, twText, wwwText;

	@Override
	protected void onBindDialogView(View view) {

		// Views are rebound on every dialog open, so these fields always refer to the most recently
		// bound dialog.
		fbText = (TextView) view.findViewById(R.id.fbtextv);
		gpText = (TextView) view.findViewById(R.id.gptextv);
		twText = (TextView) view.findViewById(R.id.twtextv);
		wwwText = (TextView) view.findViewById(R.id.wwwtextv);
		fbImg = (ImageView) view.findViewById(R.id.fbimagev);
		gpImg = (ImageView) view.findViewById(R.id.gpimagev);
		twImg = (ImageView) view.findViewById(R.id.twimagev);
		wwwImg = (ImageView) view.findViewById(R.id.wwwimagev);
		// This must come after the lookups above, because it dereferences all eight view fields.
		SetCklickListeners();
		super.onBindDialogView(view);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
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
	 * No-op, so saveValue's only effect is the persistInt call.
	 */
	public void setValue(int value) {

	}

	public void saveValue(int value) {
		setValue(value);
		persistInt(value);
	}

	void SetCklickListeners() {

		fbText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(FbUrl);
			}
		});
		gpText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(GpUrl);
			}
		});
		twText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(TwUrl);
			}
		});

		wwwText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(WwwUrl);
			}
		});
		fbImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(FbUrl);
			}
		});

		gpImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(GpUrl);
			}
		});
		twImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(TwUrl);
			}
		});

		wwwImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openWebURL(WwwUrl);
			}
		});
	}

	/**
	 * Uri.parse does no validation. startActivity throws ActivityNotFoundException if no installed
	 * app can handle the view intent.
	 */
	public void openWebURL(String inURL) {
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));

		Context mContext = getContext();
		mContext.startActivity(browse);
	}
}
