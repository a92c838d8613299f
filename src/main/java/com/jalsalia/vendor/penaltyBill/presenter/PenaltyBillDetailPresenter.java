/*
 * Drives the penalty bill detail screen: each public method builds or forwards a parameter map,
 * shows loading and fires one request, and all responses come back through a single callback that
 * switches on the request code. Each handler parses its JSON, checks for a code of 200 and pushes
 * either data or a success flag with a message to PenaltyBillDetailView. Network errors only hide
 * the loading indicator, so the view receives no failure call in that case.
 */
package com.jalsalia.vendor.penaltyBill.presenter;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.penaltyBill.api.BillDetailRequest;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillDetailBean;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillFeeDetailBean;
import com.jalsalia.vendor.penaltyBill.view.PenaltyBillDetailView;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PenaltyBillDetailPresenter {
    private BillDetailRequest model;
    private PenaltyBillDetailView view;

    public PenaltyBillDetailPresenter(PenaltyBillDetailView view) {
        this.view = view;
        model = new BillDetailRequest();
    }
    /**
     * expId is sent as the only parameter, put into the map as given.
     */
    public void loadDetail(String expId){
        Map<String,String> map = new HashMap<>();
        map.put("expId",expId);
        view.showLoading();
        model.getOnlineExpInfo(map,callback);
    }
    public void submitEdit(Map<String,String> map){
        view.showLoading();
        model.complainByVendor(map,callback);
    }

    /**
     * Asks for the first page with a page size of 1000, so one request fetches up to 1000 item
     * records without further paging.
     */
    public void loadRecords(String expId) {
        Map<String,String> map = new HashMap<>();
        map.put("expId",expId);
        map.put("pageIndex","1");
        map.put("pageSize","1000");
        view.showLoading();
        model.getExpItemDetailList(map,callback);
    }

    public void submitReduce(Map<String, String> map) {
        view.showLoading();
        model.reduceByVendor(map,callback);
    }

    public void loadFeeDetail(String expId) {
        Map<String,String> map = new HashMap<>();
        map.put("expId",expId);
        view.showLoading();
        model.confirmByVendor(map,callback);
    }

    /**
     * Every success hides loading before dispatching; request codes not listed here are dropped
     * after that.
     */
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, String response) {
            view.hideLoading();
            // dispatch by the request code the response belongs to
            switch (requestCode){
                case 91:
                    handleDetail(response);
                    break;
                case 93:
                    handleComplaint(response);
                    break;
                case 94:
                    handleFeeDetail(response);
                    break;
                case 95:
                    handleEdit(response);
                    break;
                case 96:
                    handleReduce(response);
                    break;
                default:
                    break;
            }
        }

        // Only hides the indicator; the view is not told about the failure and keeps showing
        // whatever it had.
        @Override
        public void onError(int requestCode, String response) {
            view.hideLoading();
        }
    };

    /**
     * Hands the whole bean to the view, not just its data, when the code is 200 and data exists;
     * otherwise a toast appears and the view is not called.
     */
    private void handleFeeDetail(String response) {
        PenaltyBillFeeDetailBean result = JsonUtil2.fromJson(response,PenaltyBillFeeDetailBean.class);
        if(result!=null&&result.getCode()==200&&result.getData()!=null){
            view.showFeeDetail(result);
        }else{
            ToastUtils.showToast(R.string.penalty_bill_detail_bill_detail_load_fail);
        }
    }

    /**
     * Only the code matters here: 200 yields the success string, any other code or an unparseable
     * body yields the failure string, and the server's msg is ignored.
     */
    private void handleReduce(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if(object!=null&&!object.isNull("code")&&object.getInt("code")==200){
                view.showReduceResult(true,AppContext.getInstance().getString(R.string.penalty_bill_reduce_success));
            }else{
                view.showReduceResult(false,AppContext.getInstance().getString(R.string.penalty_bill_reduce_fail));
            }
        } catch (JSONException e) {
            view.showReduceResult(false,AppContext.getInstance().getString(R.string.penalty_bill_reduce_fail));
        }
    }

    /**
     * Same pattern as handleReduce, with the complaint success and failure strings.
     */
    private void handleComplaint(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if(object!=null&&!object.isNull("code")&&object.getInt("code")==200){
                view.showComplaintResult(true,AppContext.getInstance().getString(R.string.penalty_bill_complaint_success));
            }else{
                view.showComplaintResult(false,AppContext.getInstance().getString(R.string.penalty_bill_complaint_fail));
            }
        } catch (JSONException e) {
            view.showComplaintResult(false,AppContext.getInstance().getString(R.string.penalty_bill_complaint_fail));
        }
    }

    /**
     * Unlike the other result handlers it passes the server's msg through; a missing msg on a
     * non-200 code throws and falls to the localized failure text.
     */
    private void handleEdit(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if(object!=null&&!object.isNull("code")&&object.getInt("code")==200){
                view.showEditResult(true,object.optString("msg"));
            }else{
                view.showEditResult(false,object.getString("msg"));
            }
        } catch (JSONException e) {
            view.showEditResult(false,AppContext.getInstance().getString(R.string.penalty_bill_list_edit_fail));
        }
    }

    /**
     * A code of 200 with null data is an error, but within data each of base, description and
     * records is shown on its own when present, so a partial response fills only some sections and
     * leaves the others as they were.
     */
    private void handleDetail(String response) {
        PenaltyBillDetailBean result = JsonUtil2.fromJson(response,PenaltyBillDetailBean.class);
        if(result!=null&&result.getCode()==200){
            if(result.getData()==null){
                view.showError();
            }else{
                PenaltyBillDetailBean.Data.Base base = result.getData().getBase();
                PenaltyBillDetailBean.Data.Description description = result.getData().getDescription();
                List<PenaltyBillDetailBean.Data.Record> records = result.getData().getRecord();
                if(base!=null){
                    view.showBase(base);
                }
                if(description!=null){
                    view.showDescription(description);
                }
                // An empty but non-null record list is still passed to the view.
                if(records!=null&&records.size()>=0){
                    view.showRecords(records);
                }
            }
        }else{
            view.showError();
        }
    }

}
