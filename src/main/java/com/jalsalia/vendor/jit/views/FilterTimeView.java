/*
 * A filter control that shows a title until a date is chosen, then shows the chosen date instead.
 * Tapping either state opens a dialog with a date picker, and the picker keeps pickedDate up to
 * date. Confirm copies pickedDate to selectedValue and reset clears it; both then refresh the view
 * and report the value to the hosting context through ItemChangeListener.onCodeChanged with this
 * view's id. Cancel only closes the dialog.
 */
package com.jalsalia.vendor.jit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable.Styleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.views.callback.ItemChangeListener;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.CommonAlertDialog;

import java.util.Calendar;

public class FilterTimeView extends RelativeLayout implements View.OnClickListener
{
    private Context context;
    private int titleResId;
    private TextView filterText;
    private RelativeLayout selectedLayout;
    private TextView selectedText;
    /**
     * The confirmed date text, or null when nothing is chosen; it decides which of the two states
     * updateView shows.
     */
    private String selectedValue;
    /**
     * The date currently shown in the open picker, in year-month-day form. It is written by
     * createDatePicker and its change listener, and read only on confirm.
     */
    private String pickedDate;

    public FilterTimeView(Context context)
    {
        this(context, null);
    }

    public FilterTimeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Attributes are read before inflating so the title resource is already known when
        // initView sets the text.
        readAttributes(attrs);


        initView();
    }

    private void initView()
    {
        View layout = View.inflate(context, R.layout.jit_filter_view, null);

        filterText = (TextView) layout.findViewById(R.id.filter_text);
        selectedLayout = (RelativeLayout) layout.findViewById(R.id.rl_filter_selected);
        selectedText = (TextView) layout.findViewById(R.id.tv_filter_selected);

        filterText.setOnClickListener(this);
        selectedLayout.setOnClickListener(this);

        if(filterText != null && titleResId != 0)
            filterText.setText(titleResId);

        addView(layout);
    }

    private void readAttributes(AttributeSet attrs)
    {
        TypedArray types = context.obtainStyledAttributes(attrs, Styleable.filter_view);

        titleResId = types.getResourceId(0, 0);

        types.recycle();

    }

    private void updateView(boolean notify)
    {
        // A null or empty value falls back to the title state, which is what reset produces.
        if(StringUtils.isNotEmpty(selectedValue)) {
            filterText.setVisibility(View.GONE);
            selectedLayout.setVisibility(View.VISIBLE);
            selectedText.setText(selectedValue);
        }
        else
        {
            filterText.setVisibility(View.VISIBLE);
            selectedLayout.setVisibility(View.GONE);
        }

        if(notify)
        {
            // The hosting context must implement ItemChangeListener, otherwise this cast throws
            // ClassCastException when a date is confirmed or reset.
            ItemChangeListener listener = (ItemChangeListener)context;
            listener.onCodeChanged(getId(), selectedValue);
        }
    }

    private void showDatePickerDialog()
    {
        final CommonAlertDialog dlg = new CommonAlertDialog(context, 0, 2, true);
        dlg.setTitle(titleResId);

        DatePicker picker = createDatePicker();

        dlg.setContent(picker);
        dlg.setContentMarginTop(0);
        dlg.setButtonsMarginTop(0);
        dlg.setPositiveButton(R.string.dialog_button_confirm, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dlg.dismiss();

                // Takes the picker's last date, which is the current date if the user never moved
                // the picker.
                selectedValue = pickedDate;

                updateView(true);
            }
        });

        dlg.setNegativeButton(R.string.replenishment_filter_button_reset, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dlg.dismiss();

                // Null makes updateView show the title again and reports null to the listener.
                selectedValue = null;

                updateView(true);
            }
        });

        dlg.setCancelListener(new CommonAlertDialog.CommonDialogCancelListener() {
            @Override
            public void onCancel() {

                dlg.dismiss();

            }
        });

        dlg.show();
    }

    private DatePicker createDatePicker()
    {
        Calendar c = Calendar.getInstance();
        DatePicker picker = new DatePicker(context);
        // Only the spinner-style fields are shown, and descendant focus is blocked so the picker's
        // inner fields do not take focus.
        picker.setCalendarViewShown(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Calendar months start at 0, so one is added, and the parts are not zero-padded: the
        // first day of the first month of year Y reads "Y-1-1".
        pickedDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                pickedDate = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.workorder_date_picker_height));
        picker.setLayoutParams(params);

        return picker;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.filter_text:
            case R.id.rl_filter_selected:
                showDatePickerDialog();
                break;
        }
    }

}
