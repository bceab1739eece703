/*
 * Base for the journey-building screens: it reads the MakeJourneyParams passed in the launching
 * intent. When a screen it started with CODE_REQ returns CODE_RESP, it returns CODE_RESP too and
 * calls onBack, so each screen in the chain closes in turn.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.os.Bundle;

import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.up.freetrip.domain.item.Line;

public abstract class NTActivityForMakeJourney extends NTActivity {
	
	public static final int CODE_REQ = 1000;
	public static final int CODE_RESP = 1001;
	public static final String KEY_MAKE_JOURNEY_PARAMS = "keyParams";
	
	protected MakeJourneyParams mMakeJourneyParams;
	/**
	 * Static, so one Line is shared by every screen in the flow; it must hold a Line before a
	 * subclass reads it in onCreate.
	 */
	protected static Line mLineParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle datas=getIntent().getExtras();
		// Without extras or this key, mMakeJourneyParams stays null.
		if(null!=datas&&datas.containsKey(KEY_MAKE_JOURNEY_PARAMS)) {
			mMakeJourneyParams= (MakeJourneyParams) datas.getSerializable(KEY_MAKE_JOURNEY_PARAMS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==CODE_REQ&&resultCode==CODE_RESP) {
			setResult(CODE_RESP);
			onBack();
		}
	}

}
