/*
 * Shows notification categories as rows of a label and a switch, one row per NotifyStatus.Data
 * entry. A switch is on when its entry's status is "0". Toggling a switch posts the category's
 * source, its business type and the new status ("0" for on, "1" for off) to the push blacklist
 * endpoint, along with user, vendor and common parameters. Binding detaches the listener before
 * setting the checked state, so filling a recycled row never sends a request.
 */
package com.jalsalia.vendor.mypage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.mypage.bean.NotifyStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifySettingAdapter extends RecyclerView.Adapter {

    private List<NotifyStatus.Data> notifyStatusList;
    private Context context;

    public NotifySettingAdapter(Context context, List<NotifyStatus.Data> notifyStatusList) {
        this.notifyStatusList = notifyStatusList;
        this.context = context;
    }

    // 开关打开时状态为"0"
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The entry comes from the switch's tag, set in bindSwitchItem, so one shared listener
            // serves every row without knowing its position.
            NotifyStatus.Data data = (NotifyStatus.Data) buttonView.getTag();
            // This mapping is the inverse of the check in bindSwitchItem: checked sends "0",
            // unchecked sends "1".
            updatePushStatus(data.getSource(), data.getBusiness_type(), isChecked ? "0" : "1");
        }
    };

    private void updatePushStatus(final String source, final String businessType, final String status) {
        Map<String, String> params = new HashMap<>();
        // Common parameters go in first, so any specific key put afterwards replaces a common key
        // of the same name.
        HttpRequestHelper.addCommonParams(params);
        params.put("userId", AppContext.getUserId());
        params.put("vendorCode", AppContext.getVendorCode());
        params.put("source", source);
        params.put("status", status);
        params.put("businessType", businessType);
        params.put("createBy", AppContext.getUserName());
        params.put("updateBy", AppContext.getUserName());

        HttpRequestHelper.postRequestWithContext(context, 66, "/index.php?vip_c=jitTimeOutOrder&vip_a=insertPushBlackListForUser", null, params, null, null);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindSwitchItem is never called with it.
        return notifyStatusList == null ? 0 : notifyStatusList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because the list has only one kind of row.
        return createSwitchItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSwitchItem((SwitchViewHolder) holder, position);
    }

    public void bindSwitchItem(SwitchViewHolder holder, int position) {
        NotifyStatus.Data data = notifyStatusList.get(position);
        holder.nameView.setText(data.getName());
        // Without clearing the listener first, setChecked on a recycled switch would fire
        // onCheckedChanged and post a status change for the row being bound.
        holder.switchView.setOnCheckedChangeListener(null);
        // Only the exact string "0" counts as on; "1", any other value or null shows the switch
        // off, because equals is called on the literal.
        final boolean isCheck = "0".equals(data.getStatus());
        // The tag is set before the listener is reattached, so any later toggle reads this row's
        // entry and not the entry from a previous binding.
        holder.switchView.setTag(data);
        holder.switchView.setChecked(isCheck);
        holder.switchView.setOnCheckedChangeListener(switchListener);
    }

    public SwitchViewHolder createSwitchItem(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View switchView = layoutInflater.inflate(R.layout.switch_item, parent, false);
        return new SwitchViewHolder(switchView);
    }

    class SwitchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        Switch switchView;
        public SwitchViewHolder(View itemView) {
            super(itemView);
            switchView = (Switch) itemView.findViewById(R.id.notify_switch);
            nameView = (TextView) itemView.findViewById(R.id.tv_switch_name);
        }
    }
}
