/*
 * Loads the penalty bill statuses and submits a vendor save request, with both responses coming
 * back through one shared callback to a PenaltyBillConstantView. The callback switches on the
 * request code, parses the JSON and calls the view with the statuses, an edit result or an error.
 */
package com.jalsalia.vendor.penaltyBill.presenter;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.penaltyBill.api.ConstantsRequest;
import com.jalsalia.vendor.penaltyBill.bean.ConstantBean;
import com.jalsalia.vendor.penaltyBill.view.PenaltyBillConstantView;
import com.jalsalia.vendor.utils.JsonUtil2;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PenaltyBillConstantPresenter {
    private PenaltyBillConstantView view;
    private ConstantsRequest model;

    public PenaltyBillConstantPresenter(PenaltyBillConstantView view) {
        this.view = view;
        model = new ConstantsRequest();
    }

    /**
     * Shows no loading indicator, although the shared callback still calls hideLoading when the
     * response arrives.
     */
    public void loadConstants(){
        model.getExpConstants(callback);
    }

    public void requestSave(Map<String,String> map){
        view.showLoading();
        model.confirmByVendor(map,callback);
    }

    /**
     * Shared by both requests; any error, whichever request it belongs to, hides loading and shows
     * the generic error view.
     */
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, String response) {
            view.hideLoading();
            // dispatch by the request code the response belongs to
            switch (requestCode){
                case 92:
                    handleConstants(response);
                    break;
                case 95:
                    handleEdit(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int requestCode, String response) {
            view.hideLoading();
            view.showError();
        }
    };

    /**
     * A code of 200 reports success with the server's msg, or an empty string if absent; any other
     * code reports the server's msg, and if msg is missing or the body is not JSON the catch
     * reports the localized failure text.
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
     * Statuses are shown only when the parse succeeds, the code is 200 and data holds at least one
     * status; an empty list counts as an error.
     */
    private void handleConstants(String response) {
        ConstantBean result = JsonUtil2.fromJson(response,ConstantBean.class);
        if(result!=null&&result.getCode()==200&&result.getData()!=null&&result.getData().getStatus()!=null&&result.getData().getStatus().size()>0){
            List<ConstantBean.Data.Status> statuses = result.getData().getStatus();
            view.showStatuses(statuses);
        }else{
            view.showError();
        }
    }
}
