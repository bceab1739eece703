/*
 * Reuses the traffic info screen as a picker. It hides the complete button and relabels the select
 * button. When that button is tapped, it returns the position received in the intent with
 * RESULT_OK and finishes.
 */
package com.elverex.freetrip.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class TrafficInfoChoiceActivity extends TrafficInfoActivity {
	public final static String KEY_CLICK_POSITION = "keyPosition";

	protected int mClickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.trafficInfoComplete).setVisibility(View.INVISIBLE);
		TextView selectBtn = (TextView) findViewById(R.id.trafficDetailsSelectOtherBtn);
		selectBtn.setText(R.string.traffic_sure_replace);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle bundle = intent.getExtras();
		// Without the key, mClickPosition keeps its default of 0.
		if (bundle != null && bundle.containsKey(KEY_CLICK_POSITION)) {
			mClickPosition = bundle.getInt(KEY_CLICK_POSITION, 0);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Other ids fall through to the parent's handling.
		if (id == R.id.trafficDetailsSelectOtherBtn) {
			Intent intent = new Intent();
			intent.putExtra(KEY_CLICK_POSITION, mClickPosition);
			TrafficInfoChoiceActivity.this.setResult(RESULT_OK, intent);
			TrafficInfoChoiceActivity.this.finish();
		} else {
			super.onClick(view);
		}
	}

}
