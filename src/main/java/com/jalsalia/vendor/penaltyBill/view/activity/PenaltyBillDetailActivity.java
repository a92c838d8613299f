/*
 * Shows one penalty bill's detail screen and routes the agree, complaint and reduction actions.
 * onCreate binds the views and calls initData, which sets up the two lists, creates the presenter,
 * reads the intent extras and asks the presenter for the detail. The presenter answers through the
 * PenaltyBillDetailView callbacks such as showBase, showDescription, showFeeDetail and
 * showRecords. When opened from a list, status and expDetailType come from the intent and
 * updateViewByStatus runs at once. When opened from a push, both come from the loaded data, so
 * showBase must set status before showDescription calls updateViewByStatus.
 */
package com.jalsalia.vendor.penaltyBill.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.penaltyBill.adapter.PenaltyBillDetailAdapter;
import com.jalsalia.vendor.penaltyBill.adapter.RecordAdapter;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillDetailBean;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillFeeDetailBean;
import com.jalsalia.vendor.penaltyBill.presenter.PenaltyBillDetailPresenter;
import com.jalsalia.vendor.penaltyBill.view.PenaltyBillDetailView;
import com.jalsalia.vendor.penaltyBill.view.PenaltyBillTimelineDecoration;
import com.jalsalia.vendor.penaltyBill.view.dialog.PenaltyDialog;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.DetailPageItemView;

import java.util.List;

public class PenaltyBillDetailActivity extends VCActivity implements PenaltyBillDetailView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.placeholder1)
    View placeHolder1;
    @BindView(R.id.placeholder2)
    View placeHolder2;
    @BindView(R.id.placeholder3)
    View placeHolder3;
    @BindView(R.id.placeholder4)
    View placeHolder4;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.bottom_divider)
    View bottomDivider;
    @BindView(R.id.tv_expid)
    DetailPageItemView tvExpid;

    @BindView(R.id.tv_vendor)
    DetailPageItemView tvVendor;
    @BindView(R.id.tv_vendor_contact)
    DetailPageItemView tvVendorContact;
    @BindView(R.id.tv_business_assistant)
    DetailPageItemView tvBusinessAssistant;
    @BindView(R.id.tv_dept)
    DetailPageItemView tvDept;

    @BindView(R.id.tv_creator)
    DetailPageItemView tvCreator;
    @BindView(R.id.tv_apply_date)
    DetailPageItemView tvApplyDate;
    @BindView(R.id.tv_status)
    DetailPageItemView tvStatus;

    @BindView(R.id.tv_fee_item)
    DetailPageItemView tvFeeItem;
    @BindView(R.id.tv_fee_definition)
    DetailPageItemView tvFeeDefinition;
    @BindView(R.id.tv_fee_description)
    DetailPageItemView tvFeeDescription;
    @BindView(R.id.tv_fee_amount)
    DetailPageItemView tvFeeAmount;
    @BindView(R.id.tv_confirm_amount)
    DetailPageItemView tvConfirmAmount;
    @BindView(R.id.tv_currency_kind)
    DetailPageItemView tvCurrencyKind;

    @BindView(R.id.tv_schedule_no)
    DetailPageItemView tvScheduleNo;
    @BindView(R.id.tv_po)
    DetailPageItemView tvPo;
    @BindView(R.id.tv_deduct_kind)
    DetailPageItemView tvDeductKind;
    @BindView(R.id.tv_deduct_company)
    DetailPageItemView tvDeductCompany;

    @BindView(R.id.rv_fee_detail)
    RecyclerView rvFeeDetail;
    @BindView(R.id.tv_see_more)
    TextView tvSeeMore;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_see_more)
    LinearLayout llSeeMore;
    @BindView(R.id.ll_fee_detail)
    LinearLayout llFeeDetail;

    @BindView(R.id.rv_op_record)
    RecyclerView rvOpRecord;

    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.btn_compliant)
    Button btnCompliant;
    @BindView(R.id.btn_reduce)
    Button btnApply;

    /**
     * Null until showFeeDetail builds it; toggleSeeMore reads it only after feeDetailLoaded is
     * set.
     */
    private PenaltyBillDetailAdapter feeDetailAdapter;
    /**
     * Recreated on every initData call; whether it is still null decides if the timeline
     * decoration gets added.
     */
    public PenaltyBillDetailPresenter presenter;

    //判断是否从Push进入
    private boolean fromPush = false;
    /**
     * Read from the "expId" extra and passed to every presenter load and action on this bill.
     */
    public String expId;
    /**
     * The action bar shows only when this equals 1. It is set from the "status" extra (default
     * -1), or for push entries from showBase, and stays 0 until then.
     */
    private int status;
    /**
     * Picks the fee-detail mode and whether the reduce button shows. It comes from the
     * "expDetailType" extra, or for push entries from showDescription.
     */
    private String expDetailType;
    //费用明细模式，由expDetailType决定，传给费用明细适配器
    private int feeDetailMode = -10;
    /**
     * Row count kept from the adapter so toggleSeeMore can rebuild the collapsed label.
     */
    private int feeDetailCount = 0;
    /**
     * Set by showFeeDetail; until then taps on the see-more bar do nothing.
     */
    private boolean feeDetailLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penalty_bill_detail);
        // Binding has to happen before initData, because initData immediately uses the bound
        // views.
        ButterKnife.bind(this);
        initData();
        TrackerUtils.trackPage("page_cost_details");
    }

    /**
     * Also the retry handler, so it must stay safe to run more than once. Each run re-creates the
     * presenter, re-reads the extras and reloads the detail.
     */
    private void initData() {
        initToolbar();
        if (Build.VERSION.SDK_INT >= 21) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
        // Vertical scrolling is turned off for the record list, and the same is done for the fee
        // list below.
        rvOpRecord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Presenter is null only on the first call, so a retry never adds a second timeline
        // decoration; after two retries the list still has one.
        if (presenter == null) {
            rvOpRecord.addItemDecoration(new PenaltyBillTimelineDecoration(0,0));
        }
        rvFeeDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Created before any load call below, which all go through this instance.
        presenter = new PenaltyBillDetailPresenter(this);
        fromPush = getIntent().getBooleanExtra("isFromPush", false);
        expId = getIntent().getStringExtra("expId");
        // The label shows a count of 0 until showFeeDetail knows the real row count.
        tvSeeMore.setText(String.format(getString(R.string.penalty_bill_detail_bill_detail_see_more), "0"));
        presenter.loadDetail(expId);
        // List entries already know status and type, so the buttons are set up now; push entries
        // wait for showBase and showDescription.
        if (!fromPush) {   //先列表数据后展示详情的入口
            expDetailType = getIntent().getStringExtra("expDetailType");
            status = getIntent().getIntExtra("status", -1);
            updateViewByStatus();
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true); //显示左上角ActionBar的Home图标
    }

    private void updateViewByStatus() {
        boolean shouldHideFeeDetail = false;
        // Maps expDetailType to the fee-detail mode; for example "B00504" gives -2. Any type not
        // listed hides the fee section.
        if ("B00507".equals(expDetailType) || "B01007".equals(expDetailType)) {
            feeDetailMode = 0;
        } else if ("B00501".equals(expDetailType)) {
            feeDetailMode = -1;
        } else if ("B00504".equals(expDetailType)) {
            feeDetailMode = -2;
        } else if ("B00508".equals(expDetailType)) {
            feeDetailMode = -3;
        } else {
            llFeeDetail.setVisibility(View.GONE);
            shouldHideFeeDetail = true;
        }
        // Records are requested only for the types that map to a fee-detail mode.
        if (!shouldHideFeeDetail) {
            presenter.loadRecords(expId);
            llFeeDetail.setVisibility(View.VISIBLE);
        }
        if (1 == status) {   //可以：申诉、减免申请、同意
            llEdit.setVisibility(View.VISIBLE);
            btnAgree.setVisibility(View.VISIBLE);
            btnCompliant.setVisibility(View.VISIBLE);
            // At status 1, agree and complaint show for every type, but reduction and its
            // placeholder show only for these three types.
            if ("B00503".equals(expDetailType) || "B00505".equals(expDetailType) || "B00507".equals(expDetailType)) {
                btnApply.setVisibility(View.VISIBLE);
                placeHolder4.setVisibility(View.VISIBLE);
            } else {
                btnApply.setVisibility(View.GONE);
                placeHolder4.setVisibility(View.GONE);
            }
        } else {
            llEdit.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all five clickable views, and each action button also records a tracking
     * event after running its action.
     */
    @OnClick({R.id.ll_see_more, R.id.btn_agree, R.id.btn_compliant, R.id.btn_reduce, R.id.ll_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_see_more:
                toggleSeeMore();
                break;
            case R.id.btn_agree:
                agree();
                TrackerUtils.trackActivity("active_cost_agree");
                break;
            case R.id.btn_compliant:
                showCompliantDialog();
                TrackerUtils.trackActivity("active_cost_appeal");
                break;
            case R.id.btn_reduce:
                showReduceDialog();
                TrackerUtils.trackActivity("active_cost_remission");
                break;
            case R.id.ll_retry:
                // Retry reloads the whole screen through initData.
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the adapter between expanded and collapsed and swaps the label and arrow to match. For
     * example, with 7 rows, collapsing shows the see-more text filled with "7" in blue, and
     * expanding shows the fold text.
     */
    private void toggleSeeMore() {
        // The adapter is null before showFeeDetail, so this guard prevents a null dereference on
        // an early tap.
        if (!feeDetailLoaded) {
            return;
        }
        if (feeDetailAdapter.expanded) {
            feeDetailAdapter.setExpanded(false);
            tvSeeMore.setTextColor(Color.BLUE);
            tvSeeMore.setText(String.format(getString(R.string.penalty_bill_detail_bill_detail_see_more), String.valueOf(feeDetailCount)));
            ivArrow.setImageResource(R.mipmap.expand_down);
        } else {
            feeDetailAdapter.setExpanded(true);
            tvSeeMore.setTextColor(getResources().getColor(R.color.common_color_general_1));
            tvSeeMore.setText(R.string.penalty_bill_detail_bill_detail_see_more_fold);
            ivArrow.setImageResource(R.mipmap.fold_up);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:  // 返回按钮点击事件
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so no menu item is passed on to the base class.
        return true;
    }

    /**
     * Agree asks the presenter to load fee detail for this bill.
     */
    private void agree() {
        presenter.loadFeeDetail(expId);
    }

    /**
     * Both dialogs are the same PenaltyDialog, shown with an empty tag and told apart only by the
     * "type" argument.
     */
    private void showReduceDialog() {
        PenaltyDialog dialog = new PenaltyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type", "reduce");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showCompliantDialog() {
        PenaltyDialog dialog = new PenaltyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type", "compliant");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void showLoading() {
        // Loading display is handed to the base activity's showLoading2 and hideLoading2.
        showLoading2();
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    @Override
    public void showBase(PenaltyBillDetailBean.Data.Base base) {
        // Base data means the load succeeded, so content replaces the retry view. For push entries
        // the status field is also taken from here.
        llContent.setVisibility(View.VISIBLE);
        llRetry.setVisibility(View.GONE);
        tvExpid.setText(base.getExpId());
        tvVendor.setText(base.getVendorName());
        tvVendorContact.setText(base.getVendorContact());
        tvCreator.setText(base.getCreaterName());
        tvApplyDate.setText(base.getCreateDate());
        tvStatus.setText(base.getStatusVal());
        if (fromPush) {
            this.status = base.getStatus();
        }
    }

    @Override
    public void showDescription(PenaltyBillDetailBean.Data.Description description) {
        tvFeeItem.setText(description.getExpDetailName());
        tvFeeDefinition.setText(description.getExpDesc());
        tvFeeDescription.setText(description.getExpInstruction());
        tvFeeAmount.setText(String.valueOf(description.getExpAmount()));
        tvConfirmAmount.setText(String.valueOf(description.getConfirmAmount()));
        tvCurrencyKind.setText(description.getExpCurrencyName());
        tvScheduleNo.setText(description.getScheduleId());
        tvPo.setText(description.getPo());
        tvDeductKind.setText(description.getDeductionType());
        tvDeductCompany.setText(description.getDeductionMain());
        tvBusinessAssistant.setText(description.getBusiAssistantName());
        tvDept.setText(description.getDept());
        // Push entries only learn their type now, so the fee section and buttons are laid out here
        // using the status set in showBase.
        if (fromPush) {
            this.expDetailType = description.getExpDetailType();
            updateViewByStatus();
        }
    }

    @Override
    public void showFeeDetail(PenaltyBillFeeDetailBean bean) {
        // A fresh adapter is built with the current feeDetailMode, so updateViewByStatus must have
        // chosen the mode first. With 3 rows or fewer the see-more bar is hidden; with 4 or more
        // its label shows the count.
        feeDetailLoaded = true;
        feeDetailAdapter = new PenaltyBillDetailAdapter(bean, feeDetailMode);
        rvFeeDetail.setAdapter(feeDetailAdapter);
        int count = feeDetailAdapter.getDataSize();
        feeDetailCount = count;
        if (count <= 3) {
            llSeeMore.setVisibility(View.GONE);
        } else {
            tvSeeMore.setText(String.format(getString(R.string.penalty_bill_detail_bill_detail_see_more), String.valueOf(count)));
        }
    }

    @Override
    public void showRecords(List<PenaltyBillDetailBean.Data.Record> list) {
        RecordAdapter adapter = new RecordAdapter(list);
        rvOpRecord.setAdapter(adapter);
    }

    /**
     * The message is shown in every case; only a success sets result code -4 and closes the
     * screen.
     */
    @Override
    public void showEditResult(boolean result, String message) {
        ToastUtils.showToast(message);
        if (result) {
            setResult(-4);
            finish();
        }
    }

    @Override
    public void showError() {
        // Hides the content and shows the retry view, whose click reruns initData.
        llContent.setVisibility(View.GONE);
        llRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReduceResult(boolean result, String message) {
        // Same handling as showEditResult: always show the message, and on success return -4 and
        // finish.
        ToastUtils.showToast(message);
        if (result) {
            setResult(-4);
            finish();
        }
    }

    @Override
    public void showComplaintResult(boolean result, String message) {
        // Same handling for a complaint: always show the message, and on success return -4 and
        // finish.
        ToastUtils.showToast(message);
        if (result) {
            setResult(-4);
            finish();
        }
    }

}
