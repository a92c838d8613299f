/*
 * Shows one work order and lets the vendor answer it. onCreate reads the order number from the
 * launching intent, requests the detail, and routes every response through apiCallback by request
 * code. The first element of the returned data array becomes workOrder, and fillViews renders it.
 * replyType then selects one of three modes: no reply, a plain reply with a submit button, or a
 * pass/reject verdict. Replies must be 5 to 500 characters and are sent with the upload manager's
 * attachment JSON; a successful reply reloads the detail. A bound DownloadService feeds the three
 * attachment sections, whose progress arrives by broadcast. Pictures come from the camera or a
 * picker and are held in one list shared with the grid adapter.
 */
package com.jalsalia.vendor.workorder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.CacheCleaner;
import com.jalsalia.vendor.utils.FileUtils;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.DetailPageItemView;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.workorder.adapter.PictureAdapter;
import com.jalsalia.vendor.workorder.activity.SelectPicActivity;
import com.jalsalia.vendor.workorder.cache.UploadManager;
import com.jalsalia.vendor.workorder.fragment.SelectTemplateFragment;
import com.jalsalia.vendor.workorder.model.Attachment;
import com.jalsalia.vendor.workorder.model.PictureItem;
import com.jalsalia.vendor.workorder.model.Prompt;
import com.jalsalia.vendor.workorder.model.Step;
import com.jalsalia.vendor.workorder.model.WorkOrder;
import com.jalsalia.vendor.workorder.service.DownloadService;
import com.jalsalia.vendor.workorder.view.AttachmentGridView;
import com.jalsalia.vendor.workorder.view.AttachmentView;
import com.jalsalia.vendor.workorder.view.SourcePopupWindow;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderDetailActivity extends VCActivity  implements View.OnClickListener, View.OnTouchListener, SourcePopupWindow.SourceListener{
    
    /**
     * Null until parseWorkOrder gets a successful response. fillViews returns early while it is
     * null, but the template request, both submit paths and renderSteps dereference it directly.
     */
    private WorkOrder workOrder;
    /**
     * Sent under the key "wdNo" by the detail request and under "wd_no" by the mark-as-read
     * request.
     */
    private String workOrderNo;
    /**
     * showPicPopup opens the source chooser only while fewer than this many pictures are held.
     */
    private final int maxPicCount = 10;
    /**
     * selectPicRequest and cameraRequest are the request codes that onActivityResult switches on,
     * so each value must stay distinct.
     */
    private final int selectPicRequest = 1;
    private final int cameraRequest = 2;
    
    /**
     * Created lazily on the first showPicPopup call and reused afterwards.
     */
    private SourcePopupWindow selectPicPopup ;
    /**
     * The same list object is handed to pictureAdapter in bindViews. A picker result replaces it,
     * and a camera shot appends to it.
     */
    private ArrayList<PictureItem> pictures;
    private PictureAdapter pictureAdapter;
    
    /**
     * Set by capturePhoto before the camera starts. onActivityResult and notifyMediaScanner read
     * it once the shot returns.
     */
    private File captureFile;
    
    private TextView announcement;
    
    private LinearLayout stepListLayout;
    
    private Button passButton, rejectButton;
    private LinearLayout verifyBlock;
    
    private DetailPageItemView orderSn, orderStatus, deliverTime, payType, money, carrier, transportNo, buyer, buyerMobile, buyerAddr;
    
    private DetailPageItemView wdNoView, visStatus, cooperationType;
    private DetailPageItemView category1, category2, category3 ;
    
    private TextView selectPicText, replyTemplate, replyTemplatePre;

    private AttachmentGridView uploadGridView;

    private Context context;
    private EditText dealContentEdit;
    private Button submitButton;
    private TextView errorHint;
    
    private DetailPageItemView wdDesc, extTime;
    
    private AttachmentView orderAttachment, cscAttachment, stepAttachment;
    private RelativeLayout dealContentLayout;
    
    private LoadingDialog loadingDialog;
    /**
     * Assigned and cleared only by downloadConnection. It stays null until the asynchronous bind
     * connects and again after a disconnect.
     */
    private DownloadService downloadService;
    
    /**
     * Binding connection that stores the service's own instance, taken from its binder, so other
     * methods can cancel downloads or pass the service to the attachment views.
     */
    private ServiceConnection downloadConnection = new ServiceConnection() {
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((DownloadService.DownloadBinder) service).getService();
        }
    };
    
    /**
     * Shared callback for every request this screen issues. It hides the loading dialog first,
     * then dispatches on the code the request was sent with: 44 is the detail, 45 is a reply or
     * verdict, 54 is the template list. Any other code is ignored.
     */
    RequestCallback apiCallback = new RequestCallback() {
        
        @Override
        public void onSuccess(int requestCode, String response) {
            VendorLog.info("Alex", "response..."+response);
            hideLoading();
            if(StringUtils.isEmpty(response)){
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            } else {
                // Example: the detail request was sent with code 44, so its body goes to
                // parseWorkOrder and then fillViews. fillViews does nothing if parsing left
                // workOrder null.
                switch (requestCode) {
                    case 44:
                        parseWorkOrder(response);
                        fillViews();
                        break;
                    case 45:
                        handleDealResponse(response);
                        break;
                    case 54:
                        handleTemplateResponse(response);
                        break;
    
                    default:
                        break;
                }
            }
        }
        
        @Override
        public void onError(int requestCode, String msg) {
            // The error text itself becomes the toast, so whatever HttpRequestHelper passes as msg
            // is shown to the user as is.
            VendorLog.info("Alex", "error..."+msg);
            hideLoading();
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    };
    
    /**
     * The order of steps matters. context must be set before any callback shows a toast.
     * readIntentData must create the pictures list before bindViews builds the adapter on it.
     * workOrderNo must be read before the detail request uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_detail);
        context = this;
        readIntentData();
        bindViews();
        loadWorkOrderDetail();
        markAsRead();
        TrackerUtils.trackPage("page_problemorder_detail");
        CacheCleaner.clearWorkOrderCache();
        // Binding is asynchronous, so downloadService can still be null when the first detail
        // response reaches fillViews.
        bindService(new Intent(this, DownloadService.class), downloadConnection, BIND_AUTO_CREATE);
        
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter("com.jalsalia.vendor.download_msg");
        registerReceiver(downloadReceiver, filter);
    }
    
    @Override
    protected void onDestroy() {
        // Tears down in the reverse order of onCreate, before the superclass finishes destruction.
        unregisterReceiver(downloadReceiver);
        unbindService(downloadConnection);
        super.onDestroy();
    }

    /**
     * Routes download progress to an attachment section by the "type" extra. The numbers 1, 2 and
     * 3 match the section ids that fillViews passes to setData.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which falls to the default branch, so the item is offered
            // to all three sections.
            int type = intent.getIntExtra("type", -1);
            Attachment item = intent.getParcelableExtra("attachment");
            // The catch also absorbs failures after clearAttachmentViews has nulled the section
            // fields, in which case updateProgress would be called on null.
            try { 
                switch (type) {
                case 1:
                    orderAttachment.updateProgress(item);
                    break;
                case 2:
                    cscAttachment.updateProgress(item);
                    break;
                case 3:
                    stepAttachment.updateProgress(item);
                    break;
                default:
                    orderAttachment.updateProgress(item);
                    cscAttachment.updateProgress(item);
                    stepAttachment.updateProgress(item);
                    break;
                }
            } catch (Exception e) {
                VendorLog.logException("vendor", e);
            }
        }
    };
    
    /**
     * Rebuilds the step list from scratch on every fillViews call. Clearing first keeps a reload
     * after a reply from duplicating rows. Each step inflates one row, filled from its getters.
     */
    private void renderSteps() {
       
        stepListLayout.removeAllViews();
        ArrayList<Step> stepList = workOrder.getStepList();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int length = stepList.size();
        for(int index = 0; index < length; index++) {
            Step step = stepList.get(index);
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied until addView gives it the container's defaults.
            View itemView = inflater.inflate(R.layout.workorder_detail_step_list_item_layout, null, false);
            TextView fixStepTV = (TextView) itemView.findViewById(R.id.fix_step);
            TextView appointUserTV = (TextView) itemView.findViewById(R.id.appoint_user);
            TextView appointUserNameTV = (TextView) itemView.findViewById(R.id.appoint_user_name);
            TextView fixDescTV = (TextView) itemView.findViewById(R.id.fix_desc);
            TextView appointTimeTV = (TextView) itemView.findViewById(R.id.appoint_time);
            TextView appointExtTimeTV = (TextView) itemView.findViewById(R.id.appoint_ext_time);
            TextView fixUserTV = (TextView) itemView.findViewById(R.id.fix_user);
            fixStepTV.setText(step.getFixStep());
            appointUserTV.setText(step.getAppointUser());
            // The fix description is rendered as HTML, so markup in it is shown formatted rather
            // than as raw tags.
            fixDescTV.setText(Html.fromHtml(step.getFixDesc()));
            appointUserNameTV.setText(step.getActualAppointUser());
            // The appointment time arrives as a string of epoch milliseconds and is parsed here.
            // The last extension time is already a long.
            long apTime = Long.parseLong(step.getAppointTime());
            String apString = formatTime(apTime);
            String apString2 = formatTime(step.getLastExtTime());
            appointTimeTV.setText(apString != null ? apString : "");
            appointExtTimeTV.setText(apString2 != null ? apString2 : "");
            fixUserTV.setText(step.getFixUser());
            stepListLayout.addView(itemView);
        }
        
    }

    /**
     * Returns the epoch milliseconds of "1970-01-01 08:00:00" read in the device's default time
     * zone. In a UTC+8 zone this is 0; in UTC it is 28,800,000. If parsing fails, it returns 0.
     */
    private long getEpochOffset() {
        long baseTimeOfffset = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            baseTimeOfffset = sdf.parse("1970-01-01 08:00:00").getTime();
        } catch (ParseException e) {
            VendorLog.logException("vendor", e);
        }
        return baseTimeOfffset;
    }
    
    /**
     * Does nothing while the service is not connected.
     */
    private void cancelDownloads(){
        if(downloadService != null) {
            downloadService.cancelAll();
        }
    }

    /**
     * A null list counts as having room. At or above maxPicCount, only a toast is shown.
     */
    private void showPicPopup() {
        if (pictures == null || pictures.size() < maxPicCount) {
            if (selectPicPopup == null) {
                selectPicPopup = new SourcePopupWindow(WorkOrderDetailActivity.this,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The listener is set again on each call; dismissing restores full window alpha after
            // the 0.5 dim applied below.
            selectPicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // 关闭弹出窗口的时候设置alpha为1
                    selectPicPopup.setBackgroundAlpha(1.0f);
                }
            });
            selectPicPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            selectPicPopup.setBackgroundAlpha(0.5f);
        } else {
            ToastUtils
                    .showToast(String.format(getString(R.string.select_pic_tip), String.valueOf(10)));
        }
    }
   
    /**
     * Validation for a plain reply. Empty text gets the empty hint, and a length outside 5 to 500
     * inclusive gets the range hint. For example, "done" (4 characters) is rejected and "fixed"
     * (5) is sent.
     */
    private void submitReply(){
        String content = dealContentEdit.getText().toString();
        if(StringUtils.isEmpty(content)){
            errorHint.setText(R.string.deal_content_empty_hint);
            errorHint.setVisibility(View.VISIBLE);
        } else if (content.length() < 5 || content.length() > 500) {
            errorHint.setText(R.string.workorder_detail_pp_deal_content_hint);
            errorHint.setVisibility(View.VISIBLE);
        } else {
            errorHint.setVisibility(View.GONE);
            submitDealContent(content);
        }
    }
    
    /**
     * Sends the three category ids of the loaded order, so it requires workOrder to be non-null.
     * The reply comes back under code 54 to handleTemplateResponse.
     */
    private void requestReplyTemplates(){
        Map<String, String> param = new HashMap<String, String>();
        param.put("category1Id", workOrder.getCategory1Id());
        param.put("category2Id", workOrder.getCategory2Id());
        param.put("category3Id", workOrder.getCategory3Id());
        showLoading();
        HttpRequestHelper.request(this, 54, "/index.php?vip_c=ticket&vip_a=getProblemRplyModelApp", param, null, apiCallback);
    }
    
    /**
     * Keeps a single dialog: one is created if none exists, and it is shown only if not already
     * visible, so overlapping requests do not stack dialogs.
     */
    private void showLoading(){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, 0, true);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @SuppressWarnings("deprecation")
    private void hideLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
    
    /**
     * On API 19 and above, only the captured file is scanned. Older versions instead broadcast a
     * mount event for the whole external storage root.
     */
    private void notifyMediaScanner() {
        Intent scanIntent = new Intent();
        if (Build.VERSION.SDK_INT >= 19) {
            scanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(captureFile));
        } else {
            scanIntent.setAction(Intent.ACTION_MEDIA_MOUNTED);
            scanIntent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        }
        sendBroadcast(scanIntent);
    }
    
    /**
     * Writes to a file named after the current millisecond time, with a .jpg suffix, under the
     * package-named "captured" folder on external storage. The folder is created on first use, and
     * the output URI comes from FileUtils.getCaptureUri.
     */
    private void capturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = new Date().getTime() + ".jpg";
        File photoDir = new File(Environment.getExternalStorageDirectory(), getPackageName() + File.separator
                + "captured");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        captureFile = new File(photoDir, fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCaptureUri(this, captureFile));
        startActivityForResult(intent, cameraRequest);
    }
    
    /**
     * Passes the current selection to the picker so it can start from it. The returned list
     * replaces pictures in onActivityResult.
     */
    private void pickPictures() {
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putParcelableArrayListExtra("selectedPics", pictures);
        startActivityCompat(intent, selectPicRequest);
    }
    
    /**
     * Times at or below getEpochOffset produce an empty string; later times are formatted with the
     * device's default zone. It never returns null.
     */
    private String formatTime(long time) {
        String result = null;
        if (time > getEpochOffset()) {
            Date date = new Date(time);
            result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } else {
            result = "";
        }
        return result;
    }
    
    @SuppressWarnings("deprecation")
    private void startActivityCompat(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= 16) {
            startActivityForResult(intent, requestCode, null);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * Success means a non-null "code" equal to "1", ignoring case. "data" is then read as a string
     * holding a JSON array, and its first element is deserialized into workOrder. On failure, the
     * message is shown if present, else the code, else a generic empty-response text.
     */
    private void parseWorkOrder(String res) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(res);
            if (!jsonObject.isNull("code") && "1".equalsIgnoreCase(jsonObject.getString("code"))) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                // An empty array makes get(0) throw JSONException, caught below, so workOrder
                // keeps its previous value.
                if (null != jsonArray.get(0)) {
                    this.workOrder =  JsonUtil2.fromJson(jsonArray.get(0).toString(), WorkOrder.class);
                    VendorLog.info("Alex", "mData.toString()..." + workOrder.toString());
                }
            } else if (!jsonObject.isNull("msg") && !StringUtils.isEmpty(jsonObject.getString("msg"))) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }
    
    /**
     * Same endpoint and request code 45 as a plain reply, so the result is also handled by
     * handleDealResponse. returnAuditType is "1" for pass and "2" for reject.
     */
    private void submitVerdict(String dealContent, boolean pass) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("dealContent", dealContent);
        param.put("wdNo", workOrder.getWdNo());
        param.put("vendorName", AppContext.getVendorName());
        param.put("returnAuditType", pass ? "1":"2");
        param.put("fixUserId", AppContext.getUserId());
        param.put("userNickName", AppContext.getUserNickName());
        // The attachment field carries whatever UploadManager reports as uploaded results at the
        // moment of submission.
        param.put("attachFile", UploadManager.getInstance().buildUploadResultJson());
        showLoading();
        HttpRequestHelper.request(this, 45, "/index.php?vip_c=ticket&vip_a=dealContent", param, null, apiCallback);
    }
    
    /**
     * The chosen template is appended to the existing text rather than replacing it, and the
     * cursor moves to the end. For example, "Hi " plus "we will resend" becomes "Hi we will
     * resend" with the cursor after the last character.
     */
    private void showTemplateDialog(ArrayList<String> templateList) {
        SelectTemplateFragment dialogFragment = new SelectTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", templateList);
        dialogFragment.setArguments(bundle);
        dialogFragment.setTemplateSelectedListener(new SelectTemplateFragment.TemplateSelectedListener() {

            @Override
            public void onTemplateSelected(String template) {
                String pre = dealContentEdit.getText().toString();
                pre = pre + template;
                dealContentEdit.setText(pre);
                String str = dealContentEdit.getText().toString();
                dealContentEdit.setSelection(str.length());
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "select_template");
    }
    
    // 判断屏幕坐标是否落在可点击的View范围内
    private boolean isTouchInside(View v, int x, int y) {
        // Uses the view's on-screen position and measured size. For example, a view at (0, 800)
        // measuring 1080x300 accepts y from 800 to 1100 inclusive, but only if the view is
        // clickable.
        int l[] = new int[2];
        v.getLocationOnScreen(l);
        int left = l[0];
        int top = l[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        return v.isClickable() && y >= top && y <= bottom && x >= left && x <= right;
    }
    
    /**
     * The scroll range is the text layout height minus the visible text area, which is the view
     * height less the compound top and bottom padding. With layout 600, height 300 and padding
     * 20+20, the range is 340, and scrollY 0 returns true. When the text fits, the range is
     * negative: 0 < range - 1 is false, so the method returns false.
     */
    private boolean isEditTextScrollable(EditText editText ){
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if( scrollRange != 0 ){
            return scrollY > 0 || scrollY < scrollRange - 1;
        }
        return false;
    }
    
    /**
     * Same success and error rules as parseWorkOrder. On success, the detail is reloaded, so a
     * changed replyType or new steps are re-rendered.
     */
    private void handleDealResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("code") && "1".equalsIgnoreCase(jsonObject.getString("code"))) {
                Toast.makeText(context, R.string.deal_content_success, Toast.LENGTH_LONG).show();
                loadWorkOrderDetail();
            } else if (!jsonObject.isNull("msg") && !StringUtils.isEmpty(jsonObject.getString("msg"))) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }
    
    /**
     * Applies the same 5-to-500 character rule as submitReply, then sends a pass or reject verdict
     * instead of a plain reply.
     */
    private void verifyAndSubmit(boolean pass){
        String content = dealContentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            errorHint.setText(R.string.deal_content_empty_hint);
            errorHint.setVisibility(View.VISIBLE);
        } else if (content.length() < 5 || content.length() > 500) {
            errorHint.setText(R.string.workorder_detail_pp_deal_content_hint);
            errorHint.setVisibility(View.VISIBLE);
        } else {
            errorHint.setVisibility(View.GONE);
            submitVerdict(content, pass);
        }
    }
    
    /**
     * Expects the body to be a bare JSON array of strings. A non-string element fails the cast and
     * lands in the catch. The dialog opens only when the list is non-empty and does not contain
     * the placeholder "no template" text; otherwise that placeholder is toasted.
     */
    private void handleTemplateResponse(String response) {
        String defaultContent = getString(R.string.workorder_detail_pp_content_template_empty);
        ArrayList<String> templateList = null;
        try {
            JSONArray jsonArray = new JSONArray(response);
            templateList = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = (String) jsonArray.get(i);
                templateList.add(item);
            }
            if (templateList.size() > 0 && !templateList.contains(defaultContent)) {
                showTemplateDialog(templateList);
            } else {
                ToastUtils.showToast(defaultContent);
            }
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
            // The toast appears only if parsing failed before any item was collected. A failure
            // after partial collection shows nothing.
            if (templateList == null || templateList.size() <= 0) {
                ToastUtils.showToast(defaultContent);
            }
        }
    }
    
    /**
     * Same parameters as submitVerdict but without returnAuditType, which the shared code-45
     * response path does not need.
     */
    private void submitDealContent(String dealContent) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("dealContent", dealContent);
        param.put("wdNo", workOrder.getWdNo());
        param.put("vendorName", AppContext.getVendorName());
        param.put("fixUserId", AppContext.getUserId());
        param.put("userNickName", AppContext.getUserNickName());
        param.put("attachFile", UploadManager.getInstance().buildUploadResultJson());
        showLoading();
        HttpRequestHelper.request(this, 45, "/index.php?vip_c=ticket&vip_a=dealContent", param, null, apiCallback);
    }
    
    @Override
    public void onSourceSelected(int resId) {
        switch (resId) {
            case R.id.tv_cam:
                // 拍照
                capturePhoto();
                selectPicPopup.dismiss();
                break;
            case R.id.tv_album:
                // 从相册选择
                pickPictures();
                selectPicPopup.dismiss();
                break;
            case R.id.tv_cancel:
                selectPicPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Set on back key down and consumed on back key up, so an up event without a preceding down
     * does not close the screen.
     */
    private boolean exitPending = false;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event returns true and never reaches super.dispatchKeyEvent. This method
        // therefore finishes the activity itself, after cancelling uploads and downloads.
        boolean ret = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                exitPending = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && exitPending) {
                exitPending = false;
                UploadManager.getInstance().cancelAll();
                cancelDownloads();
                finish();
            }
            
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isTouchInside(dealContentEdit, (int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()) {
                inputmanger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onExit() {
        UploadManager.getInstance().cancelAll();
        super.onExit();
    }
    
    /**
     * Always starts with an empty picture list; no saved state is restored here.
     */
    private void readIntentData() {
        workOrderNo = getIntent().getStringExtra("wdNo");
        this.pictures =  new ArrayList<PictureItem>();
    }
    
    private void bindViews() {
        orderSn = (DetailPageItemView)findViewById(R.id.order_sn);
        orderStatus = (DetailPageItemView)findViewById(R.id.order_status);
        deliverTime = (DetailPageItemView)findViewById(R.id.deliver_time);
        payType = (DetailPageItemView)findViewById(R.id.pay_type);
        money = (DetailPageItemView)findViewById(R.id.money);
        carrier = (DetailPageItemView)findViewById(R.id.carrier);
        transportNo = (DetailPageItemView)findViewById(R.id.transport_no);
        buyer = (DetailPageItemView)findViewById(R.id.buyer);
        buyerMobile = (DetailPageItemView)findViewById(R.id.buyer_mobile);
        buyerAddr = (DetailPageItemView)findViewById(R.id.buyer_addr);
        wdNoView = (DetailPageItemView)findViewById(R.id.wd_no);
        visStatus = (DetailPageItemView)findViewById(R.id.vis_status);
        cooperationType = (DetailPageItemView)findViewById(R.id.cooperation_type);
        category1 = (DetailPageItemView)findViewById(R.id.catagory_1);
        category2 = (DetailPageItemView)findViewById(R.id.catagory_2);
        category3 = (DetailPageItemView)findViewById(R.id.catagory_3);
        wdDesc = (DetailPageItemView)findViewById(R.id.wd_desc);
        extTime = (DetailPageItemView)findViewById(R.id.ext_time);
        orderAttachment = (AttachmentView)findViewById(R.id.order_attachment);
        cscAttachment = (AttachmentView)findViewById(R.id.csc_attachment);
        dealContentLayout = (RelativeLayout)findViewById(R.id.deal_content_layout);
        dealContentEdit = (EditText) findViewById(R.id.deal_content_edittext);
        errorHint = (TextView)findViewById(R.id.error_hint);
        submitButton = (Button)findViewById(R.id.deal_content_submit);
        verifyBlock = (LinearLayout)findViewById(R.id.verify_block);
        passButton = (Button)findViewById(R.id.btn_verify_pass);
        rejectButton = (Button)findViewById(R.id.btn_verify_reject);
        replyTemplatePre = (TextView)findViewById(R.id.reply_template_pre);
        replyTemplate = (TextView)findViewById(R.id.reply_template);
        announcement = (TextView)findViewById(R.id.announcement);
        stepListLayout = (LinearLayout)findViewById(R.id.step_list_layout);
        stepAttachment = (AttachmentView)findViewById(R.id.step_attachment);
        
        selectPicText = (TextView)findViewById(R.id.tv_select_pic);
        uploadGridView = (AttachmentGridView) findViewById(R.id.upload_grid_view);
        // The adapter shares the pictures list object, and onActivityResult later also pushes the
        // list to it through setItems.
        pictureAdapter = new PictureAdapter(this, pictures);
        uploadGridView.setAdapter(pictureAdapter);
        
        submitButton.setOnClickListener(this);
        dealContentEdit.setOnTouchListener(this);
        passButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        selectPicText.setOnClickListener(this);
        replyTemplate.setOnClickListener(this);
    }

    /**
     * The response returns under code 44. This is called from onCreate and again after each
     * successful reply.
     */
    private void loadWorkOrderDetail() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("wdNo", workOrderNo);
        showLoading();
        HttpRequestHelper.request(this, 44, "/index.php?vip_c=ticket&vip_a=getByWdNo", param, null, apiCallback);
    }
    
    /**
     * Passes a null callback, so its response is not routed to apiCallback. Code 53 has no case
     * there.
     */
    private void markAsRead() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("wd_no", workOrderNo);
        param.put("vendorCode", AppContext.getVendorCode());
        showLoading();
        HttpRequestHelper.request(this, 53, "/index.php?vip_c=msg&vip_a=setReadByWdNo", param, null, null);
    }
    
    /**
     * Fills every field from workOrder, then sets the reply mode. "0" hides the whole reply area;
     * "1" shows the submit button; "2" shows the pass/reject block. Any other value leaves
     * visibility as it was.
     */
    private void fillViews() {
        if(workOrder == null) {
            return;
        }
        orderSn.setText(workOrder.getOrderSn());
        orderStatus.setText(workOrder.getOrderStatus());
        deliverTime.setText(workOrder.getOrderDeliverTime());
        payType.setText(workOrder.getOrderPayType());
        money.setText(workOrder.getOrderMoney());
        carrier.setText(workOrder.getOrderCarrier());
        transportNo.setText(workOrder.getOrderTransportNo());
        buyer.setText(workOrder.getOrderBuyer());
        buyerMobile.setText(workOrder.getOrderBuyerMobile());
        buyerAddr.setText(workOrder.getOrderBuyerAddress());
        wdNoView.setText(workOrder.getWdNo());
        visStatus.setText(workOrder.getStatusAndTime());
        cooperationType.setText(workOrder.getCooperationName());
        category1.setText(workOrder.getCategory1Name());
        category2.setText(workOrder.getCategory2Name());
        category3.setText(workOrder.getCategory3Name());
        wdDesc.setText(workOrder.getWdDesc());
        String replyType = workOrder.getReplyType();
        if("0".equals(replyType)) {
            dealContentLayout.setVisibility(View.GONE);
            extTime.setVisibility(View.GONE);
            replyTemplatePre.setVisibility(View.GONE);
            replyTemplate.setVisibility(View.GONE);
        } else if("1".equals(replyType)) {
            extTime.setText(workOrder.getExtTime());
            extTime.setVisibility(View.VISIBLE);
            dealContentLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            verifyBlock.setVisibility(View.GONE);
            replyTemplatePre.setVisibility(View.VISIBLE);
            replyTemplate.setVisibility(View.VISIBLE);
        } else if("2".equals(replyType)) {
            extTime.setText(workOrder.getExtTime());
            extTime.setVisibility(View.VISIBLE);
            dealContentLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            verifyBlock.setVisibility(View.VISIBLE);
            replyTemplatePre.setVisibility(View.VISIBLE);
            replyTemplate.setVisibility(View.VISIBLE);
        }
        
        // The banner starts hidden on each fill and shows the message of the first non-null prompt
        // whose type matches, ignoring case.
        announcement.setVisibility(View.GONE);
        ArrayList<Prompt> promptList = workOrder.getPromptList();
        if(promptList != null){
            for(Prompt prompt : promptList){
                if(prompt != null && "TWICE_PROBLEMORDER".equalsIgnoreCase(prompt.getType())){
                    announcement.setVisibility(View.VISIBLE);
                    announcement.setText(prompt.getMsg());
                    break;
                }
            }
        }
        
        // Section ids 1, 2 and 3 match the "type" values that downloadReceiver routes on.
        // downloadService may still be null here if the bind has not connected.
        orderAttachment.setData(this, downloadService, 1, workOrder.getOrderAttachList());
        orderAttachment.refresh();
        cscAttachment.setData(this, downloadService, 2, workOrder.getCscAttachList());
        cscAttachment.refresh();
        renderSteps();
        stepAttachment.setData(this, downloadService, 3, workOrder.getStepAttachList());
        stepAttachment.refresh();
        // Returns to the top after a reload, so the refreshed order is seen from its start.
        findViewById(R.id.scroll_view).scrollTo(0, 0);
    }
    
    @Override
    public void onBackPressed() {
        UploadManager.getInstance().cancelAll();
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_select_pic:
            TrackerUtils.trackActivity("active_mgorder_upload2");
            showPicPopup();
            break;
        case R.id.reply_template:
            // 回复模板按钮
            requestReplyTemplates();
            break;
        case R.id.deal_content_submit:
            // 提交
            cancelDownloads();
            TrackerUtils.trackActivity("active_mgorder_reply");
            submitReply();
            break;
        case R.id.btn_verify_pass:
            // 提交审核通过
            cancelDownloads();
            TrackerUtils.trackActivity("active_mgorder_agree");
            verifyAndSubmit(true);
            break;
        case R.id.btn_verify_reject:
            // 提交审核不通过
            cancelDownloads();
            TrackerUtils.trackActivity("active_mgorder_reject");
            verifyAndSubmit(false);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case selectPicRequest:
            if (intent != null) {
                if(pictures != null){
                    pictures.clear();
                }
                pictures = intent.getParcelableArrayListExtra("selectedPicList");
            } else {
                return;
            }
            break;
        case cameraRequest:
            // Any result other than RESULT_CANCELED counts as a shot. The existence check skips
            // the append if the camera wrote nothing.
            if (resultCode != RESULT_CANCELED) {
                notifyMediaScanner();
                if (captureFile != null && captureFile.exists()) {
                    PictureItem item = PictureItem.fromFile(captureFile);
                    pictures.add(item);
                }
            } else {
                return;
            }
            break;
        default:
            break;
        }
        pictureAdapter.setItems(pictures);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((v.getId() == R.id.deal_content_edittext) && isEditTextScrollable(dealContentEdit)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
       
        return false;
    }

    @Override
    protected void clearAttachmentViews() {
        super.clearAttachmentViews();
        if(orderAttachment != null) {
            orderAttachment.release();
        }
        orderAttachment = null;
        if(cscAttachment != null) {
            cscAttachment.release();
        }
        cscAttachment = null;
        if(stepAttachment != null) {
            stepAttachment.release();
        }
        stepAttachment = null;
        
    }
    
    /**
     * Returns null until the bind has connected, or after the service disconnects.
     */
    public DownloadService getDownloadService(){
        return downloadService;
    }
}
