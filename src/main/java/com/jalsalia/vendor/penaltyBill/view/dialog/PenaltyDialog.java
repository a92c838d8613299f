/*
 * Shows a dialog that collects a written reason for a penalty bill and hands it to the presenter
 * of the hosting PenaltyBillDetailActivity. onCreateView styles the dialog window, inflates the
 * layout and binds the views, then runs setupViews. setupViews reads the presenter and expId from
 * the host, and the "type" argument picks the hint, notice and empty-input toast strings. A text
 * watcher keeps the count label current. Confirm goes through submit to one of two presenter
 * calls, each given the same expId-and-text map, and cancel dismisses.
 */
package com.jalsalia.vendor.penaltyBill.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.penaltyBill.presenter.PenaltyBillDetailPresenter;
import com.jalsalia.vendor.penaltyBill.view.activity.PenaltyBillDetailActivity;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.views.WordCountLabel;

import java.util.HashMap;
import java.util.Map;

public class PenaltyDialog extends DialogFragment {
  /**
   * String resource ids chosen in setupViews from type; they keep their default 0 when type is
   * neither "reduce" nor "compliant".
   */
  private int hintRes, noticeRes, emptyToastRes;

  private String type;
  private String expId;

  private PenaltyBillDetailPresenter presenter;


  @BindView(R.id.edittext)
  EditText edittext;
  @BindView(R.id.word_count)
  WordCountLabel wordCount;
  @BindView(R.id.tv_notice)
  TextView tvNotice;
  @BindView(R.id.divider)
  View divider;
  @BindView(R.id.cancel)
  TextView cancel;
  @BindView(R.id.confirm)
  TextView confirm;

  private void setupViews() {
    // The value from getActivity() is cast to PenaltyBillDetailActivity, so any other host throws
    // ClassCastException here.
    presenter = (((PenaltyBillDetailActivity) getActivity()).presenter);
    expId = (((PenaltyBillDetailActivity) getActivity()).expId);
    // The fragment must be created with an arguments Bundle, otherwise getArguments() is null and
    // this throws; a missing "type" key yields null.
    type = this.getArguments().getString("type");

    // Putting the constant first in equals lets a null type fall through both branches without
    // throwing.
    if ("reduce".equals(type)) {
      hintRes = R.string.penalty_bill_apply_hint;
      noticeRes = R.string.penalty_bill_apply_notice;
      emptyToastRes = R.string.penalty_bill_apply_empty_toast;
    } else if ("compliant".equals(type)) {
      hintRes = R.string.penalty_bill_complaint_hint;
      noticeRes = R.string.penalty_bill_complaint_notice;
      emptyToastRes = R.string.penalty_bill_complaint_empty_toast;
    }


    edittext.setHint(hintRes);
    tvNotice.setText(noticeRes);

    edittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Counts UTF-16 chars, not words: typing "ab c" sets the label to 4.
        String text = editable.toString();
        int length = text.length();
        wordCount.setWordCount(length);
      }
    });
  }

  /**
   * Empty input shows the type's toast and sends nothing; a type matching neither branch also
   * sends nothing.
   */
  private void submit() {
    String content = edittext.getText().toString();

    if (StringUtils.isEmpty(content))
      ToastUtils.showToast(emptyToastRes);
    else if ("reduce".equals(type)) {
      submitReduce();
    } else if ("compliant".equals(type)) {
      submitComplaint();
    }

  }

  private void submitReduce() {
    Map<String, String> args = new HashMap<>();
    args.put("expId", expId);
    args.put("commit", edittext.getText().toString());
    presenter.submitReduce(args);
  }

  /**
   * Sends the same expId and commit map as submitReduce but calls the presenter's submitEdit; the
   * dialog is not dismissed here.
   */
  private void submitComplaint() {
    Map<String, String> args = new HashMap<>();
    args.put("expId", expId);
    args.put("commit", edittext.getText().toString());
    presenter.submitEdit(args);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    //去掉Dialog的标题
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    //设置Dialog点击外部可以消失
    getDialog().setCanceledOnTouchOutside(true);
    //设置Dialog的背景 透明背景
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // Binding must finish before setupViews runs, since setupViews writes to the bound edittext
    // and tvNotice.
    View v = inflater.inflate(R.layout.dialog_penalty_bill, container);
//    初始化控件
    ButterKnife.bind(this, v);
//    初始化数据
    setupViews();
    return v;
  }

  @OnClick({R.id.cancel, R.id.confirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.cancel:
        dismiss();
        break;
      case R.id.confirm:
        submit();
        break;
    }
  }
}
