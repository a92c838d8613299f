/*
 * Shows a dialog listing the warehouses of one purchase order, plus a leading whole-order row,
 * where the user checks pick and replenish boxes before creating a pick. onCreateView binds the
 * layout and calls loadData, which turns the JitPick argument into the JitPickItem list shared
 * with JitPickAdapter. onResume sizes the window once it is laid out. Confirm disables itself and
 * calls submit, which validates the checks, builds the request with a warehouse JSON and posts it.
 * responseCallback then hides loading, shows a toast and, for parsed replies, dismisses the
 * dialog.
 */
package com.jalsalia.vendor.jitCreatePick.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.jitCreatePick.adapter.JitPickAdapter;
import com.jalsalia.vendor.jitCreatePick.model.CreateJitPickFailure;
import com.jalsalia.vendor.jitCreatePick.model.CreateJitPickSuccess;
import com.jalsalia.vendor.jitCreatePick.model.JitPick;
import com.jalsalia.vendor.jitCreatePick.model.JitPickItem;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePickFragment extends DialogFragment {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.dialog_layout)
    LinearLayout dialogLayout;

    private Unbinder unbinder;
    private JitPickAdapter adapter;
    private JitPick jitPick;
    /**
     * Row 0 is the whole-order row and the rest are warehouses. The adapter holds this same list
     * and changes the check flags on it.
     */
    private List<JitPickItem> items;
    /**
     * Purchase order number from the arguments. It is sent as po and used as every value in the
     * warehouse JSON.
     */
    private String poNumber;

    private OnPickCreatedListener listener;
    private int dialogHeight;
    private LoadingDialog loadingDialog;

    /**
     * Handles the createPick reply. The body is parsed as both a success shape and a failure
     * shape. A non-null success is examined first, so the failure is only checked when the success
     * parse gives null.
     */
    private RequestCallback responseCallback = new RequestCallback() {
        @Override
        public void onSuccess(int tag, String response) {
            hideLoading();
            CreateJitPickSuccess success = JsonUtil2.fromJson(response, CreateJitPickSuccess.class);
            CreateJitPickFailure failure = JsonUtil2.fromJson(response, CreateJitPickFailure.class);
            if (success == null && failure == null) {
                ToastUtils.showToast(getString(R.string.jit_create_pick_fail_tip));
                dismiss();
            } else {
                //success
                if (success != null) {
                    // Only code "001" counts as created. The listener is then told the PO before
                    // the toast appears.
                    if ("001".equals(success.getCode())) {
                        if (listener != null) {
                            listener.onPickCreated(poNumber);
                        }
                        ToastUtils.showToast(getString(R.string.jit_create_pick_success_tip));
                    }
                } else if (failure != null) {
                    //failure
                    if (-1 == failure.getCode()) {
                        // Shows the first error message in data. An empty or missing list falls
                        // back to the generic failure text.
                        List<CreateJitPickFailure.DataBean> data = failure.getData();
                        if (data != null && data.size() > 0) {
                            ToastUtils.showToast(data.get(0).getError_msg());
                        } else {
                            ToastUtils.showToast(getString(R.string.jit_create_pick_fail_tip));
                        }
                    }
                }
                dismiss();
            }
        }

        @Override
        public void onError(int tag, String response) {
            // Unlike onSuccess, this path does not call dismiss().
            hideLoading();
            ToastUtils.showToast(getString(R.string.jit_create_pick_fail_tip));
        }
    };

    /**
     * Sizes the dialog to 80% of the screen width and at most 80% of the screen height. For a
     * 1080x1920 screen the width is 864 and the cap is 1536. A measured layout of 900 px wraps its
     * content, while one of 1700 px is held at 1536.
     */
    private void adjustDialogSize() {
        int W = AppContext.getScreenWidth();
        int H = AppContext.getScreenHeight();
        final int valueW = (int) (W * 0.8);
        final int valueH = (int) (H * 0.8);

        dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the window is set once
                // per call. API 16 renamed the removal method.
                if (Build.VERSION.SDK_INT >= 16) {
                    dialogLayout.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                } else {
                    dialogLayout.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }

                dialogHeight = dialogLayout.getHeight();
                Window window = getDialog().getWindow();
                if (dialogHeight < valueH) {
                    window.setLayout(valueW, WindowManager.LayoutParams.WRAP_CONTENT
                    );
                } else {
                    window.setLayout(valueW, valueH);
                }
            }
        });
    }

    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Expects a JitPick under the key "jit_create_pick". Without arguments, no list or
            // adapter is created and items stays null.
            jitPick = (JitPick) bundle.get("jit_create_pick");
            JitPick.DataBean data = jitPick.getData();
            poNumber = data.getPo();

            // 列表
            List<JitPick.DataBean.ListBean> list = data.getList();
            items = new ArrayList<>();

            // 整单
            JitPickItem item_0 = new JitPickItem();
            // The whole-order row carries the order-wide totals and the code "entire".
            // buildWarehouseJson never sends it because it skips index 0.
            item_0.setNormal_total(data.getAll_normal_total());
            item_0.setDamage_total(data.getAll_damage_total());
            item_0.setWarehouseName(getString(R.string.jit_create_pick_total_title));
            item_0.setWarehouseCode("entire");
            items.add(0, item_0);


            for (JitPick.DataBean.ListBean bean : list) {
                JitPickItem item = new JitPickItem();

                item.setNormal_total(bean.getNormal_total());
                item.setDamage_total(bean.getDamage_total());
                item.setWarehouseCode(bean.getWarehouseCode());
                item.setWarehouseName(bean.getWarehouseName());

                items.add(item);
            }

            adapter = new JitPickAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features are requested before the content is inflated. The transparent background
        // lets the layout's own background show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_jit_create_pick, container);
        unbinder = ButterKnife.bind(this, view);

        loadData();
        return view;
    }

    public void setListener(OnPickCreatedListener listener) {
        this.listener = listener;
    }

    /**
     * 校验选择的情况
     *
     * @return 错误提示信息
     */
    private String validateSelection() {
        // Returns null when the selection can be submitted, otherwise the message to show. Empty
        // or null items give the empty-selection message.
        if (null == items || items.size() == 0) {
            return getString(R.string.jit_create_pick_empty_tip);
        }

        boolean checkReplenish = false; // 是否包含了',但是数量为零的情况'
        // Row 0 is scanned too. The first row with pick checked, or with replenish checked and a
        // damage total above 0, makes the selection valid. Example: if only replenish is checked,
        // on rows with damage totals 0 and 0, the zero-quantity message is returned. If nothing is
        // checked, the empty message is returned.
        for (JitPickItem item : items) {
            if (item.isCheckNormal()) {
                // 有选中正品的，那么没问题
                return null;
            }

            if (item.isCheckDamage()) {
                // 　选中了补货
                checkReplenish = true;// 先做个标记
                if (item.getDamage_total() > 0) {
                    return null;
                }
            }
        }

        if (checkReplenish) {//补货有选中，但是数量为0,不能生成拣货单
            return getString(R.string.jit_po_list_item_unpick_0);
        } else {
            return getString(R.string.jit_create_pick_empty_tip);
        }
    }

    /**
     * 正品出货仓对应关系
     * 补货出货仓对应关系
     *
     * @return json
     */
    private String buildWarehouseJson() {
        // Builds {"normal":{code:po},"damage":{code:po}}, so a warehouse with both boxes checked
        // appears in both objects. Example: pick on A and replenish on B, with PO P1, gives normal
        // {A:P1} and damage {B:P1}.
        JSONObject normal = new JSONObject();
        JSONObject damage = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            // Skips the whole-order row so that only real warehouse codes are sent. This list is
            // the same one the adapter shows, so it is left as it is.
            for (JitPickItem item : items.subList(1, items.size())) {
                if (item.isCheckNormal()) {
                    normal.put(item.getWarehouseCode(), poNumber);
                }
                if (item.isCheckDamage()) {
                    damage.put(item.getWarehouseCode(), poNumber);
                }
            }
        } catch (JSONException e) {

            VendorLog.logException("CreatePickFragment", e);
        } finally {
            try {
                result.put("normal", normal);
                result.put("damage", damage);
            } catch (JSONException e) {
            }
        }

        return result.toString();
    }

    /**
     * Expects confirm to be disabled already, as onViewClicked does. It is re-enabled here when
     * validation fails.
     */
    private void submit() {
        showLoading();


        // 根据勾选情况来的
        String error = validateSelection();
        if (StringUtils.isNotEmpty(error)) {
            hideLoading();
            confirm.setEnabled(true);
            ToastUtils.showToast(error);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("po", poNumber);
        params.put("vendor_id", AppContext.getVendorId());
        params.put("create_by", AppContext.getCurrentUser());
        params.put("create_type", "single");
        // The warehouse selection travels as a single JSON string field. The common params are
        // added afterwards to the same map.
        params.put("b2c_warehouse_code", buildWarehouseJson());

        HttpRequestHelper.addCommonParams(params);
        // responseCallback's onSuccess and onError both hide the loading dialog started above.
        HttpRequestHelper.postRequestWithContext((Context) getActivity(), 62, "/index.php?vip_c=jit&vip_a=createPick",
                (Map) null, params, (byte[]) null, responseCallback);
    }

    /**
     * 显示等待窗口
     */
    protected void showLoading() {
        // A single dialog is created lazily and shown only if it is not already showing, so
        // repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(),
                    0, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏等待窗口
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dropped after hiding, so the next showLoading builds a fresh dialog.
        loadingDialog = null;
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Disabled before submit so a second tap cannot send another request while this
                // one is running.
                confirm.setEnabled(false);
                submit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and adds a new one-shot layout listener each time.
        adjustDialogSize();
    }

    /**
     * Receives the PO number after a successful create. It must be set with setListener before the
     * reply arrives.
     */
    public interface OnPickCreatedListener {
        void onPickCreated(String po);
    }
}
