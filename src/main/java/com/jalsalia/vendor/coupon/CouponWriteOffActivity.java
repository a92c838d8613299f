/*
 * Screen where the user enters or receives an electronic code, lists the coupons tied to it and
 * writes one of them off. Typed input passes through a text watcher that rejects bad characters.
 * queryCoupon then checks the length, and queryEcodeList sends request 25. The shared
 * requestCallback routes results by request code: it fills the list for request 25 and reports the
 * outcome of request 26, which a list item's click sends. A successful write-off re-queries with
 * the stored ecode, so ecode must hold the last queried code. An "ecode" intent extra pre-fills
 * the field and runs the query on creation.
 */
package com.jalsalia.vendor.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.coupon.model.Coupon;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.qrcode.zxing.activity.CaptureActivity;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.ClearEditText;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponWriteOffActivity extends VCActivity implements OnClickListener {
 
    private Context context;
    
    /**
     * Holds the code of the most recent list query, or the code from the intent before any query
     * runs. Item clicks send it together with the chosen item's SKU id.
     */
    private String ecode;
    private ClearEditText codeEditText;
    private ListView historyList;
    private CouponListAdapter adapter;
    private ArrayList<Coupon> coupons;
    
    private LoadingDialog loadingDialog;
    
    /**
     * Keeps the field within what isValidEcode accepts by deleting the last character whenever the
     * text fails the check. The deletion triggers this watcher again, so a 25-character paste is
     * cut one character per pass, with a toast each time, until it is 20 characters or fewer. Only
     * the final character is checked, so a bad character earlier in a pasted string stays.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeEditText.setClearIconVisible (s.length() > 0);
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // The empty case is skipped because isValidEcode reads the last character and would
            // throw on an empty string.
            if (str.length() > 0) {
                if (!isValidEcode (str)) {
                    Toast.makeText(context, R.string.coupon_electric_code_format_error, Toast.LENGTH_SHORT).show();
                    s.delete(str.length() - 1, str.length());
                }
            }
        }
    };
    
    private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the keyboard's search action runs the query. Returning false for any other
            // action lets the system handle it.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                queryCoupon ();
                handled = true;
            }
            return handled;
        }
    };
    
    private OnClickListener itemClickListener = new OnClickListener() {
            
        @Override
        public void onClick(View v) {
            // The row position is read from the clicked view's tag. getComment(position) supplies
            // the remark typed for that row, and verifyEcode sends it only when it is non-empty.
            int position = (Integer)v.getTag();
            if (adapter != null) {
                Coupon coupon = (Coupon)adapter.getItem(position);
                verifyEcode (coupon.getVendorSkuId(), ecode, adapter.getComment(position));
                
                // 埋点：核销订单
                TrackerUtils.trackPage("page_coupon_verify");
            }
        }
    };
    
    /**
     * One callback serves both requests and tells them apart by the code passed to
     * HttpRequestHelper: 25 is the list query and 26 is the write-off. Both paths hide the loading
     * dialog first. An empty body stops with a toast and leaves the list untouched.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        
        @Override
        public void onSuccess(int requestCode, String response) {
            hideLoading();
            
            if (StringUtils.isEmpty(response)) {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                
                return;
            }
            switch (requestCode) {
            case 25:
                handleEcodeListResponse (response);
                updateListVisibility ();
                break;
            case 26:
                handleVerifyResponse (response);
                break;
            default:
                break;
            }
        }
        
        @Override
        public void onError(int requestCode, String errorResponse) {
            hideLoading();
            Toast.makeText(context, errorResponse, Toast.LENGTH_LONG).show();
        }
        
    };
    
    /**
     * Sends the write-off request (code 26) for one SKU under the given code, identified by the
     * app id and the current user. The remark key is left out when the remark is empty.
     */
    private void verifyEcode (String skuId, String ecode, String remark) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sysId", getString(R.string.app_id_coupon));
        params.put("userId", AppContext.getUserId());
        params.put("userName", AppContext.getUserName());
        params.put("vendorSkuId", skuId);
        params.put("ecode", ecode);
        if (!StringUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        
        showLoading();
        HttpRequestHelper.getRequestWithContext(context,
                26,
                "/index.php?vip_c=voucherExchange&vip_a=verifyEcode",
                params, null, requestCallback);
    }
    
    /**
     * Sends the coupon list query (code 25) with the vendor and user identity. It records code in
     * ecode before sending, so later write-offs and the refresh after a successful write-off use
     * that code.
     */
    private void queryEcodeList (String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sysId", getString(R.string.app_id_coupon));
        params.put("vendorCode", AppContext.getVendorCode());
        params.put("vendorName", AppContext.getVendorName());
        params.put("userId", AppContext.getUserId());
        params.put("userName", AppContext.getUserName());
        params.put("ecode", code);
        this.ecode = code;
        
        showLoading();
        HttpRequestHelper.getRequestWithContext(context,
                25,
                "/index.php?vip_c=voucherExchange&vip_a=getEcodeList",
                params, null, requestCallback);
    }
    
    /**
     * Clears the old rows and any typed remarks before parsing, so an error or failed response
     * leaves an empty list that updateListVisibility then hides. On code "200" it appends the
     * parsed ecodeModelList. Otherwise it toasts the message, falling back to the code and then to
     * a generic empty-response text. A JSON parse failure is only logged, with no toast.
     */
    private void handleEcodeListResponse (String response) {
        if (coupons != null && coupons.size() > 0) {
            coupons.clear ();
        }
        if (adapter != null) {
            adapter.clearComments();
        }
        
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString turns a numeric 200 into "200", so a numeric or a string code both match.
            if (!jsonObject.isNull("code") && "200".equalsIgnoreCase(jsonObject.getString("code"))) {
                
                if (!jsonObject.isNull("ecodeModelList")) {
                    List<Coupon> data = JsonUtil2.parseList(jsonObject.getString("ecodeModelList"), Coupon.class);
                    coupons.addAll(data);
                    VendorLog.info("coupon_dev", "mHistoryData.size()..." + coupons.size());
                }
            } else {
                if (!jsonObject.isNull("message") && !StringUtils.isEmpty(jsonObject.getString("message"))) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                    Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * There are three outcomes. Code "200" toasts success and refreshes the list. A missing code
     * or "400" toasts the server message, falling back to the code and then to a generic text. Any
     * other code shows the fixed failure text.
     */
    private void handleVerifyResponse (String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("code") && "200".equalsIgnoreCase(jsonObject.getString("code"))) {
                Toast.makeText(context, R.string.coupon_write_off_success, Toast.LENGTH_LONG).show();
                // After a write-off, the list is re-queried from the stored code so
                // statuses refresh. This call skips queryCoupon's 12-character check.
                queryEcodeList(ecode);
            } else if (jsonObject.isNull("code") || "400".equalsIgnoreCase(jsonObject.getString("code"))) {
                if (!jsonObject.isNull("message") && !StringUtils.isEmpty(jsonObject.getString("message"))) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                    Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.coupon_write_off_fail, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Accepts a string of at most 20 characters whose last character is an ASCII letter or digit;
     * earlier characters are not examined. For example, "AB12" passes, "AB1-" fails on '-', and
     * any 21-character string fails. The input must be non-empty. WriteOffHistoryActivity.isValid
     * applies the same rules.
     */
    public static boolean isValidEcode (String ecode) {
        if (ecode.length() > 20) {
            return false;
        }
        char code = ecode.substring(ecode.length() - 1, ecode.length()).toCharArray()[0];
        // && binds tighter than ||, so this reads as three ranges: digits, upper case and lower
        // case.
        if (code >= '0'
            && code <= '9' || code >= 'A'
            && code <= 'Z' || code >= 'a'
            && code <= 'z') {

            return true;
        }
        return false;
    }
    
    /**
     * Only a non-empty extra replaces ecode, so without one ecode stays null and nothing is
     * queried on start.
     */
    private void loadIntentEcode () {
        if (getIntent() != null) {
            if (!StringUtils.isEmpty(getIntent().getStringExtra ("ecode"))) {
                ecode = getIntent().getStringExtra ("ecode");
            }
        }
    }
    
    private void initViews () {
        ImageView backView = (ImageView)findViewById(R.id.title_bar_back);
        TextView historyView = (TextView)findViewById(R.id.title_bar_history);
        ImageView scanView = (ImageView)findViewById(R.id.qr_scan_entry);
        Button queryBtn = (Button)findViewById(R.id.query);
        codeEditText = (ClearEditText)findViewById(R.id.electric_code_edittext);
        historyList = (ListView)findViewById(R.id.listview);
        
        codeEditText.addTextChangedListener(textWatcher);
        codeEditText.setOnEditorActionListener (editorActionListener);
        
        backView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
        
        // The adapter holds this same list, and the response handler clears and refills it in
        // place. Replacing the list with a new instance would disconnect it from the adapter.
        coupons = new ArrayList<Coupon>();
        adapter = new CouponListAdapter(context, coupons);
        historyList.setAdapter(adapter);
        adapter.setClickListener(itemClickListener);
        
        // A code from the intent is shown with the cursor at its end and queried at once. The
        // watcher is already attached, so setText runs it first.
        if (!StringUtils.isEmpty(ecode)) {
            codeEditText.setText(ecode);
            codeEditText.setSelection (ecode.length());

            queryCoupon ();
        }
    }
    
    /**
     * Queries only when the field holds at least 12 characters. With the watcher's cap of 20, a
     * queryable code is 12 to 20 characters long. Shorter input shows the format error toast and
     * sends nothing.
     */
    private void queryCoupon () {
        if (codeEditText != null 
                && codeEditText.getText().toString().length() >= 12) {
            queryEcodeList (codeEditText.getText().toString());
            
            // 埋点：查询订单
            TrackerUtils.trackPage("page_coupon_query");
        } else {
            Toast.makeText(context, R.string.coupon_electric_code_format_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no rows, the list is hidden and the adapter is not notified.
     */
    private void updateListVisibility () {
        if (coupons == null || coupons.size() < 1) {
            historyList.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.VISIBLE);
            
            adapter.notifyDataSetChanged();
        }
    }
    
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog (this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    
    /**
     * Dropping the reference after dismissing means each later showLoading creates a new dialog.
     */
    private void hideLoading () {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
    
    /**
     * Routes the clicks from the title bar and the query button. The history and scan entries only
     * start their activities and return no result here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back:
            finish();
            break;
        case R.id.title_bar_history:
            startActivity(new Intent(context, WriteOffHistoryActivity.class));
            break;
        case R.id.qr_scan_entry:
            startActivity(new Intent(context, CaptureActivity.class));
            break;
        case R.id.query:
            queryCoupon ();
            break;

        default:
            break;
        }
    }
    
    /**
     * The order matters. The window feature must be requested before setContentView. context must
     * be set before initViews builds the adapter with it. loadIntentEcode must run before
     * initViews, which queries a stored code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon_write_off);
        context = this;
        
        loadIntentEcode  ();
        initViews ();
        
        // 埋点：首页页面
        TrackerUtils.trackPage("page_coupon");
    }

}
