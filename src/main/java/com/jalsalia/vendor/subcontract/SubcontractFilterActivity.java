/*
 * Lets the user pick a status and a sign model from two spinners and returns their positions to
 * the caller. Starting positions come from the "1" and "2" int extras, each spinner's listener
 * keeps its index field in step, and Finish sends both indices back with RESULT_OK under the same
 * keys. Reset sets both to 0 and asks SubcontractListActivity to reload if an instance exists,
 * without closing. Back, or lifting a touch in the uncovered left strip, ends the screen with
 * RESULT_CANCELED.
 */
package com.jalsalia.vendor.subcontract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;

public class SubcontractFilterActivity extends VCActivity implements View.OnClickListener {

    private Spinner statusSpinner;
    private Spinner signModelSpinner;

    /**
     * Position in the status spinner, read from and returned under the "1" key; signModelIndex
     * does the same under "2".
     */
    private int statusIndex;

    private int signModelIndex;

    private AdapterView.OnItemSelectedListener statusListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            statusIndex = position;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener signModelListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            signModelIndex = position;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Puts both indices and the INTENT_TAG_RESET flag on the result intent and finishes only when
     * the flag is false; the Finish button passes false.
     */
    private void finishWithResult(boolean toSuperIntent) {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        intent.putExtra("1", statusIndex);
        intent.putExtra("2", signModelIndex);

        intent.putExtra("INTENT_TAG_RESET", toSuperIntent);
        if (!toSuperIntent) {
            finish();
        }
    }

    private void readFilterArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to position 0, the first entry of each string array.
            statusIndex = intent.getIntExtra("1", 0);
            signModelIndex = intent.getIntExtra("2", 0);
        }
    }

    private void initViews() {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        statusSpinner = (Spinner) findViewById(R.id.filter_status_spinner);
        signModelSpinner = (Spinner) findViewById(R.id.filter_sign_model_spinner);
        Button reset = (Button) findViewById(R.id.button_reset);
        Button finish = (Button) findViewById(R.id.button_finish);

        String[] statusArrays = this.getResources().getStringArray(R.array.subcontract_status);
        String[] signModelArrays = this.getResources().getStringArray(R.array.subcontract_sign_model);

        ArrayAdapter<String> statusArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_checked_text, statusArrays);
        ArrayAdapter<String> signModelArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_checked_text, signModelArrays);

        statusArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        signModelArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        statusSpinner.setAdapter(statusArrayAdapter);
        signModelSpinner.setAdapter(signModelArrayAdapter);

        statusSpinner.setOnItemSelectedListener(statusListener);
        signModelSpinner.setOnItemSelectedListener(signModelListener);

        reset.setOnClickListener(this);
        finish.setOnClickListener(this);

        // Leave the left fifth of the screen uncovered; touching it closes the filter
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        // With integer division a 1080 px wide screen gets a 216 px left margin, the same cut-off
        // dispatchTouchEvent uses; the top margin keeps the panel below the title bar.
        lp.setMargins(AppContext.getScreenWidth() / 5, (int) getResources().getDimension(R.dimen.title_bar_height), 0, 0);
        setContentView(mainLayout, lp);

        applySelections();
    }

    private void applySelections() {
        statusSpinner.setSelection(statusIndex);
        signModelSpinner.setSelection(signModelIndex);
    }

    private Context hostContext;

    /**
     * Unlike Finish, this leaves the screen open and sets no result; the list reload runs only
     * when SubcontractListActivity.getInstance() returns non-null.
     */
    private void resetFilter() {
        statusIndex = 0;
        signModelIndex = 0;

        applySelections();
        if (SubcontractListActivity.getInstance() != null) {
            SubcontractListActivity.getInstance().reload();
        }
    }

    /**
     * Back is handled on key release, not press, and consumed; other keys go to the default
     * dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sees every touch before any child view: a release with x below screen width / 5 (216 on a
     * 1080 px screen) cancels, while presses and moves there and all touches further right are
     * dispatched normally.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() < AppContext.getScreenWidth() / 5) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reset:
                resetFilter();
                break;
            case R.id.button_finish:
                finishWithResult(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subcontract_filter);
        hostContext = this;
        // readFilterArgs runs before initViews so applySelections, called at the end of initViews,
        // moves the spinners to the passed-in positions.
        readFilterArgs();
        initViews();
    }
}
