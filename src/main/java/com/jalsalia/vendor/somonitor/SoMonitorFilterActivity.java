/*
 * Lets the user pick filters for the order list: a sale type, a brand name, and lower and upper
 * bounds for the sale start and sale end dates. readIntent loads the caller's current values,
 * bindViews connects each control to a listener that writes straight into its field, and
 * refreshViews copies the fields back into the controls. Dates are chosen in a dialog that holds a
 * DatePicker; the chosen text waits in selectedDate until Confirm copies it to its field. Finish
 * returns RESULT_OK with every value, and reset clears the fields and tells a live
 * SoMonitorActivity to reload at once. The back key or a tap in the left fifth of the screen
 * cancels.
 */
package com.jalsalia.vendor.somonitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CommonAlertDialog;
import com.jalsalia.vendor.views.TimeClearEditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <p>
 * Desc:so监控类型筛选界面
 * 
 */
public class SoMonitorFilterActivity extends VCActivity {

	/**
	 * 筛选类型
	 */
	private String saleType = null;
	/**
	 * 品牌名
	 */
	private String brandName;
	/**
	 * so开售时间。从
	 */
	private String startFrom;
	/**
	 * so开售时间。到
	 */
	private String startTo;
	/**
	 * so停售时间。从
	 */
	private String endFrom;
	/**
	 * so停售时间。到
	 */
	private String endTo;

	/**
	 * Text of the date the open picker currently shows. It is shared by all four date fields and
	 * copied into one of them only when Confirm is pressed.
	 */
	private String selectedDate;

	private RadioGroup saleTypeGroup;
	private EditText brandNameEdit;
	private TimeClearEditText startFromEdit;
	private TimeClearEditText startToEdit;
	private TimeClearEditText endFromEdit;
	private TimeClearEditText endToEdit;

	/**
	 * Maps the checked radio button to the query value: "1" or "-1" for the two specific types,
	 * and null for anything else, including the all option.
	 */
	private RadioGroup.OnCheckedChangeListener saleTypeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.sale_type_ht:
				saleType = "1";
				break;
			case R.id.sale_type_general:
				saleType = "-1";
				break;
			default:
				// 选中“全部”时不限类型
				saleType = null;
				break;
			}
		}
	};

	private TextWatcher brandNameWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every text change, including the setText calls in refreshViews, so brandName
			// always matches the box. Clearing the box stores an empty string, not null.
			brandName = s.toString();
		}
	};

	private TimeClearEditText.OnClearListener timeClickListener = new TimeClearEditText.OnClearListener() {
		@Override
		public void onTextClick(View anchorView) {

			switch (anchorView.getId()) {

			case R.id.start_time_from:

				// Passes the field's current value so the picker opens on that date. A null or
				// unreadable value makes it open on today.
				showDatePickerDialog(anchorView.getId(), startFrom);
				break;

			case R.id.start_time_to:

				showDatePickerDialog(anchorView.getId(), startTo);
				break;

			case R.id.end_time_from:

				showDatePickerDialog(anchorView.getId(), endFrom);
				break;

			case R.id.end_time_to:

				showDatePickerDialog(anchorView.getId(), endTo);
				break;
			}

		}

		@Override
		public void onClearClick(View anchorView) {
			switch (anchorView.getId()) {

			case R.id.start_time_from:

				// Nulls the stored value, so returnResult sends no date for this bound.
				startFrom = null;
				break;

			case R.id.start_time_to:

				startTo = null;
				break;

			case R.id.end_time_from:

				endFrom = null;
				break;

			case R.id.end_time_to:

				endTo = null;
				break;
			}
		}
	};

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View anchorView) {
			switch (anchorView.getId()) {
			case R.id.button_reset:
				resetFilters();
				break;
			case R.id.button_finish:
				//此处进行完成动作
				returnResult(false);
				break;
			}
		}
	};

	/**
	 * Returns epoch milliseconds for text in the given format. Null, empty or malformed text falls
	 * back to the current time, which is what makes the picker open on today.
	 */
	private static long parseTime(DateFormat dateFormat, String text) {
		long time = 0L;
		try {
			time = dateFormat.parse(text).getTime();
		} catch (ParseException e) {
			time = System.currentTimeMillis();
			VendorLog.logException("vendor", e);
		} catch (Exception e) {
			time = System.currentTimeMillis();
			VendorLog.logException("vendor", e);
		}
		return time;
	}

	private DatePicker createDatePicker(String timeString) {
		Calendar cal = Calendar.getInstance();
		DatePicker picker = new DatePicker(this);
		picker.setCalendarViewShown(false);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// The stored value is parsed with yyyy-MM-dd and written back in the same form, so
		// selectedDate starts as the opened date in zero-padded form.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		cal.setTime(new Date(parseTime(dateFormat, timeString)));
		// Setting selectedDate here means that pressing Confirm without moving the picker keeps
		// the date it opened on.
		selectedDate = dateFormat.format(cal.getTime());
		picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear counts from zero, hence the +1. This text is not
						// zero-padded, so month index 2, day 5 gives "-3-5", not the "-03-05"
						// produced by the initial format.
						selectedDate = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;
					}
				});
		picker.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
						R.dimen.replenishment_date_picker_height)));
		return picker;
	}

	private void showDatePickerDialog(final int fieldId,
			final String timeString) {

		final CommonAlertDialog dialog = new CommonAlertDialog(this,
				0, 2, true);
		dialog.setTitle(getTimeTitle(fieldId));
		dialog.setContent(createDatePicker(timeString));
		dialog.setContentMarginTop(0);
		dialog.setButtonsMarginTop(0);
		dialog.setPositiveButton(R.string.dialog_button_confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only Confirm copies selectedDate into a field; Cancel leaves the field
						// as it was.
						applyPickedDate(fieldId);
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(R.string.dialog_button_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 根据控件的ID得到日期选择框的标题
	 * 
	 * @param viewId
	 * @return
	 */
	private int getTimeTitle(int viewId) {
		// An id that matches none of the cases returns 0.
		int resId = 0;

		switch (viewId) {
		case R.id.start_time_from:
			resId = R.string.so_monitor_filter_start_time_from;
			break;
		case R.id.start_time_to:
			resId = R.string.so_monitor_filter_start_time_to;

			break;
		case R.id.end_time_from:
			resId = R.string.so_monitor_filter_end_time_from;
			break;
		case R.id.end_time_to:
			resId = R.string.so_monitor_filter_end_time_to;
			break;
		}
		return resId;
	}

	/**
	 * setResult keeps this same Intent object, so extras added after it still reach the caller.
	 * Every extra is written even when it is null, so the caller replaces all of its filters with
	 * these values. When isResetting is true, the screen stays open.
	 */
	private void returnResult(boolean isResetting) {
		Intent intent = new Intent();

		setResult(RESULT_OK, intent);
		intent.putExtra("INTENT_TAG_SALE_TYPE", saleType);
		intent.putExtra("INTENT_TAG_BRAND_NAME", brandName);
		intent.putExtra("INTENT_TAG_START_FROM", startFrom);
		intent.putExtra("INTENT_TAG_START_TO", startTo);
		intent.putExtra("INTENT_TAG_END_FROM", endFrom);
		intent.putExtra("INTENT_TAG_END_TO", endTo);
		// Tells the caller to discard the values above and request the list without filters.
		intent.putExtra("INTENT_TAG_RESET", isResetting);

		if (!isResetting) {
			finish();
		}
	}

	/**
	 * Stores the shared selectedDate in the field that fieldId names and shows it in that field's
	 * view.
	 */
	private void applyPickedDate(int fieldId) {
		switch (fieldId) {
		case R.id.start_time_from:
			startFrom = selectedDate;
			startFromEdit.setText(startFrom);
			break;
		case R.id.start_time_to:
			startTo = selectedDate;
			startToEdit.setText(startTo);
			break;
		case R.id.end_time_from:
			endFrom = selectedDate;
			endFromEdit.setText(endFrom);
			break;
		case R.id.end_time_to:
			endTo = selectedDate;
			endToEdit.setText(endTo);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_so_monitor_filter);

		// readIntent must run before bindViews, because bindViews ends with refreshViews, which
		// shows these values.
		readIntent();
		bindViews();
	}

	/**
	 * 读取从父Intent获取筛选条件
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			saleType = intent.getStringExtra("INTENT_TAG_SALE_TYPE");
			brandName = intent.getStringExtra("INTENT_TAG_BRAND_NAME");
			startFrom = intent.getStringExtra("INTENT_TAG_START_FROM");
			startTo = intent.getStringExtra("INTENT_TAG_START_TO");
			endFrom = intent.getStringExtra("INTENT_TAG_END_FROM");
			endTo = intent.getStringExtra("INTENT_TAG_END_TO");
		}
	}

	/**
	 * 绑定界面元素
	 */
	private void bindViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout);
		saleTypeGroup = (RadioGroup) findViewById(R.id.sale_type_radiogroup);
		brandNameEdit = (EditText) findViewById(R.id.brand_name_edittext);
		startFromEdit = (TimeClearEditText) findViewById(R.id.start_time_from);
		startToEdit = (TimeClearEditText) findViewById(R.id.start_time_to);
		endFromEdit = (TimeClearEditText) findViewById(R.id.end_time_from);
		endToEdit = (TimeClearEditText) findViewById(R.id.end_time_to);

		Button buttonReset = (Button) findViewById(R.id.button_reset);
		Button buttonFinish = (Button) findViewById(R.id.button_finish);

		// Listeners are attached before refreshViews fills in the controls. Its check and setText
		// calls therefore pass through the listeners and store the same values again, except that
		// the watcher turns a null brand name into an empty string.
		saleTypeGroup.setOnCheckedChangeListener(saleTypeListener);

		brandNameEdit.addTextChangedListener(brandNameWatcher);

		startFromEdit.setListener(timeClickListener);
		startToEdit.setListener(timeClickListener);
		endFromEdit.setListener(timeClickListener);
		endToEdit.setListener(timeClickListener);

		buttonReset.setOnClickListener(buttonListener);
		buttonFinish.setOnClickListener(buttonListener);

		// Transparent area
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout
				.getLayoutParams();
		// Leaves the left fifth of the screen as margin. dispatchTouchEvent uses the same width to
		// detect a tap there.
		layoutParams.setMargins(AppContext.getScreenWidth() / 5, 0, 0, 0);
		setContentView(layout, layoutParams);

		refreshViews();

	}

	/**
	 *重置筛选条件
	 */
	private void resetFilters() {
		// Reset takes effect on the list screen right away, without waiting for Finish. The caller
		// drops its own filters and reloads while this screen stays open.
		saleType = null;
		brandName = null;
		startFrom = null;
		startTo = null;
		endFrom = null;
		endTo = null;

		refreshViews();

		// If no list screen is alive, getInstance is null and reset only clears this screen.
		if (SoMonitorActivity.getInstance() != null) {
			SoMonitorActivity.getInstance().resetAndReload();
		}

	}

	/**
	 * Any saleType other than "1" or "-1", null included, checks the all option.
	 */
	private void refreshViews() {
		//根据筛选类型选中对应的选项

		if (saleType != null && "-1".equals(saleType)) {
			saleTypeGroup.check(R.id.sale_type_general);
		} else if (saleType != null && "1".equals(saleType)) {
			saleTypeGroup.check(R.id.sale_type_ht);
		} else {
			// 其他情况选择“全部”
			saleTypeGroup.check(R.id.sale_type_all);
		}

		if (!StringUtils.isEmpty(brandName)) {
			brandNameEdit.setText(brandName);
			// Puts the cursor after the restored brand name.
			brandNameEdit.setSelection(brandName.length());
		} else {
			brandNameEdit.setText("");
		}
		if (!StringUtils.isEmpty(startFrom)) {
			startFromEdit.setText(startFrom);
		} else {
			startFromEdit.setText("");
		}

		if (!StringUtils.isEmpty(startTo)) {
			startToEdit.setText(startTo);
		} else {
			startToEdit.setText("");
		}
		if (!StringUtils.isEmpty(endFrom)) {
			endFromEdit.setText(endFrom);
		} else {
			endFromEdit.setText("");
		}
		if (!StringUtils.isEmpty(endTo)) {
			endToEdit.setText(endTo);
		} else {
			endToEdit.setText("");
		}

	}

	// 返回键抬起时取消筛选并关闭界面
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-up ends the screen. It returns RESULT_CANCELED so the caller keeps its
		// existing filters.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				setResult(RESULT_CANCELED);
				finish();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	// 点击左侧透明区域时取消筛选并关闭界面
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Example: on a screen 1080 pixels wide, a release with x below 216 lands in the
			// transparent margin and cancels the screen.
			if (event.getX() < AppContext.getScreenWidth() / 5) {
				setResult(RESULT_CANCELED);
				finish();
				return true;
			}
		}

		return super.dispatchTouchEvent(event);
	}

}
