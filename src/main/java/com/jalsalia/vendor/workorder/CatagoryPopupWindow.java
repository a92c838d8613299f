/*
 * Shows a focusable popup list of categories and reports the tapped row to a listener. The
 * constructor inflates the layout and makes the window its own list click handler. Callers then
 * attach a CatagorySpinnerAdapter, may replace its data through setCatagories, and register a
 * listener together with a position that is stored and passed back unchanged. A tap dismisses the
 * window first and then calls onSelected with that stored position and the tapped row index.
 */
package com.jalsalia.vendor.workorder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.model.Catagory;

import java.util.List;

public class CatagoryPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener
{
    private ListView listView;
    private CatagorySpinnerAdapter adapter;
    private Context context;
    private CatagorySpinnerAdapter.SelectListener listener;
    /**
     * Set only by setOnSelectListener and returned unchanged as the first argument of onSelected.
     */
    private int selectedPosition;

    public CatagoryPopupWindow(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        setContentView(view);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent drawable, so only the inflated layout is visible around the list.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    public void setOnSelectListener(int position, CatagorySpinnerAdapter.SelectListener listener)
    {
        this.selectedPosition = position;
        this.listener = listener;
    };

    public void setAdapter(CatagorySpinnerAdapter adapter)
    {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setCatagories(List<Catagory> catagories)
    {
        // Without an adapter from setAdapter there is nowhere to put the list, so the call does
        // nothing.
        if(null != catagories && null != adapter)
        {
            adapter.setCatagories(catagories);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The window closes before the listener runs, so the listener may open another popup or
        // screen.
        dismiss();
        if(null != listener)
        {
            listener.onSelected(selectedPosition, position);
        }
    }

}
