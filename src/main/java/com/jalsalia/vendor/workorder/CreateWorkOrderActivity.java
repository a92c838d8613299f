/*
 * Runs a form screen that collects a second-level category, a third-level category, an order
 * number, a buyer phone, a description and optional pictures, then submits them as one GET
 * request. Categories load at start; picking a second-level entry fetches its third-level
 * children, and picking a third-level entry fetches example text and per-category flags saying
 * whether order number and phone are required. All three network calls share one callback that
 * routes each response by its request code (46, 47 or 48). Selection indices, the required flags,
 * the last requested category pid, the picture list and the camera output file are fields shared
 * across these steps.
 */
package com.jalsalia.vendor.workorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.FileUtils;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.workorder.adapter.PictureAdapter;
import com.jalsalia.vendor.workorder.activity.SelectPicActivity;
import com.jalsalia.vendor.workorder.cache.UploadManager;
import com.jalsalia.vendor.workorder.model.Catagory;
import com.jalsalia.vendor.workorder.model.PictureItem;
import com.jalsalia.vendor.workorder.view.AttachmentGridView;
import com.jalsalia.vendor.workorder.view.SourcePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建问题单
 */
public class CreateWorkOrderActivity extends VCActivity implements View.OnClickListener, View.OnTouchListener,
        CatagorySpinnerAdapter.SelectListener, SourcePopupWindow.SourceListener {
    /**
     * Set to the activity itself in onCreate, and used for toasts, requests and adapters.
     */
    private Context context;

    private RelativeLayout secondCategoryLayout;

    private TextView secondCategoryText;

    private RelativeLayout thirdCategoryLayout;

    private TextView thirdCategoryText;

    private ArrayList<Catagory> secondCategories;

    private ArrayList<Catagory> thirdCategories;

    private CatagoryPopupWindow secondCategoryPopup;

    private CatagoryPopupWindow thirdCategoryPopup;

    private TextView secondCategoryError;

    private TextView thirdCategoryError;

    private TextView orderSnError;

    private TextView buyerMobileError;

    /**
     * Position in secondCategories of the chosen entry; -1 means nothing is chosen yet, which
     * validateAndSubmit rejects. thirdIndex below follows the same rule for thirdCategories.
     */
    private int secondIndex = -1;

    private int thirdIndex = -1;

    private TextView descError;

    private EditText orderSnInput;

    private TextView orderSnLabel;

    private TextView buyerMobileLabel;

    private EditText buyerMobileInput;

    private EditText problemDescInput;

    private LoadingDialog loadingDialog;

    private TextView descExample;

    /**
     * Pid of the most recent loadCategories call; handleCategoryResponse compares it with rootPid
     * to decide which list the response fills.
     */
    private String currentCategoryPid;

    /**
     * Requests made with this pid are treated as the second-level list; any other pid fills the
     * third-level list.
     */
    private final String rootPid = "A51";

    private final int secondLevelCode = 1;

    private final int thirdLevelCode = 2;

    private TextView selectPicText;

    /**
     * Pictures shown in the grid; replaced wholesale by the album picker result and appended to by
     * camera captures.
     */
    private ArrayList<PictureItem> selectedPictures;

    private PictureAdapter pictureAdapter;

    private AttachmentGridView uploadGridView;

    private SourcePopupWindow picturePopup;

    /**
     * Required flags for order number and buyer phone: the value "0" makes the field optional and
     * any other value makes it required. They change only when a selected third-level category
     * carries a verify config, so otherwise the previous values stay in force.
     */
    private String needOrderSn = "1";

    private String needMobile = "1";

    /**
     * Once the list holds this many pictures, showPicturePicker shows a tip instead of opening the
     * source picker.
     */
    private final int maxPictureCount = 10;

    /**
     * Request codes that onActivityResult uses to tell album results (1) from camera results (2).
     */
    private final int selectPicRequestCode = 1;

    private final int captureRequestCode = 2;

    /**
     * Output file of the current camera capture, kept so onActivityResult can check it exists and
     * add it after the camera returns.
     */
    private File captureFile;

    /**
     * Shared by every request in this screen; dismisses the loading dialog first, then dispatches
     * to the matching handler by request code.
     */
    RequestCallback requestCallback = new RequestCallback() {

        @Override
        public void onSuccess(int requestCode, String json) {
            VendorLog.info("sunny", json);
            dismissLoading();
            // A blank body gets a generic toast and reaches no handler.
            if (StringUtils.isEmpty(json)) {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                return;
            }

            // 46 comes from loadCategories, 47 from loadIssueDemo and 48 from validateAndSubmit;
            // any other code is ignored.
            switch (requestCode) {
                case 46:
                    handleCategoryResponse(json);
                    break;
                case 47:
                    handleIssueDemoResponse(json);
                    break;
                case 48:
                    handleSubmitResponse(json);
                    break;
                default:
                    break;
            }
        }

        // Network failures show the error text as given, without retry, and leave the form as it
        // was.
        @Override
        public void onError(int requestCode, String error) {
            VendorLog.info("sunny", "error..." + error);
            dismissLoading();
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds the views and starts the second-level category fetch at once, so the first dropdown
     * is usually filled before the user taps it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_work_order);
        context = this;
        bindViews();
        initLists();
        // The root pid is sent with level 2, so the response fills the second-level list.
        loadCategories(rootPid, thirdLevelCode);
        TrackerUtils.trackPage("page_problemorder_create");
    }

    private void initLists() {
        secondCategories = new ArrayList<Catagory>();
        thirdCategories = new ArrayList<Catagory>();
        selectedPictures = new ArrayList<PictureItem>();
    }

    private void bindViews() {
        TextView vendorName = (TextView) findViewById(R.id.vendor_name);
        TextView secondPre = (TextView) findViewById(R.id.second_pre);
        secondCategoryLayout = (RelativeLayout) findViewById(R.id.second_classification_layout);
        secondCategoryText = (TextView) findViewById(R.id.second_classification_text);
        secondCategoryError = (TextView) findViewById(R.id.sencond_classification_error);

        TextView thirdPre = (TextView) findViewById(R.id.third_pre);
        thirdCategoryLayout = (RelativeLayout) findViewById(R.id.third_classification_layout);
        thirdCategoryText = (TextView) findViewById(R.id.third_classification_text);
        thirdCategoryError = (TextView) findViewById(R.id.third_classification_error);

        orderSnLabel = (TextView) findViewById(R.id.order_sn_pre);
        orderSnInput = (EditText) findViewById(R.id.order_sn);
        orderSnError = (TextView) findViewById(R.id.order_sn_error);

        buyerMobileLabel = (TextView) findViewById(R.id.mobile_pre);
        buyerMobileInput = (EditText) findViewById(R.id.buyer_mobile);
        buyerMobileError = (TextView) findViewById(R.id.buyer_mobile_error);

        TextView descPre = (TextView) findViewById(R.id.desc_pre);
        problemDescInput = (EditText) findViewById(R.id.problem_desc);
        descError = (TextView) findViewById(R.id.desc_error);
        descExample = (TextView) findViewById(R.id.desc_example);

        Button submitButton = (Button) findViewById(R.id.create_submit);

        selectPicText = (TextView) findViewById(R.id.tv_select_pic);
        uploadGridView = (AttachmentGridView) findViewById(R.id.upload_grid_view);
        pictureAdapter = new PictureAdapter(this, selectedPictures);
        uploadGridView.setAdapter(pictureAdapter);

        // Each popup reports back through onSelected with its own level number, 1 for second-level
        // and 2 for third-level, which is how the shared listener tells them apart.
        CatagorySpinnerAdapter adapter1 = new CatagorySpinnerAdapter(context, secondCategories);
        secondCategoryPopup = new CatagoryPopupWindow(this);
        secondCategoryPopup.setAdapter(adapter1);
        secondCategoryPopup.setOnSelectListener(1, this);
        secondCategoryLayout.setOnClickListener(this);

        CatagorySpinnerAdapter adapter2 = new CatagorySpinnerAdapter(context, thirdCategories);
        thirdCategoryPopup = new CatagoryPopupWindow(this);
        thirdCategoryPopup.setAdapter(adapter2);
        thirdCategoryPopup.setOnSelectListener(2, this);
        thirdCategoryLayout.setOnClickListener(this);

        // The vendor line is only filled when a vendor name is present; otherwise the layout text
        // stays.
        if (StringUtils.isNotEmpty(AppContext.getVendorName())) {
            vendorName.setText(String.format(getString(R.string.workorder_create_vendor_name), AppContext.getVendorName()));
        }

        // Each required label gets a colored marker prefix parsed as HTML; updateRequiredLabels
        // later removes or restores it for order number and phone.
        secondPre.setText(
                Html.fromHtml("<font color='#ec008b'>" + getString(R.string.workorder_create_not_null_tag) + "</font>" + getString(R.string.workorder_create_second_calssification)));
        thirdPre.setText(Html.fromHtml("<font color='#ec008b'>" + getString(R.string.workorder_create_not_null_tag) + "</font>" + getString(R.string.workorder_create_third_classification)));

        orderSnLabel.setText(Html.fromHtml("<font color='#ec008b'>" + getString(R.string.workorder_create_not_null_tag) + "</font>" + getString(R.string.workorder_create_order_sn)));
        buyerMobileLabel.setText(
                Html.fromHtml("<font color='#ec008b'>" + getString(R.string.workorder_create_not_null_tag) + "</font>" + getString(R.string.workorder_create_buyer_mobile)));
        descPre.setText(
                Html.fromHtml("<font color='#ec008b'>" + getString(R.string.workorder_create_not_null_tag) + "</font>" + getString(R.string.workorder_create_problem_desc)));
        // Default example text, used again when the second-level choice changes.
        descExample
                .setText(String.format(getString(R.string.workorder_create_problem_example),
                        getString(R.string.workorder_create_problem_demo)));

        submitButton.setOnClickListener(this);
        orderSnInput.setOnTouchListener(this);
        buyerMobileInput.setOnTouchListener(this);
        problemDescInput.setOnTouchListener(this);
        selectPicText.setOnClickListener(this);
    }

    /**
     * Touching an input hides its error text and makes the cursor visible.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.order_sn:
                orderSnError.setVisibility(View.GONE);
                showCursor(orderSnInput);
                break;
            case R.id.buyer_mobile:
                buyerMobileError.setVisibility(View.GONE);
                showCursor(buyerMobileInput);
                break;
            case R.id.problem_desc:
                descError.setVisibility(View.GONE);
                showCursor(problemDescInput);
                // While the description box has text to scroll, the parent is asked not to
                // intercept the gesture so the box scrolls instead of the page; interception is
                // allowed again on ACTION_UP.
                if (canScrollText(problemDescInput)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the EditText's own handling, so focus, typing and
        // scrolling still work.
        return false;
    }

    /**
     * Compares raw screen coordinates against the view's on-screen rectangle, edges included, and
     * counts a hit only when the view is also clickable.
     */
    private boolean isViewHit(View view, int x, int y) { // 是否在这个view中
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return view.isClickable() && y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * Scroll range is the text layout height minus the visible content height; the text counts as
     * scrollable when that range is nonzero and the view is either scrolled down or not yet at the
     * bottom.
     */
    private boolean canScrollText(EditText etText) {
        int contentScrollY = etText.getScrollY();
        // Example: layout 600 px, view 300 px, paddings 20 and 20 give a visible height of 260 and
        // a range of 340; at scrollY 0, 0 < 339 holds, so it returns true.
        int scrollRange = etText.getLayout().getHeight() - (etText.getHeight() - etText.getCompoundPaddingTop() - etText.getCompoundPaddingBottom());
        return scrollRange != 0 && (contentScrollY > 0 || contentScrollY < scrollRange - 1);
    }

    /**
     * The first argument is sent as the parent id ("pid") together with the level number; the
     * response arrives in handleCategoryResponse under code 46.
     */
    private void loadCategories(String yoUrl, int level) {
        // Recorded before the request is sent, because the response itself does not say which
        // level it belongs to.
        currentCategoryPid = yoUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", yoUrl);
        params.put("level", String.valueOf(level));
        showLoading();
        HttpRequestHelper.getRequestWithContext(context, 46, "/index.php?vip_c=ticketLaunch&vip_a=getCategoryByPid", params, null, requestCallback);
    }

    /**
     * Reuses the current dialog if one exists and never shows it twice.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when it was not showing, so the next showLoading builds a fresh dialog.
        loadingDialog = null;
    }

    /**
     * Fetches the example text for a third-level category; the result replaces descExample in
     * handleIssueDemoResponse.
     */
    private void loadIssueDemo(String categoryId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("category3Id", categoryId);
        showLoading();
        HttpRequestHelper.getRequestWithContext(context, 47, "/index.php?vip_c=ticketLaunch&vip_a=getIssueDemo", params, null, requestCallback);
    }

    @SuppressWarnings("deprecation")
    private void showSecondPopup() {
        // With no second-level entries loaded, a tap retries the fetch instead of opening the
        // popup, and the user must tap again once data arrives.
        if (secondCategories.size() < 1) {
            loadCategories(rootPid, thirdLevelCode);
        } else {
            secondCategoryPopup.setWidth(secondCategoryLayout.getWidth());
            secondCategoryPopup.showAsDropDown(secondCategoryLayout);
        }
    }

    /**
     * An empty third-level list shows a hint in the error line, but the popup still opens, sized
     * to the row's width.
     */
    private void showThirdCategoryPopup() {
        if (thirdCategories.size() < 1) {
            thirdCategoryError.setText(R.string.workorder_create_third_without_send);
            thirdCategoryError.setVisibility(View.VISIBLE);
        }
        thirdCategoryPopup.setWidth(thirdCategoryLayout.getWidth());
        thirdCategoryPopup.showAsDropDown(thirdCategoryLayout);
    }

    /**
     * Reads the required flags from the selected third-level category's verify config, then
     * redraws the order number and phone labels with or without the required marker.
     */
    private void updateRequiredLabels() {
        if (thirdCategories != null && thirdCategories.get(thirdIndex) != null && thirdCategories.get(thirdIndex).getVerifyConfig() != null) {
            needOrderSn = thirdCategories.get(thirdIndex).getVerifyConfig().isNeedOrderSn();
            needMobile = thirdCategories.get(thirdIndex).getVerifyConfig().isNeedMobile();
        }
        // "0" shows the plain label; any other value adds the colored marker, matching the checks
        // in validateAndSubmit.
        if ("0".equals(needOrderSn)) {
            orderSnLabel.setText(getString(R.string.workorder_create_order_sn));
        } else {
            orderSnLabel.setText(
                    Html.fromHtml("<font color='#ec008b'>" + getString(R.string.workorder_create_not_null_tag) + "</font>" + getString(R.string.workorder_create_order_sn)));
        }
        if ("0".equals(needMobile)) {
            buyerMobileLabel.setText(getString(R.string.workorder_create_buyer_mobile));
        } else {
            buyerMobileLabel.setText(
                    Html.fromHtml("<font color='#ec008b'>" + getString(R.string.workorder_create_not_null_tag) + "</font>" + getString(R.string.workorder_create_buyer_mobile)));
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, so only one error line shows at
     * a time; requests submission only when every check passes.
     */
    private void validateAndSubmit() {
        String orderSn;
        String description;
        String buyerMobile;

        if (secondIndex == -1) {
            secondCategoryError.setText(R.string.workorder_create_empty_send_classification);
            secondCategoryError.setVisibility(View.VISIBLE);
            return;
        }
        if (thirdIndex == -1) {
            thirdCategoryError.setText(R.string.workorder_create_empty_third_classification);
            thirdCategoryError.setVisibility(View.VISIBLE);
            return;
        }
        orderSn = orderSnInput.getText().toString().trim();
        if (!"0".equals(needOrderSn)) {
            if (StringUtils.isEmpty(orderSn)) {
                orderSnError.setText(R.string.workorder_create_empty_order_sn);
                orderSnError.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Only checked when the order number is required; an optional order number may be any text
        // or empty.
        if (!"0".equals(needOrderSn) && !StringUtils.isNumeric(orderSn)) {
            orderSnError.setText(R.string.workorder_create_order_sn_not_number);
            orderSnError.setVisibility(View.VISIBLE);
            return;
        }
        buyerMobile = buyerMobileInput.getText().toString().trim();
        if (!"0".equals(needMobile)) {
            if (StringUtils.isEmpty(buyerMobile)) {
                buyerMobileError.setText(R.string.workorder_create_empty_buyer_mobile);
                buyerMobileError.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (!"0".equals(needMobile)) {
            if (!isValidPhone(buyerMobile)) {
                buyerMobileError.setText(R.string.workorder_create_wrong_number);
                buyerMobileError.setVisibility(View.VISIBLE);
                return;
            }
        }
        description = problemDescInput.getText().toString().trim();
        if (StringUtils.isEmpty(description)) {
            descError.setText(R.string.workorder_create_empty_desc);
            descError.setVisibility(View.VISIBLE);
            return;
        }
        // Length is counted after trimming, so 4 characters fail, and both 5 and 500 pass.
        if (description.length() < 5 || description.length() > 500) {
            descError.setText(R.string.workorder_create_error_desc_format);
            descError.setVisibility(View.VISIBLE);
            return;
        }

        // When a field is optional, its trimmed text is sent as typed, which may be an empty
        // string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderSn", orderSn);
        params.put("wdDesc", description);
        params.put("category2Id", secondCategories.get(secondIndex).getId());
        params.put("category3Id", thirdCategories.get(thirdIndex).getId());
        params.put("callbackPhone", buyerMobile);
        // Adds the results of picture uploads held by the shared UploadManager as a JSON string.
        params.put("uploadPhotos", UploadManager.getInstance().buildUploadResultJson());
        showLoading();
        HttpRequestHelper.getRequestWithContext(context, 48, "/index.php?vip_c=ticketLaunch&vip_a=add", params, null, requestCallback);
    }

    /**
     * Accepts exactly 11 digits beginning with 1; for example a 10-digit number or one starting
     * with 2 returns false. Any exception during matching is logged and yields false.
     */
    private boolean isValidPhone(String mobile1) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        try {
            p = Pattern.compile("^1\\d{10}$");
            m = p.matcher(mobile1);
            b = m.matches();
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        return b;
    }

    /**
     * Hides the soft keyboard for any touch event outside all three text inputs, judged by raw
     * screen coordinates through isViewHit.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isViewHit(orderSnInput, (int) ev.getRawX(), (int) ev.getRawY())
                && !isViewHit(buyerMobileInput, (int) ev.getRawX(), (int) ev.getRawY())
                && !isViewHit(problemDescInput, (int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fills either the second- or third-level list from the "data" array, depending on
     * currentCategoryPid; a missing "data" key throws JSONException, which is only logged.
     */
    private void handleCategoryResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Any code other than "1" is a failure; the toast prefers the "msg" text, then the
            // code itself, then a generic message. The two other response handlers use the same
            // chain.
            if (object.isNull("code") || !"1".equalsIgnoreCase(object.getString("code"))) {
                if (!object.isNull("msg") && !StringUtils.isEmpty(object.getString("msg"))) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!object.isNull("code") && !StringUtils.isEmpty(object.getString("code"))) {
                    Toast.makeText(context, object.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
                return;
            }
            VendorLog.info("sunny", object.getString("data"));
            if (StringUtils.isNotEmpty(object.getString("data"))) {
                // Each list is cleared before refilling, so a refreshed response replaces old
                // entries rather than adding to them; empty "data" leaves both lists untouched.
                if (currentCategoryPid.equalsIgnoreCase(rootPid)) {
                    secondCategories.clear();
                    secondCategories.addAll(JsonUtil2.parseList(object.getString("data"), Catagory.class));
                    secondCategoryPopup.setCatagories(secondCategories);
                    VendorLog.info("Sunny", "mSecondCatagories.size()..." + secondCategories.size());
                } else {
                    thirdCategories.clear();
                    thirdCategories.addAll(JsonUtil2.parseList(object.getString("data"), Catagory.class));
                    thirdCategoryPopup.setCatagories(thirdCategories);
                    VendorLog.info("Sunny", "mThirdCatagories.size()..." + thirdCategories.size());
                }
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Builds the example hint from the "data" array for the chosen third-level category; empty
     * data or empty joined text keeps the current hint.
     */
    private void handleIssueDemoResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull("code") || !"1".equalsIgnoreCase(object.getString("code"))) {
                if (!object.isNull("msg") && !StringUtils.isEmpty(object.getString("msg"))) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!object.isNull("code") && !StringUtils.isEmpty(object.getString("code"))) {
                    Toast.makeText(context, object.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
                return;
            }
            if (StringUtils.isNotEmpty(object.getString("data"))) {
                JSONArray arrary = new JSONArray(object.getString("data"));
                String contents = "";
                for (int i = 0; i < arrary.length(); i++) {
                    // Elements are joined with no separator, so ["ab", "cd"] becomes "abcd".
                    contents += arrary.get(i).toString();
                }
                if (StringUtils.isNotEmpty(contents)) {
                    descExample.setText(String.format(getString(R.string.workorder_create_problem_example), contents));
                }
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * On code "1" it shows a success toast and closes the screen with RESULT_OK; failures keep the
     * form open with a toast.
     */
    private void handleSubmitResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull("code") || !"1".equalsIgnoreCase(object.getString("code"))) {
                if (!object.isNull("msg") && !StringUtils.isEmpty(object.getString("msg"))) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!object.isNull("code") && !StringUtils.isEmpty(object.getString("code"))) {
                    Toast.makeText(context, object.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
                return;
            }
            Toast.makeText(context, R.string.workorder_create_success, Toast.LENGTH_LONG).show();
            finishWithResult(Activity.RESULT_OK);
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Pending uploads are cancelled before finishing, as they are in onHide and onBackPressed.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        UploadManager.getInstance().cancelAll();
        finish();
    }

    /**
     * Cancels pending uploads before the base class handles hiding.
     */
    @Override
    public void onHide() {
        UploadManager.getInstance().cancelAll();
        super.onHide();
    }

    /**
     * Level 1 is the second-level popup and level 2 the third-level popup; picking the entry that
     * is already selected does nothing.
     */
    @Override
    public void onSelected(int level, int position) {
        switch (level) {
            case 1:
                if (position != secondIndex) {
                    secondIndex = position;
                    secondCategoryText.setText(secondCategories.get(position).getName());
                    // Requests the children of the chosen entry at level 3; since this pid differs
                    // from rootPid, the response fills the third-level list.
                    loadCategories(secondCategories.get(position).getId(), 3); // 3
                    // 表示第三级
                    secondCategoryError.setVisibility(View.GONE);
                    thirdCategoryError.setVisibility(View.GONE);
                    // A new second-level choice drops the third-level choice, resets its text and
                    // color, and restores the default example hint, so the user must choose a
                    // third-level entry again.
                    thirdIndex = -1;
                    thirdCategoryText.setText(R.string.workorder_create_third_without_send);
                    thirdCategoryText.setTextColor(getResources().getColor(R.color.common_color_general_3));
                    descExample.setText(String.format(getString(R.string.workorder_create_problem_example), getString(R.string.workorder_create_problem_demo)));
                }
                break;
            case 2:
                // Choosing a third-level entry fetches its example text and updates the required
                // labels from its verify config.
                if (position != thirdIndex) {
                    thirdIndex = position;
                    thirdCategoryText.setText(thirdCategories.get(position).getName());
                    thirdCategoryText.setTextColor(getResources().getColor(R.color.common_color_general_1));
                    loadIssueDemo(thirdCategories.get(position).getId());
                    updateRequiredLabels();
                    thirdCategoryError.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Camera and album each start their activity before the popup is dismissed; cancel only
     * dismisses it.
     */
    @Override
    public void onSourceSelected(int id) {
        switch (id) {
            case R.id.tv_cam:
                openCamera();
                picturePopup.dismiss();
                break;
            case R.id.tv_album:
                openAlbum();
                picturePopup.dismiss();
                break;
            case R.id.tv_cancel:
                picturePopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Pending uploads are cancelled before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        UploadManager.getInstance().cancelAll();
        super.onBackPressed();
    }

    /**
     * Both branches return early without touching the grid when nothing came back; otherwise the
     * grid is refreshed from selectedPictures at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case selectPicRequestCode:
                if (data != null) {
                    if (selectedPictures != null)
                        selectedPictures.clear();
                    // The album result replaces the whole list, since the picker was launched with
                    // the current list and returns the full new selection.
                    selectedPictures = data.getParcelableArrayListExtra("selectedPicList");
                } else {
                    return;
                }
                break;
            case captureRequestCode:
                // Any result other than RESULT_CANCELED counts as success; the file is added only
                // if it exists on disk.
                if (resultCode != Activity.RESULT_CANCELED) {
                    notifyMediaScanner();
                    if (captureFile != null && captureFile.exists()) {
                        PictureItem item = PictureItem.fromFile(captureFile);
                        selectedPictures.add(item);
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // Given the current list object, because an album result may have replaced it with a new
        // instance.
        pictureAdapter.setItems(selectedPictures);
    }

    /**
     * Saves the photo under a "captured" folder named after the package on external storage,
     * creating the folder on demand, and keeps the file in captureFile for onActivityResult.
     */
    private void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Named by the current time in milliseconds, so captures taken at different moments get
        // distinct names.
        String picFileName = String.valueOf(new Date().getTime()) + ".jpg";
        File rootDir = new File(Environment.getExternalStorageDirectory(), getPackageName() + File.separator + "captured");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        captureFile = new File(rootDir, picFileName);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCaptureUri(this, captureFile));
        startActivityForResult(openCameraIntent, captureRequestCode);
    }

    /**
     * From KitKat on, only the captured file is scanned; older versions broadcast
     * ACTION_MEDIA_MOUNTED for the whole external storage root.
     */
    private void notifyMediaScanner() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(captureFile));
        } else {
            intent.setAction(Intent.ACTION_MEDIA_MOUNTED);
            intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        }
        sendBroadcast(intent);
    }

    /**
     * Passes the current selection to the picker so it can start with those pictures checked.
     */
    private void openAlbum() {
        Intent selAlbumIntent = new Intent(CreateWorkOrderActivity.this, SelectPicActivity.class);
        selAlbumIntent.putParcelableArrayListExtra("selectedPics", selectedPictures);
        startActivityCompat(selAlbumIntent, selectPicRequestCode);
    }

    /**
     * From Jelly Bean on, uses the overload that takes an options Bundle, passing null; older
     * versions use the two-argument form.
     */
    private void startActivityCompat(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, requestCode, null);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Refuses at maxPictureCount pictures; otherwise builds the source popup once, reuses it, and
     * dims the window to 0.5 alpha while it shows.
     */
    private void showPicturePicker() {
        if (selectedPictures != null && selectedPictures.size() >= maxPictureCount) {
            ToastUtils.showToast(String.format(getString(R.string.select_pic_tip), String.valueOf(maxPictureCount)));
            return;
        }
        if (picturePopup == null) {
            picturePopup = new SourcePopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Reset on each show; restores full alpha when the popup closes by any path.
        picturePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                picturePopup.setBackgroundAlpha(1f);
            }
        });
        picturePopup.showAtLocation(CreateWorkOrderActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        picturePopup.setBackgroundAlpha(0.5f);
    }

    /**
     * Only acts on Jelly Bean and later, and only when the cursor is hidden.
     */
    @SuppressLint("NewApi")
    private void showCursor(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !editText.isCursorVisible()) {
            editText.setCursorVisible(true);
        }
    }

    /**
     * Submit and add-picture taps are tracked before their action runs; the category rows open
     * their dropdowns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_classification_layout:// 二级分类按钮
                showSecondPopup();
                break;
            case R.id.third_classification_layout: // 三级分类按钮
                showThirdCategoryPopup();
                break;
            case R.id.create_submit: // 提交按钮
                TrackerUtils.trackActivity("active_mgorder_submit");
                validateAndSubmit();
                break;
            case R.id.tv_select_pic: // 添加凭证
                TrackerUtils.trackActivity("active_mgorder_upload1");
                showPicturePicker();
                break;
            default:
                break;
        }
    }
}
