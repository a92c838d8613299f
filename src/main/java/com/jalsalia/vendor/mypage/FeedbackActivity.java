/*
 * Collects a feedback report and posts it to the server. The user picks a category and an error
 * time in two child screens started for result with request codes 100 and 101. onActivityResult
 * writes the returned text into the result labels and stores the category index in the shared
 * AppInfo form. On submit, the four inputs are copied into that form and checked for emptiness in
 * a fixed order. submitFeedback then classifies the contact as email or phone before building the
 * request parameters. The HTTP callback shows the outcome as a toast and closes the screen after
 * any successful response.
 */
package com.jalsalia.vendor.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.net.model.AppInfo;
import com.jalsalia.vendor.net.parser.ContactValidator;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.TitleBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends VCActivity {

    private TitleBar titleBar;
    private EditText detailEditText, contactEditText;
    private String detailText, contactText;
    private String categoryText, timeText;
    private Button submitButton;
    /**
     * The form is shared by the submit listener, onActivityResult and submitFeedback, and its
     * fields are used as plain slots: url holds the detail text, content the contact, name the
     * category text, title the error time, and level the category index.
     */
    private AppInfo feedbackForm;
    /**
     * Set to this activity in initViews and used by listeners and callbacks for toasts and
     * intents, so it stays null until initViews has run.
     */
    private Context context;
    private RelativeLayout chooseCategoryLayout, chooseTimeLayout;
    private TextView categoryResult, timeResult;

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            categoryText = categoryResult.getText().toString();
            timeText = timeResult.getText().toString();
            detailText = detailEditText.getText().toString();
            contactText = contactEditText.getText().toString();
            // The form is filled before validation, so it holds the latest input even when a check
            // then fails.
            feedbackForm.setUrl(detailText);
            feedbackForm.setContent(contactText);
            feedbackForm.setName(categoryText);
            feedbackForm.setTitle(timeText);
            // Only the first empty field in the order category, time, detail, contact gets a
            // toast. For example, with both time and contact empty, only the time message is
            // shown.
            boolean isAvailable = true;
            if (StringUtils.isEmpty(categoryText)) {
                Toast.makeText(context, getString(R.string.feedback_category_not_empty),
                        Toast.LENGTH_LONG).show();
                isAvailable = false;
            }else if (StringUtils.isEmpty(timeText)) {
                Toast.makeText(context, getString(R.string.feedback_error_time_not_empty),
                        Toast.LENGTH_LONG).show();
                isAvailable = false;
            }else if (StringUtils.isEmpty(detailText)) {
                Toast.makeText(context, getString(R.string.feedback_detail_not_empty),
                        Toast.LENGTH_LONG).show();
                isAvailable = false;
            } else if (StringUtils.isEmpty(contactText)) {
                Toast.makeText(context, getString(R.string.feedback_contact_not_empty),
                        Toast.LENGTH_LONG).show();
                isAvailable = false;
            }

            if (isAvailable) {
                // Exceptions thrown while building or sending the request are logged only, so the
                // user sees no message in that case.
                try {
                    submitFeedback();
                } catch (Exception e) {
                    VendorLog.logException("vendor", e);
                }

            }
        }
    };

    private void initViews() {
        feedbackForm = new AppInfo();
        this.context = this;
        detailEditText = (EditText) findViewById(R.id.feedback_detail);
        contactEditText = (EditText) findViewById(R.id.feedback_contact);
        submitButton = (Button) findViewById(R.id.submit);
        titleBar = (TitleBar) findViewById(R.id.title_layout);
        chooseCategoryLayout = (RelativeLayout) findViewById(R.id.feedback_choose_category);
        chooseTimeLayout = (RelativeLayout) findViewById(R.id.feedback_choose_time);
        categoryResult = (TextView) findViewById(R.id.feedback_category_result);
        timeResult = (TextView) findViewById(R.id.feedback_time_result);

        chooseCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackCategoryActivity.class);
                // Request codes 100 and 101 are the values onActivityResult checks to tell the two
                // child screens apart.
                startActivityForResult(intent, 100);
            }
        });

        chooseTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackTimePickerActivity.class);
                startActivityForResult(intent, 101);
            }
        });

        submitButton.setOnClickListener(submitClickListener);
    }

    private void initTitle() {
        titleBar.setTitleText(getResources().getString(R.string.mypage_text_feedback));
    }

    /**
     * Reads everything from feedbackForm, so the submit listener must fill it first; the contact
     * comes from the form's content slot.
     */
    public void submitFeedback() {
        if (!VendorPrefs.isReady())
            VendorPrefs.init(context);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String tel = "";
        String email = "";
        String contract = feedbackForm.getContent();
        ContactValidator validator = new ContactValidator(contract);
        // Email is tried before phone, so a value that passes both checks is sent as email. A
        // value that passes neither stops here with a toast before any request is made. Whichever
        // of tel and email is unused is sent as an empty string.
        if (validator.isValidEmail()) {
            email = contract;
        } else if (validator.isValidPhone()) {
            tel = contract;
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.feedback_contact_failed_toast),
                    Toast.LENGTH_LONG).show();
            return;
        }
        hashMap.put("vendorId", AppContext.getVendorId());
        hashMap.put("userName", AppContext.getUserName());
        hashMap.put("token", AppContext.getToken());
        hashMap.put("userId", AppContext.getUserId());
        hashMap.put("sessionId", AppContext.getSessionId());
        hashMap.put("tel", tel);
        hashMap.put("email", email);
        hashMap.put("qq", "");
        // The category index is sent as a decimal string; for example, the fourth category, index
        // 3, becomes "3".
        hashMap.put("fbTypeId", feedbackForm.getLevel() + "");
        hashMap.put("fbTypeText", feedbackForm.getName());
        hashMap.put("errOccurTime", feedbackForm.getTitle());
        hashMap.put("suggest", feedbackForm.getUrl());
        // Request code 7 is passed through to the callback, which does not look at it.
        HttpRequestHelper.requestWithBody(context, 7,
                "/index.php?vip_c=feedback&vip_a=add", null, hashMap,
                null, httpCallback);
    }

    private RequestCallback httpCallback = new RequestCallback() {
        // Success means a "code" equal to "1", compared case-insensitively. Otherwise the server's
        // "msg" is shown if present, or else a generic failure text. Missing or JSON-null keys
        // leave code or msg null, which falls through to those later branches.
        public void onSuccess(int requestCode, String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String code = null, msg = null;
                if (!jsonObject.isNull("code")) {
                    code = jsonObject.getString("code");
                }
                if (!jsonObject.isNull("msg")) {
                    msg = jsonObject.getString("msg");
                }
                if (!StringUtils.isEmpty(code) && "1".equalsIgnoreCase(code)) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.feedback_success),
                            Toast.LENGTH_LONG).show();
                } else if (!StringUtils.isEmpty(msg)) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.feedback_failure),
                            Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                VendorLog.logException("vendor", e);
            } catch (NullPointerException e) {
                VendorLog.logException("vendor", e);
            }

            // finish runs after every onSuccess, including server-reported failures and parse
            // errors, so a retry means opening the screen and entering the data again.
            finish();
        }

        // On a transport error the screen stays open with the input kept, so the user can press
        // submit again.
        public void onError(int requestCode, String json) {
            Toast.makeText(context, context.getResources().getString(R.string.feedback_failure),
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, as when a child screen returns without setting a result, leaves the
        // labels and the form unchanged; resultCode is not examined.
        if (requestCode == 100 && data != null) {
            categoryResult.setText(data.getExtras().getString("category"));
            feedbackForm.setLevel(data.getExtras().getInt("category_id"));
        } else if (requestCode == 101 && data != null) {
            timeResult.setText(data.getExtras().getString("errortime"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mypage_feedback_layout);
        initViews();
        initTitle();

        TrackerUtils.trackPage("page_feedback");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
    }
}
