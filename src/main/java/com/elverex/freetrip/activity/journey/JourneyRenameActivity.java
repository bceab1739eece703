/*
 * Edits a journey's name and returns it to the caller under KEY_JOURNEY_NAME with RESULT_OK. A
 * journey with a positive server id, while the user is logged in, is renamed by a POST to
 * /journey/update/name, and the local database record changes only after HTTP 200. Any other
 * journey is renamed in the local database by its UUID straight away. Leaving through the back
 * button asks for confirmation first. A text watcher keeps a "count/28" indicator.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.dialog.NTDialog;

/**
 * 编辑行程名称
 * 
 */
public class JourneyRenameActivity extends NTActivity implements View.OnClickListener, OnTaskFinishListener,
        TextWatcher {
    private static final String STAT_NAME = "编辑行程名称";
    public static final String KEY_JOURNEY_NAME = "keyJourneyName";
    public static final int REQ_JOURNEY_NAME = 1234;

    /**
     * Reaching this length only moves the cursor and shows a toast; the watcher itself does not
     * trim the text.
     */
    private static final int max_text_size = 28;
    /**
     * Tags this activity's request so the shared HTTP callbacks can tell it apart.
     */
    private static final Integer FLAG_RENAME_NAME = 289;
    /**
     * Empty defaults keep setText and length() working when the extras are absent.
     */
    private String mJourneyName = "";
    private String mJourneyUuid = "";
    /**
     * Stays 0 when no id is passed, which sends saving down the local-only branch.
     */
    private long mJourneyId;

    private TextView mTvNumberIndicator;
    private EditText mTvEditText;
    private String mEditName;
    private NTDialog mNTDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_journey);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("journeyUuid")) {
                mJourneyUuid = extras.getString("journeyUuid");
            }
            if (extras.containsKey("journeyId")) {
                mJourneyId =extras.getLong("journeyId");
            }
            if (extras.containsKey(KEY_JOURNEY_NAME)) {
                mJourneyName = extras.getString(KEY_JOURNEY_NAME);
            }
        }

        findViews();
    }

    private void findViews() {
        findViewById(R.id.activityReNameBack).setOnClickListener(this);
        findViewById(R.id.activityReNameSave).setOnClickListener(this);
        mTvNumberIndicator = (TextView) findViewById(R.id.activityReNameTextNumberIndicator);
        mTvEditText = (EditText) findViewById(R.id.activityReNameEditText);
        mTvEditText.addTextChangedListener(this);
        // Setting the text fires afterTextChanged, so the indicator shows the starting count; the
        // selection then puts the cursor at the end.
        mTvEditText.setText(mJourneyName);
        mTvEditText.setSelection(mJourneyName.length());
        mNTDialog = new NTDialog(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activityReNameBack:
            onClickBack();
            break;
        case R.id.activityReNameSave:
            handleSaveEvent();
            break;
        }
    }

    public void onClickBack() {
        final NTDialog alertDialog = new NTDialog(mContext, getResources().getString(R.string.dialog_rename_sure),
                getResources().getString(R.string.dialog_rename_cancel));
        alertDialog.setAlertDialogListener(new NTDialog.AlertDialogListener() {
            @Override
            public void onOK() {
                alertDialog.dismiss();
                // Leaving here never calls setResult, so the caller gets RESULT_CANCELED and no
                // name.
                onBackPressed();
            }

            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show(getResources().getString(R.string.dialog_rename_trip));
    }

    private void handleSaveEvent() {
        mEditName = mTvEditText.getText().toString();
        // Only null or zero-length input is rejected; whitespace-only names pass.
        if (TextUtils.isEmpty(mEditName)) {
            ToastUtils.toastDetails(mContext, "输入名字");
            return;
        }
        // Both a server id and a login are required for the network path; otherwise only the local
        // copy is renamed.
        if (mJourneyId > 0 && SPUtilsLoginStatus.isLogin()) {
            // 登录状态
            sendRequestToModifyJourneyName(mEditName);
        } else {
            // 未登录状态
            DBUserJourneyUtils.getInstance().renameByUUID(mJourneyUuid, mEditName);
            renameEventFinish();
        }
    }

    private void renameEventFinish() {
        Intent intent = new Intent();
        intent.putExtra(KEY_JOURNEY_NAME, mEditName);
        // Set before leaving so the caller receives the new name when this screen closes.
        setResult(RESULT_OK, intent);
        onBackPressed();

    }

    private void sendRequestToModifyJourneyName(String newJourneyName) {

        // The progress dialog stays up until one of the HTTP callbacks dismisses it.
        mNTDialog.setMessage("正在提交...");
        mNTDialog.show();
        mNTDialog.showBtn();

        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/journey/update/name",
                mContext, FLAG_RENAME_NAME);
        task.setOnTaskFinishListener(this);
        task.addParam("journeyId", mJourneyId);
        task.addParam("journeyName", newJourneyName);
        task.execute();
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {
        if ((Integer) flag == FLAG_RENAME_NAME) {
            mNTDialog.dismiss();
            // Only HTTP 200 counts as success; any other code toasts a failure and leaves the
            // local name and the screen as they were.
            if (httpCode == 200) {
                // 成功
                DBUserJourneyUtils.getInstance().renameByUUID(mJourneyUuid, mEditName);
                renameEventFinish();
            } else {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        if ((Integer) flag == FLAG_RENAME_NAME) {
            mNTDialog.dismiss();
            Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than the passed Editable; both hold the same text.
        Editable text = mTvEditText.getText();
        if (text != null) {
            int textLength = text.length();
            setIndicatorNumber(textLength);
            if (textLength >= max_text_size) {
                mTvEditText.setSelection(max_text_size);
                ToastUtils.toastDetails(mContext, "最大" + max_text_size + "个字符");
            }
        }
    }

    private void setIndicatorNumber(int textLength) {
        // For example, 12 characters show as "12/28".
        mTvNumberIndicator.setText(textLength + "/" + max_text_size);
    }
}
