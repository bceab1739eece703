/*
 * Shows one image-processing effect on an EffectView, chosen by an int type passed in the
 * launching intent. onCreate finds the view and reads the type from the extras into mType.
 * onResume then decodes a drawable into an RGBA bitmap, builds the matching Effector for that
 * bitmap's size through getEffector, and gives the view the effector before the image.
 */
package com.elverex.nt3d.sample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.elverex.freetrip.R;
import com.elverex.nt3d.util.BitmapUtil;
import com.elverex.nt3d.view.effectview.BlankWhiteEffector;
import com.elverex.nt3d.view.effectview.BoxBlurEffector;
import com.elverex.nt3d.view.effectview.DefaultEffector;
import com.elverex.nt3d.view.effectview.EffectView;
import com.elverex.nt3d.view.effectview.Effector;
import com.elverex.nt3d.view.effectview.FishEyeEffector;
import com.elverex.nt3d.view.effectview.GrayEffector;
import com.elverex.nt3d.view.effectview.LightingEffector;
import com.elverex.nt3d.view.effectview.MagnifierEffector;
import com.elverex.nt3d.view.effectview.MotionEffector;
import com.elverex.nt3d.view.effectview.NegativeEffector;
import com.elverex.nt3d.view.effectview.NeonEffector;
import com.elverex.nt3d.view.effectview.ReliefEffector;
import com.elverex.nt3d.view.effectview.RippleEffector;
import com.elverex.nt3d.view.effectview.SepiaEffector;

public class EffectActivity extends Activity {
	/**
	 * Extras key for the effect type; the TYPE_ values below run from 0 to 12 and are what
	 * getEffector switches on.
	 */
	public static final String KEY_TYPE = "type";
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_GRAY = 1;
	public static final int TYPE_BOX_BLUR = 2;
	public static final int TYPE_BLANK_WHITE = 3;
	public static final int TYPE_NEGATIVE = 4;
	public static final int TYPE_RELIEF = 5;
	public static final int TYPE_LIGHTING = 6;
	public static final int TYPE_SEPIA = 7;
	public static final int TYPE_NEON = 8;
	public static final int TYPE_RIPPLE = 9;
	public static final int TYPE_FISH_EYE = 10;
	public static final int TYPE_MAGNIFIER = 11;
	public static final int TYPE_MOTION = 12;

	private EffectView mTextureView;
	private int mType = TYPE_DEFAULT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_title_item);
		
		mTextureView = (EffectView) findViewById(R.string.abc_action_bar_home_description_format);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing intent, missing extras or missing key all leave mType at TYPE_DEFAULT.
				mType = bundle.getInt(KEY_TYPE, TYPE_DEFAULT);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the bitmap is decoded and a new effector built each time the
		// activity returns to the foreground.
		Bitmap bmp = BitmapUtil.CreateBitmapFromResource(getResources(),
				R.drawable.abc_ab_share_pack_mtrl_alpha, 512,
				BitmapUtil.eColorFormat.eRGBA);
		// The effector takes the decoded bitmap's actual width and height, so it has to be created
		// after decoding.
		Effector effector = getEffector(mType, bmp.getWidth(), bmp.getHeight());
		mTextureView.setEffector(effector);
		mTextureView.setImage(bmp);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns null for any type outside 0 to 12, and that null is passed straight to setEffector.
	 */
	private Effector getEffector(int type, int width, int height) {
		Effector effector = null;
		switch (type) {
		case TYPE_DEFAULT:
			effector = new DefaultEffector();
			break;
		case TYPE_GRAY:
			effector = new GrayEffector();
			break;
		case TYPE_BOX_BLUR:
			effector = new BoxBlurEffector(20, width, height);
			break;
		case TYPE_BLANK_WHITE:
			effector = new BlankWhiteEffector();
			break;
		case TYPE_NEGATIVE:
			effector = new NegativeEffector();
			break;
		case TYPE_RELIEF:
			effector = new ReliefEffector(width, height);
			break;
		case TYPE_LIGHTING:
			// Positions are fractions of the bitmap size; for a 512 by 512 bitmap these arguments
			// become 153.6, 179.2 and 204.8.
			effector = new LightingEffector(0.8f, width * 0.3f, width * 0.35f,
					height * 0.4f, width, height);
			break;
		case TYPE_SEPIA:
			effector = new SepiaEffector();
			break;
		case TYPE_NEON:
			effector = new NeonEffector(width, height);
			break;
		case TYPE_RIPPLE:
			// For a 512 by 512 bitmap these come to 102.4, 204.8 and 230.4; the magnifier below
			// gets 102.4, 307.2 and 230.4.
			effector = new RippleEffector(25.0f, 8.0f, width * 0.2f,
					width * 0.4f, height * 0.45f, width, height);
			break;
		case TYPE_FISH_EYE:
			effector = new FishEyeEffector(0.005f, width, height);
			break;
		case TYPE_MAGNIFIER:
			effector = new MagnifierEffector(2.0f, width * 0.2f, width * 0.6f,
					height * 0.45f, width, height);
			break;
		case TYPE_MOTION:
			// angle of 25 degrees in radians
			effector = new MotionEffector(30, 0.43633232f, width, height);
			break;
		default:
			break;
		}

		return effector;
	}
}
