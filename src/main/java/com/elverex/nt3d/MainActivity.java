/*
 * Presents a launcher screen of thirteen buttons, each of which opens EffectActivity with a
 * different effect type. onCreate looks up every button by id and registers this activity as its
 * click listener. onClick maps the clicked view's id to one of EffectActivity's TYPE_ constants
 * and hands it to startEffectActivity, which packs it into the intent extras. The ids used in
 * onCreate and the cases in onClick must stay in step, or a button does nothing.
 */
package com.elverex.nt3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elverex.freetrip.R;
import com.elverex.nt3d.sample.EffectActivity;

public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_view_list_nav_layout);

		// Each lookup must find a Button in the inflated layout; a null result would make the
		// following setOnClickListener call throw, and a view of another type would fail the cast.
		Button btn = (Button) findViewById(R.string.abc_action_bar_home_subtitle_description_format);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_action_bar_up_description);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_action_menu_overflow_description);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_action_mode_done);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_activity_chooser_view_see_all);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_activitychooserview_choose_application);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_capital_off);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_capital_on);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_search_hint);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_searchview_description_clear);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_searchview_description_query);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_searchview_description_search);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.string.abc_searchview_description_submit);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids that match no case fall to the default branch and start nothing, so only views
		// registered in onCreate with a listed id have an effect.
		switch (v.getId()) {
		// The cases follow the registration order in onCreate, so the first button registered maps
		// to TYPE_DEFAULT (0) and the last to TYPE_MOTION (12).
		case R.string.abc_action_bar_home_subtitle_description_format:
			startEffectActivity(EffectActivity.TYPE_DEFAULT);
			break;
		case R.string.abc_action_bar_up_description:
			startEffectActivity(EffectActivity.TYPE_GRAY);
			break;
		case R.string.abc_action_menu_overflow_description:
			startEffectActivity(EffectActivity.TYPE_BOX_BLUR);
			break;
		case R.string.abc_action_mode_done:
			startEffectActivity(EffectActivity.TYPE_BLANK_WHITE);
			break;
		case R.string.abc_activity_chooser_view_see_all:
			startEffectActivity(EffectActivity.TYPE_NEGATIVE);
			break;
		case R.string.abc_activitychooserview_choose_application:
			startEffectActivity(EffectActivity.TYPE_RELIEF);
			break;
		case R.string.abc_capital_off:
			startEffectActivity(EffectActivity.TYPE_LIGHTING);
			break;
		case R.string.abc_capital_on:
			startEffectActivity(EffectActivity.TYPE_SEPIA);
			break;
		case R.string.abc_search_hint:
			startEffectActivity(EffectActivity.TYPE_NEON);
			break;
		case R.string.abc_searchview_description_clear:
			startEffectActivity(EffectActivity.TYPE_RIPPLE);
			break;
		case R.string.abc_searchview_description_query:
			startEffectActivity(EffectActivity.TYPE_FISH_EYE);
			break;
		case R.string.abc_searchview_description_search:
			startEffectActivity(EffectActivity.TYPE_MAGNIFIER);
			break;
		case R.string.abc_searchview_description_submit:
			startEffectActivity(EffectActivity.TYPE_MOTION);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the type as an int extra under EffectActivity.KEY_TYPE, the same key
	 * EffectActivity.onCreate reads back, with TYPE_DEFAULT used there when it is absent.
	 */
	private void startEffectActivity(int type) {
		Intent intent = new Intent(this, EffectActivity.class);
		Bundle bunlde = new Bundle();
		bunlde.putInt(EffectActivity.KEY_TYPE, type);
		intent.putExtras(bunlde);
		startActivity(intent);
	}

}
