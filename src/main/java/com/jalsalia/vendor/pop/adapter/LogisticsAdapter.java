/*
 * Lists logistics entries in a RecyclerView, showing each entry's transport detail and creation
 * time. It can switch between a collapsed view of the first entries and the full list.
 */
package com.jalsalia.vendor.pop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.bean.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Writing this public field directly changes getItemCount without refreshing the list;
   * setExpanded also notifies.
   */
  public boolean expanded = false;
  private List<LogisticsBean.Data.Logistics> logisticsList;

  public LogisticsAdapter(List<LogisticsBean.Data.Logistics> logisticsList) {
    this.logisticsList = logisticsList;
  }

  /**
   * For 5 entries: 2 rows collapsed and 5 expanded; for 1 entry, 1 row either way.
   */
  @Override
  public int getItemCount() {
    // collapsed list shows at most two entries
    if (logisticsList == null)
      return 0;
    else if (expanded)
      return logisticsList.size();
    else
      return logisticsList.size() < 2 ? logisticsList.size() : 2;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new LogisticsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_logistics_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    LogisticsViewHolder holder1 = (LogisticsViewHolder) holder;
    // Positions stay below getItemCount, so they are in range whether collapsed or expanded.
    LogisticsBean.Data.Logistics item = logisticsList.get(position);
    holder1.infoView.setText(item.getTransport_detail());
    holder1.timeView.setText(item.getCreate_time());
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;

    // A full refresh is needed because the row count itself changes.
    notifyDataSetChanged();
  }

  class LogisticsViewHolder extends RecyclerView.ViewHolder {
    TextView infoView, timeView;

    public LogisticsViewHolder(View itemView) {
      super(itemView);
      infoView = (TextView) itemView.findViewById(R.id.tv_logistics_info);
      timeView = (TextView) itemView.findViewById(R.id.tv_logistics_time);
    }
  }
}
