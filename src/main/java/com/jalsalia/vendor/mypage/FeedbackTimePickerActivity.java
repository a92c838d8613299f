/*
 * Lets the user choose the date and time an error occurred and returns it as text. Both pickers
 * start at the current date and time, and change listeners keep selectedDate and selectedTime up
 * to date. The submit button joins the two with a space and sends the result back under
 * "errortime" with result code 101.
 */
package com.jalsalia.vendor.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.views.TitleBar;

import java.util.Calendar;

public class FeedbackTimePickerActivity extends VCActivity {

    private TitleBar titleBar;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Button submitButton;
    /**
     * Formatted as year-month-day with no zero padding on month or day; for example, month index 0
     * and day 7 give "-1-7" after the year.
     */
    private String selectedDate;
    private String selectedTime;

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_layout);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        submitButton = (Button) findViewById(R.id.submit);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar months are zero-based, hence the +1. Minutes are padded to two digits but hours
        // are not, so 9 hours and 5 minutes becomes "9:05".
        selectedDate = year + "-" + (month+1) + "-" + day;
        String selectedMinute = (minute < 10 ) ? ("0" + minute) : (minute + "");
        selectedTime = hour + ":" + selectedMinute;
        titleBar.setTitleText(getString(R.string.feedback_error_time_title));
        // Blocking descendant focus stops the pickers' child views from taking focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // init sets the starting date and the listener together. The strings built above match
        // these starting values, so submitting without touching the pickers returns the current
        // date and time.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                selectedTime = hourOfDay + ":" + ((minute < 10) ? ("0" + minute) : (minute + ""));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            // Created once with the listener and reused; each click overwrites the "errortime"
            // extra before the Intent is handed back.
            private Intent intent = new Intent(FeedbackTimePickerActivity.this, FeedbackActivity.class);

            @Override
            public void onClick(View v) {
                intent.putExtra("errortime", selectedDate + " " + selectedTime);
                setResult(101, intent);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mypage_feedback_time_picker);

        initViews();
    }
}
