/*
 * A search box that, on Enter, hides the keyboard and looks up the typed address with a GET
 * request limited to the city of the first address known to UPLocationUtils. Results come back
 * through onHttpRequestSuccess, are parsed into Position objects and handed to the
 * SearchViewListener as a list; with no known city the listener gets null instead. A failed
 * request only shows a toast and never calls the listener. The listener must be set before Enter
 * is pressed, since it is called without a null check.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.up.freetrip.domain.metadata.Address;
import com.up.freetrip.domain.metadata.Position;

import java.util.List;

public class SearchView extends LinearLayout implements OnTaskFinishListener, View.OnKeyListener {
	private Context mContext;
	private EditText mSearchView;

	private List<Position> mPositions;
	private LinearLayout mLayout;
	
	private SearchViewListener mSearchViewListener;

	public interface SearchViewListener {
		void onSearchResult(List<Position> list);
	}

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	public void setSearchViewListener(SearchViewListener listener) {
		mSearchViewListener = listener;
	}

	private void initView() {
		// With attachToRoot true, inflate returns the root, so mLayout is this view itself, now
		// holding the inflated children.
		mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_search, this, true);
		mSearchView = (EditText) mLayout.findViewById(R.id.etSearch);
		mSearchView.setOnKeyListener(this);
	}
	
	public void setTextEditText(String text) {
		if (mSearchView != null) {
			mSearchView.setText(text);
		}
	}
	
	public String getText() {
		return mSearchView != null ? mSearchView.getText().toString() : "";
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			// Key-up and other non-down events for Enter are consumed without action, so one press
			// runs the search only once.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			LogUtils.Error("23, 66");
			Address address = UPLocationUtils.getInstance().getAddress(0);
			if (address == null || address.getCity() == null) {
				mSearchViewListener.onSearchResult(null);
			} else {
				sendRequest(address);
			}
			return true;
		}
		return false;
	}

	private void sendRequest(Address address) {
		// cityName limits the lookup to the located city, and to_address carries the current text
		// of the box.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/traffic/positions/google/geo/city/addr", mContext);
		task.setOnTaskFinishListener(this);
		task.addParam("cityName", address.getCity());
		task.addParam("to_address", mSearchView.getText().toString());
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
		// message is expected to be a JSON array of positions in string form; the parsed list is
		// kept in mPositions before it goes to the listener.
		String msg = (String) message;
		Position[] positions = JsonUtils.json2bean(msg, Position[].class);
		LogUtils.Info(msg, positions.toString());
		mPositions = ArrayUtil.getArrayList(positions);
		mSearchViewListener.onSearchResult(mPositions);
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		// 请求失败 提示用户
		Toast.makeText(mContext,R.string.no_data,Toast.LENGTH_LONG).show();
	}

}
