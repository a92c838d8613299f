/*
 * Shows either a hint or a selected date, and lets the user pick a date in a dialog. Tapping the
 * hint or the date row opens a CommonAlertDialog that holds a freshly built DatePicker. The
 * picker's callback keeps a pending date in pickedDate and pickedDateText, and only the confirm
 * button copies that pair into the selected pair. Confirm and reset both go through
 * notifyDateChanged, which swaps the hint for the date row (or back) and then tells the
 * DateChangeListener. The bounds from setMinDate and setMaxDate are read each time a picker is
 * built, so they only affect dialogs opened after the call.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonDateSelect extends FrameLayout {

    /**
     * Shown while no date is selected; tapping it opens the picker.
     */
    private TextView hintView;
    /**
     * Row holding dataText, shown instead of hintView once a date is selected; tapping it also
     * opens the picker.
     */
    private RelativeLayout filterLayout;
    private TextView dataText;

    /**
     * Resource ids read from XML attributes before the views exist; titleRes titles the dialog and
     * hintRes fills hintView.
     */
    private int titleRes;
    private int hintRes;

    /**
     * Committed selection that the listener receives; the text is yyyy-MM-dd, and a reset sets it
     * to null and -1.
     */
    private String selectedDateText;
    private long selectedDate;

    /**
     * Epoch-millisecond bounds for the picker; any value not above zero, including the default -1,
     * means no bound.
     */
    private long minDate = -1;
    private long maxDate = -1;

    private DateChangeListener dateChangeListener;

    /**
     * Pending value written by the picker while the dialog is open; it is dropped unless the
     * confirm button is pressed.
     */
    private String pickedDateText;
    private long pickedDate;

    /**
     * Both clickable views route here with their own id, which showPickerDialog later uses to
     * choose the dialog title and the field to update.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_hint:
                case R.id.rl_filter:
                    showPickerDialog(v.getId());
                    break;
            }
        }
    };

    /**
     * Attributes must be read before initViews, because initViews sets the hint text from hintRes.
     */
    public CommonDateSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    /**
     * The month is zero-based, as the DatePicker gives it, and the year is offset by 1900 for the
     * Date constructor, so month 0 with day 1 formats as January 1 of that year in the default
     * time zone.
     */
    private String formatYmd(int year, int month, int day) {
        Date date = new Date(year - 1900, month, day);
        return formatDate(date);
    }

    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.widget_date_select, null);

        hintView = (TextView) view.findViewById(R.id.tv_hint);
        dataText = (TextView) view.findViewById(R.id.tv_data);
        filterLayout = (RelativeLayout) view.findViewById(R.id.rl_filter);
        hintView.setText(hintRes);

        hintView.setOnClickListener(clickListener);
        filterLayout.setOnClickListener(clickListener);

        this.addView(view);
    }

    private void showPickerDialog(final int viewId) {
        // A new dialog and DatePicker are built on every tap, so the bounds and the start date are
        // recomputed each time.
        final CommonAlertDialog dialog = new CommonAlertDialog(this.getContext(), 0, 2, true);

        dialog.setTitle(getTitleRes(viewId));
        dialog.setContent(createDatePicker());
        dialog.setContentMarginTop(0);
        dialog.setButtonsMarginTop(0);

        dialog.setPositiveButton(R.string.dialog_button_confirm, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (viewId) {
                    case R.id.tv_hint:
                    case R.id.rl_filter:
                        // Copies the pending pair into the committed pair; until this runs, picker
                        // changes never reach the listener.
                        selectedDateText = pickedDateText;
                        selectedDate = pickedDate;
                        break;
                }

                notifyDateChanged();
            }
        });

        dialog.setNegativeButton(R.string.dialog_button_reset, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (viewId) {
                    case R.id.tv_hint:
                    case R.id.rl_filter:
                        // Reset clears the selection, so updateDisplay shows the hint again and
                        // the listener receives -1 and null.
                        selectedDateText = null;
                        selectedDate = -1;
                        break;
                }

                notifyDateChanged();
            }
        });

        dialog.setCancelListener(new CommonAlertDialog.CommonDialogCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling only dismisses; the committed date and the display stay as they were.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void readAttributes(AttributeSet attrs) {
        // Index 0 is the dialog title and index 1 the hint, each falling back to a default string
        // when the attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleable.Styleable.date_select);
        titleRes = typedArray.getResourceId(0, R.string.common_date_select_default_title);
        hintRes = typedArray.getResourceId(1, R.string.common_date_select_default_hint);
        typedArray.recycle();
    }

    private void updateDisplay(boolean notifyListener) {
        // An empty or null text is what brings the hint back, whatever selectedDate holds.
        if (!StringUtils.isEmpty(selectedDateText)) {
            hintView.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);

            dataText.setText(selectedDateText);
        } else {
            hintView.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);
        }

        // Only the dialog buttons pass true here, through notifyDateChanged.
        if (notifyListener && dateChangeListener != null) {
            dateChangeListener.onDateChanged(this, selectedDate, selectedDateText);
        }
    }

    /**
     * Both clickable ids share titleRes; any other id gives 0.
     */
    private int getTitleRes(int viewid) {
        int res = 0;
        switch (viewid) {
            case R.id.tv_hint:
            case R.id.rl_filter:
                res = titleRes;
                break;
        }

        return res;
    }

    /**
     * The picker always opens at today, or at the nearest bound when today lies outside them, not at
     * the previous selection.
     */
    private DatePicker createDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Clamping the start date keeps it inside the bounds the picker receives below; for
        // example, with minDate in the future the picker opens on that minimum.
        if (minDate > 0 && calendar.getTimeInMillis() < minDate) {
            calendar.setTimeInMillis(minDate);
        }
        if (maxDate > 0 && calendar.getTimeInMillis() > maxDate) {
            calendar.setTimeInMillis(maxDate);
        }

        DatePicker datePicker = new DatePicker(getContext());
        // Spinner-only picker; blocking focus on its descendants keeps the spinner text fields
        // from being edited by typing, so values change only by scrolling.
        datePicker.setCalendarViewShown(false);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        if (minDate > 0) {
            datePicker.setMinDate(minDate);
        }

        if (maxDate > 0) {
            datePicker.setMaxDate(maxDate);
        }

        datePicker.init(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pickedDateText = formatYmd(year, monthOfYear, dayOfMonth);
                        // Stores local midnight of the chosen day, matching the preset below.
                        Date date = new Date(year - 1900, monthOfYear, dayOfMonth, 0, 0, 0);
                        pickedDate = date.getTime();
                    }
                }
        );
        // These are preset to the date the picker shows (today, kept within any bounds) at local
        // midnight, so confirming without touching the picker selects that date.
        pickedDateText = formatYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        pickedDate = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).getTime();

        datePicker.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.workorder_date_picker_height)
        ));

        return datePicker;
    }

    private void notifyDateChanged() {
        updateDisplay(true);
    }

    /**
     * Sets a date from code and updates the display directly without calling the listener; the
     * pending pair is set too, but opening the dialog resets it to the picker's start date.
     */
    public void setDate(long date) {
        selectedDate = date;
        pickedDate = date;

        pickedDateText = formatDate(new Date(date));
        selectedDateText = pickedDateText;
        hintView.setVisibility(GONE);
        filterLayout.setVisibility(VISIBLE);
        dataText.setText(selectedDateText);
    }

    /**
     * Like setMinDate, this is read only when a dialog is built, so call it before the user opens
     * one; values of 0 or less leave that side unbounded.
     */
    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setOnDateChangeListener(DateChangeListener listener) {
        dateChangeListener = listener;
    }

    /**
     * Receives the widget itself as view, the committed millis (or -1 after a reset) and the
     * formatted text (or null).
     */
    public interface DateChangeListener {
        void onDateChanged(View view, long date, String dateText);
    }
}
