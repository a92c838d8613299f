/*
 * A drop-down list of text options that reports the tapped row's index to an OptionListener and
 * then closes. SearchView builds a new one on each tap of its option area, shows it, and sets the
 * listener afterwards; the listener is read only when a row is tapped.
 */
package com.jalsalia.vendor.jit.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.adapter.OptionListAdapter;

class OptionPopupWindow2 extends PopupWindow
{
    private Context context;
    private ListView listView;
    private OptionListAdapter adapter;
    private String[] options;

    interface OptionListener
    {
        void onOptionSelected(int which);
    }
    private OptionListener listener;


    OptionPopupWindow2(Context context, String[] options)
    {
        super(context);
        this.context = context;
        // The array is cloned, so later changes to the caller's array do not reach the list.
        this.options = options.clone();

        // The adapter must exist before initView attaches it, and the ListView must exist before
        // bindItemClick uses it; that fixes this call order.
        createAdapter();

        initView();

        bindItemClick();
    }

    private void createAdapter()
    {
        adapter = new OptionListAdapter(context, options);
    }

    private void initView()
    {
        View view = View.inflate(context, R.layout.common_search_option_popup, null);

        listView = (ListView)view.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.workorder_search_option_popup_width));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    private void bindItemClick()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(listener != null)
                    listener.onOptionSelected(position);

                // If no listener is set, the tap still closes the window.
                dismiss();
            }
        });
    }

    public void setListener(OptionListener listener)
    {
        this.listener = listener;
    }
}
