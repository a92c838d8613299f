/*
 * Shows a shipment's transport number above a timeline list of logistics entries, inflated from a
 * layout into this frame. The constructor stores the number and the list before building the
 * views, because the setup reads both fields. The list goes to a LogisticsAdapter in a
 * RecyclerView. When the list has more than two entries, tapping the 'more' row flips the
 * adapter's expanded flag and swaps the row's label and arrow to match.
 */
package com.jalsalia.vendor.pop.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.adapter.LogisticsAdapter;
import com.jalsalia.vendor.pop.bean.LogisticsBean;
import com.jalsalia.vendor.pop.view.NoScrollLinearLayoutManager;
import com.jalsalia.vendor.pop.view.PopTimelineDecoration;

import java.util.List;

public class LogisticsView extends FrameLayout {
    private TextView snText;
    private RecyclerView logisticsList;
    private TextView moreText;
    private ImageView arrowIcon;
    private RelativeLayout moreLayout;

    private List<LogisticsBean.Data.Logistics> logistics;
    private LogisticsAdapter adapter;
    private String transportSn;

    public LogisticsView(Context context, String transportSn, List<LogisticsBean.Data.Logistics> logistics) {
        super(context);
        this.logistics = logistics;
        this.transportSn = transportSn;
        // initView reads both fields, so it must run after the two assignments above.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_logistics_view, null, false);
        snText = (TextView) view.findViewById(R.id.tv_transport_sn);
        logisticsList = (RecyclerView) view.findViewById(R.id.rv_logistics_info);
        moreText = (TextView) view.findViewById(R.id.tv_more);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        moreLayout = (RelativeLayout) view.findViewById(R.id.rl_more);

        adapter = new LogisticsAdapter(logistics);
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(getContext());
        logisticsList.setAdapter(adapter);
        PopTimelineDecoration timelineDecoration = new PopTimelineDecoration(0, 0);
        logisticsList.setLayoutManager(linearLayoutManager);
        logisticsList.addItemDecoration(timelineDecoration);

        // The row stays hidden only for a non-null list of at most two entries: two entries give
        // GONE and three give VISIBLE. A null list takes the else branch.
        if (logistics != null && logistics.size() <= 2) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's own expanded field holds the toggle state, so each tap reads
                    // it, flips it and sets the label and arrow for the new state.
                    if (adapter.expanded) {
                        adapter.setExpanded(false);
                        moreText.setText(R.string.pop_order_detail_logistics_fold);
                        arrowIcon.setImageResource(R.mipmap.fold_up);
                    } else {
                        adapter.setExpanded(true);
                        moreText.setText(R.string.pop_order_detail_logistics_expand);
                        arrowIcon.setImageResource(R.mipmap.expand_down);
                    }
                }
            });
        }

        // The localized label is joined directly to the number, so a null number shows as the text
        // null.
        snText.setText(getContext().getString(R.string.pop_order_detail_transport_sn) + transportSn);
        addView(view);
    }
}
