/*
 * Shows each KPI record from a list as one row in a list view. getView inflates a row once and
 * caches its child views in a ViewHolder stored as the row's tag, then bindItem writes the
 * record's text into that holder. bindStatus picks the status label, its colour and the stop-time
 * line from the record's status code. bindKpiData picks one of two sets of four labelled figures
 * from the record's poType and then writes a total line. Label text and colours come from the
 * application context that AppContext returns.
 */
package com.jalsalia.vendor.func.kpi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.func.kpi.model.KPI;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;

class KpiListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backing list, read only by position and never changed here; when it is null, getCount
     * reports 0 and getItem returns null.
     */
    private ArrayList<KPI> kpis;

    KpiListAdapter(LayoutInflater inflater, ArrayList<KPI> kpis) {
        this.kpis = kpis;
        this.inflater = inflater;
    }

    /**
     * Fills a new or recycled row. The status and KPI steps overwrite or hide every view they use,
     * so nothing from the item the row showed before stays on screen.
     */
    private void bindItem(ViewHolder holder, KPI kpi) {
        holder.brandName.setText(kpi.getBrandSessionName());
        holder.level.setText(kpi.getRating());
        holder.department.setText(kpi.getDepartment());
        bindStatus(holder, kpi);
        bindKpiData(holder, kpi);
    }

    private void bindStatus(ViewHolder holder, KPI kpi) {
        Context context = AppContext.getContext();
        // Hidden on every bind because rows are reused: a row that last showed a stopped item
        // (status 2) would otherwise keep its stop-time line.
        holder.stopTimeLayout.setVisibility(View.GONE);
        // Status 0 is shown as normal in green, 1 as a warning in the title bar colour, and 2 as
        // stopped in black with the stop-time line shown; any other code clears the label and sets
        // it to black.
        switch (kpi.getStatus()) {
            case 0:
                holder.status.setText(R.string.kpi_list_item_state_normal);
                holder.status.setTextColor(Color.GREEN);
                break;
            case 1:
                holder.status.setText(R.string.kpi_list_item_state_warning);
                Resources resources = context.getResources();
                holder.status.setTextColor(resources.getColor(R.color.title_bar_background));
                break;
            case 2:
                holder.status.setText(R.string.kpi_list_item_state_stop);
                holder.status.setTextColor(Color.BLACK);
                holder.stopTimeLayout.setVisibility(View.VISIBLE);
                // The resource format gets the start string and then the end string as its two
                // arguments.
                holder.stopTime.setText(String.format(context.getString(R.string.kpi_list_item_stop_time), kpi.getStopTimeStart(), kpi.getStopTimeEnd()));
                break;
            default:
                holder.status.setText("");
                holder.status.setTextColor(Color.BLACK);
                break;
        }
    }

    private void bindKpiData(ViewHolder holder, KPI kpi) {
        Context context = AppContext.getContext();
        // poType 1 uses the jit labels, in the order KPI deduction, management deduction, bonus
        // points, jitKpiBonus. Any other value uses the pop labels, in the order KPI deduction,
        // server deduction, management deduction, bonus points, so the same field can land on a
        // different line.
        switch (kpi.getPoType()) {
            case 1:
                holder.kpiData1.setText(String.format(context.getString(R.string.kpi_list_item_jit_deduction_kpi), StringUtils.formatDouble(kpi.getDeductionKpi())));
                holder.kpiData2.setText(String.format(context.getString(R.string.kpi_list_item_jit_deduction_management), StringUtils.formatDouble(kpi.getDeductionManagement())));
                holder.kpiData3.setText(String.format(context.getString(R.string.kpi_list_item_jit_bonus_point), StringUtils.formatDouble(kpi.getAddCount())));
                holder.kpiData4.setText(String.format(context.getString(R.string.kpi_list_item_jit_deduction_server), StringUtils.formatDouble(kpi.getJitKpiBonus())));
                break;
            default:
                holder.kpiData1.setText(String.format(context.getString(R.string.kpi_list_item_pop_deduction_kpi), StringUtils.formatDouble(kpi.getDeductionKpi())));
                holder.kpiData2.setText(String.format(context.getString(R.string.kpi_list_item_pop_deduction_server), StringUtils.formatDouble(kpi.getDeductionServer())));
                holder.kpiData3.setText(String.format(context.getString(R.string.kpi_list_item_pop_deduction_management), StringUtils.formatDouble(kpi.getDeductionManagement())));
                holder.kpiData4.setText(String.format(context.getString(R.string.kpi_list_item_pop_bonus_point), StringUtils.formatDouble(kpi.getAddCount())));

                break;
        }
        // The total line is written for every poType and always shows deductionCount, formatted
        // like the other figures.
        holder.kpiDataTotal.setText(String.format(context.getString(R.string.kpi_list_item_total), StringUtils.formatDouble(kpi.getDeductionCount())));

    }

    @Override
    public int getCount() {
        return kpis == null ? 0 : kpis.size();
    }

    @Override
    public Object getItem(int position) {
        return kpis == null ? null : kpis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id only matches the same record while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means the list has no row to reuse, so the row is inflated and each
        // child view is looked up once. A recycled row gets its cached holder from the tag
        // instead.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false lets the row's layout params come from the
            // list without adding the row to the list here.
            convertView = inflater.inflate(R.layout.kpi_list_item_layout, parent, false);
            holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
            holder.level = (TextView) convertView.findViewById(R.id.level);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.department = (TextView) convertView.findViewById(R.id.department);

            holder.stopTimeLayout = (LinearLayout) convertView.findViewById(R.id.stop_time_layout);
            holder.stopTime = (TextView) convertView.findViewById(R.id.stop_time);

            holder.kpiData1 = (TextView) convertView.findViewById(R.id.kpi_data1);
            holder.kpiData2 = (TextView) convertView.findViewById(R.id.kpi_data2);
            holder.kpiData3 = (TextView) convertView.findViewById(R.id.kpi_data3);
            holder.kpiData4 = (TextView) convertView.findViewById(R.id.kpi_data4);
            holder.kpiDataTotal = (TextView) convertView.findViewById(R.id.kpi_data_total);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns the record at this position. It is cast back to KPI because the adapter
        // interface returns Object.
        bindItem(holder, (KPI) getItem(position));
        return convertView;
    }

    class ViewHolder {
        TextView brandName;
        TextView level;
        TextView status;
        TextView department;

        LinearLayout stopTimeLayout;
        TextView stopTime;
        TextView kpiData1;
        TextView kpiData2;
        TextView kpiData3;
        TextView kpiData4;
        TextView kpiDataTotal;
    }
}
