/*
 * Shows a drawable on a GLTextureView with no effect applied. onCreate finds the view, and each
 * onResume decodes the resource into a fresh RGBA bitmap and passes it to setImage.
 */
package com.elverex.nt3d.sample;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.elverex.freetrip.R;
import com.elverex.nt3d.util.BitmapUtil;
import com.elverex.nt3d.view.GLTextureView;

public class GLTextureActivity extends Activity {

	private GLTextureView mTextureView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_up_container);
		
		mTextureView = (GLTextureView) findViewById(R.string.abc_action_bar_home_description);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bitmap bmp = BitmapUtil.CreateBitmapFromResource(getResources(),
				R.drawable.abc_ab_share_pack_mtrl_alpha, 512,
				BitmapUtil.eColorFormat.eRGBA);
		mTextureView.setImage(bmp);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
