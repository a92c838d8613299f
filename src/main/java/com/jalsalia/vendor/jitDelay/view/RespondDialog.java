/*
 * Dialog in which a vendor replies to one delayed order by choosing a verify result and a reason,
 * then posting them. The binding fills views, strings and listeners in onCreateView. onViewCreated
 * then builds the reason lists from the arguments and attaches the spinner adapters. Picking a
 * result swaps the reason list; confirm checks both selections, posts the reply, and on success
 * opens the order list.
 */
package com.jalsalia.vendor.jitDelay.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.jitDelay.view.activity.JitDelayListActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RespondDialog extends DialogFragment {

    /**
     * These values are sent as vendorResult for verify positions 2 and 1.
     */
    private static String cancelText = "取消";
    private static String notCancelText = "不取消";

    private LoadingDialog loadingDialog;

    //reason

    private ArrayList<String> defaultReasons;
    /**
     * Taken from the "cancel_reason" argument and offered when the verify result is at position 2;
     * uncancelReasons comes from "uncancel_reason" and is used at position 1.
     */
    private ArrayList<String> cancelReasons;
    private ArrayList<String> uncancelReasons;
    /**
     * This is the list behind reasonAdapter. It is changed in place so the adapter shows the new
     * contents after notifyDataSetChanged.
     */
    private ArrayList<String> currentReasons;

    private ArrayAdapter<String> verifyResultAdapter;
    private ArrayAdapter<String> reasonAdapter;

    private String orderId;
    /**
     * Both reply values are set by the selection listener, not read from the spinners at submit
     * time.
     */
    private String vendorResult;
    private String vendorReason;

    //spinner

    @BindArray(R.array.jit_delay_reply_verify_result)
    String[] results;

    //resource

    @BindString(R.string.jit_delay_dialog_default_delay_reason)
    String default_reason_text;

    @BindString(R.string.jit_delay_reason_tip)
    String reason_empty_tip;

    @BindString(R.string.jit_delay_result_tip)
    String result_empty_tip;

    @BindString(R.string.jit_delay_reply_processing_tip)
    String processing_tip;

    @BindString(R.string.jit_delay_reply_success_tip)
    String reply_success_tip;

    @BindString(R.string.jit_delay_reply_fail_tip)
    String reply_fail_tip;

    //view

    @BindView(R.id.spinner_verify_result)
    Spinner spinner_verify_result;

    @BindView(R.id.spinner_delay_reason)
    Spinner spinner_delay_reason;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.confirm)
    TextView confirm;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window is set up before inflation: no title, closable by touching outside,
        // and a transparent background.
        super.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getDialog().setCanceledOnTouchOutside(true);
        super.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_jit_delay_respond, container);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default list holds only the placeholder reason, shown while no result is chosen.
        this.defaultReasons = new ArrayList<>();
        this.defaultReasons.add(default_reason_text);
        this.cancelReasons = new ArrayList<>();
        this.uncancelReasons = new ArrayList<>();
        this.currentReasons = new ArrayList<>();

        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, these replace the empty lists created above.
            this.cancelReasons = args.getStringArrayList("cancel_reason");
            this.uncancelReasons = args.getStringArrayList("uncancel_reason");
            this.orderId = args.getString("id");
        }

        this.spinner_verify_result = (Spinner)view.findViewById(R.id.spinner_verify_result);
        this.spinner_delay_reason = (Spinner)view.findViewById(R.id.spinner_delay_reason);

        this.verifyResultAdapter = new ArrayAdapter<>(getContext(), R.layout.jit_delay_spinner_item, this.results);
        // The reason adapter starts empty. The verify spinner's first selection fills
        // currentReasons.
        this.reasonAdapter = new ArrayAdapter<>(getContext(), R.layout.jit_delay_spinner_item, this.currentReasons);

        this.verifyResultAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.spinner_verify_result.setAdapter(verifyResultAdapter);
        this.spinner_delay_reason.setAdapter(reasonAdapter);
    }

    @OnItemSelected({R.id.spinner_verify_result, R.id.spinner_delay_reason})
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This relies on each spinner item view being a TextView from the item layout.
        TextView text = (TextView)view;
        switch (parent.getId()) {
            case R.id.spinner_verify_result:
                text.setTextColor(getResources().getColor(R.color.black));
                // Position 0 is the placeholder entry from the results array, shown in grey and
                // leaving vendorResult empty. Positions 1 and 2 map to not-cancel and cancel, so
                // the array order must match.
                if(position == 0) {
                    this.currentReasons.clear();
                    this.currentReasons.addAll(this.defaultReasons);
                    this.vendorResult = "";
                    text.setTextColor(getResources().getColor(R.color.common_color_general_2));
                } else if(position == 1) {
                    this.currentReasons.clear();
                    this.currentReasons.addAll(this.uncancelReasons);
                    this.vendorResult = notCancelText;
                } else if(position == 2) {
                    this.currentReasons.clear();
                    this.currentReasons.addAll(this.cancelReasons);
                    this.vendorResult = cancelText;
                }
                // The reason spinner goes back to position 0 so a reason from the previous list is
                // not kept. submitReply treats that position as "no reason chosen".
                this.spinner_delay_reason.setSelection(0);
                this.reasonAdapter.notifyDataSetChanged();
                break;
            case R.id.spinner_delay_reason:
                text.setTextColor(getResources().getColor(R.color.black));
                if(position == 0) {
                    text.setTextColor(getResources().getColor(R.color.common_color_general_2));
                }
                // The position indexes the current list, so vendorReason always comes from the
                // list that matches the chosen result.
                this.vendorReason = this.currentReasons.get(position);
                break;
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.confirm:
                submitReply();
                // The activity is tracked even when submitReply returns early on failed
                // validation.
                TrackerUtils.trackActivity("active_jitdelay_reply");
                break;
        }
    }

    private void submitReply() {

        int verifyResultPosition = this.spinner_verify_result.getSelectedItemPosition();
        int reasonPosition = this.spinner_delay_reason.getSelectedItemPosition();

        // Validation uses positions only: position 0 in either spinner means nothing has been
        // chosen.
        if (verifyResultPosition == 0) {
            ToastUtils.showToast(result_empty_tip);
            return;
        }
        if (reasonPosition == 0) {
            ToastUtils.showToast(reason_empty_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", this.orderId);
        params.put("vendorResult", this.vendorResult);
        params.put("vendorReason", this.vendorReason);
        // The common parameters are added after the reply fields.
        HttpRequestHelper.addCommonParams(params);

        showLoading();
        // The reply is posted with this fragment's context, and the result arrives in callback.
        HttpRequestHelper.postRequestWithContext(this.getContext(), 69,
                "/index.php?vip_c=jitTimeOutOrder&vip_a=replyTimeOutOrder", null, params, null, callback);
    }

    /**
     * Both outcomes close the loading dialog before showing any toast.
     */
    private RequestCallback callback = new RequestCallback() {

        @Override
        public void onSuccess(int requestId, String response) {
            dismissLoading();
            handleReplyResponse(response);
        }

        @Override
        public void onError(int requestId, String errorMsg) {
            dismissLoading();
            ToastUtils.showToast(errorMsg);
        }
    };

    private void handleReplyResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only code 200 counts as success. Otherwise a non-empty server msg is shown, or the
            // generic fail tip if there is none.
            if (!json.isNull("code") && json.getInt("code") == 200) {
                ToastUtils.showToast(this.reply_success_tip);
                // A dialog closed while the reply was pending has no context to open the list from.
                if (isAdded()) {
                    Intent intent = new Intent(this.getContext().getApplicationContext(), JitDelayListActivity.class);
                    startActivity(intent);
                }
            } else if (!json.isNull("msg") && StringUtils.isNotEmpty(json.getString("msg"))) {
                ToastUtils.showToast(json.getString("msg"));
            } else {
                ToastUtils.showToast(this.reply_fail_tip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON is reported with the generic fail tip.
            ToastUtils.showToast(this.reply_fail_tip);
        }
    }

    /**
     * The loading dialog is created lazily, on the activity when attached or on the application
     * context when detached. isShowing stops a second show.
     */
    protected void showLoading() {
        FragmentActivity activity = this.getActivity();
        if (loadingDialog == null) {
            if (activity != null) {
                loadingDialog = new LoadingDialog(activity, 0, true);
            } else {
                loadingDialog = new LoadingDialog(AppContext.getContext(), 0, true);
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The dialog is dropped after each use, so the next showLoading builds a new one for the
        // current activity.
        loadingDialog = null;
    }

}
