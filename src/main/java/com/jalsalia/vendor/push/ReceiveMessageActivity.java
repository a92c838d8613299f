/*
 * Runs when a push notification is opened. It reads the message from the intent extras, routes to
 * a screen by message type, reports the open to the push server and finishes at once, showing no
 * screen of its own. Routing needs a login token; without one, the message is saved in preferences
 * and the app is brought to the front instead.
 */
package com.jalsalia.vendor.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.jitDelay.view.activity.JitDelayListActivity;
import com.jalsalia.vendor.penaltyBill.view.activity.PenaltyBillDetailActivity;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.PreferenceUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TaskUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.workorder.activity.WorkOrderListActivity;

public class ReceiveMessageActivity extends VCActivity {

    private void handleMessage(HttpPushMessage message) {
        Intent intent = buildIntent(message);
        // A non-empty token counts as logged in. A message type with no matching screen yields a
        // null intent, and nothing starts.
        if (StringUtils.isNotEmpty(AppContext.getToken())) {
            if (intent != null)
                startActivity(intent);
        } else {
            // Not logged in: remember the message and jump after the app starts
            PreferenceUtils prefs = PreferenceUtils.getDefault();
            prefs.putBoolean3("need_jump", true);
            prefs.putString3("push_message", JsonUtil2.toJson(message));
            TaskUtils.bringAppToFront(this, getPackageName());
        }
    }

    /**
     * Maps type 3 to WorkOrderListActivity, 0 to the chat tab of MainActivity, 4 to
     * JitDelayListActivity and 5 to PenaltyBillDetailActivity. Any other type returns null.
     */
    private Intent buildIntent(HttpPushMessage message) {
        Intent intent = null;
        if (message.getType() == 3) {
            TrackerUtils.trackActivity("active_push_orderdetail", "{\"push_type\":\"1\"}");
            intent = new Intent(ReceiveMessageActivity.this, WorkOrderListActivity.class);
        } else if (message.getType() == 0) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("tab", "chat");
        } else if (message.getType() == 4) {
            intent = new Intent(this, JitDelayListActivity.class);
        } else if (message.getType() == 5) {
            // Type 5 pulls the bill id from the text between the localized tag and the next
            // full-width comma: content of the tag followed by 12345， gives expId 12345. A comma
            // right after the tag makes end equal last, so an empty id is skipped as well.
            String content = message.getContent();
            String tag = getString(R.string.push_penalty_bill_tag);
            if (content.contains(tag)) {
                int start = content.indexOf(tag);
                int end = start + tag.length();
                // This finds the first comma from the tag end onward. If there is no comma (-1),
                // end < last fails and no intent is built.
                int last = content.indexOf("，", end);
                if (end < last) {
                    String expId = content.substring(end, last);
                    intent = new Intent(this, PenaltyBillDetailActivity.class);
                    intent.putExtra("expId", expId);
                    intent.putExtra("isFromPush", true);
                }
            }
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        HttpPushMessage httpPushMessage = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            httpPushMessage = (HttpPushMessage) getIntent().getExtras().getSerializable("message");
        }
        VendorLog.info("temp", "message..." + httpPushMessage);
        handleMessage(httpPushMessage);
        PushRegister pushRegister = new PushRegister();
        // The open is reported whether or not the user was logged in, and finish then removes this
        // pass-through activity.
        pushRegister.reportMessageOpened(this, httpPushMessage);
        ReceiveMessageActivity.this.finish();

    }
}
