/*
 * Shows a dialog-style panel that lists coupons passed in the launching Intent and returns the one
 * the user picks. onCreate sets the layout, binds the views, and then calls setupViews, which uses
 * the bound fields and so must run after binding. setupViews gives the list to the adapter, limits
 * the list's height, centres the panel with side margins and installs the click handlers. The
 * adapter holds the selection, which both the item-click and confirm handlers use. Confirm returns
 * the chosen coupon with RESULT_OK under the extra "coupon"; cancel and the back key return
 * RESULT_CANCELED.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.houseCustomization.adapter.ECodeListAdapter;

import java.util.ArrayList;

/**
 * E-code优惠券列表
 */
public class ECodeListActivity extends VCActivity {
    private Unbinder unbinder;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.confirm)
    TextView mConfirmButton;
    @BindView(R.id.cancel)
    TextView mCancelButton;

    private void setupViews() {
        // Read from the "list" extra. It is null if the caller supplied none, and the adapter is
        // still built with that value.
        ArrayList data = getIntent().getParcelableArrayListExtra("list");
        final ECodeListAdapter adapter = new ECodeListAdapter(this, data);
        mListView.setAdapter(adapter);

        // When no list was passed, the height check is skipped and the list keeps its layout
        // height.
        if (data != null) {
            int totalHeight = 0;

            // Each row is inflated from the adapter and measured without constraints (a measure
            // spec of 0 means UNSPECIFIED with size 0), and the heights are added up to get the
            // list's natural height.
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, mListView);

                listItem.measure(0, 0);

                totalHeight += listItem.getMeasuredHeight();
            }

            // cap the list at half the screen height
            if (totalHeight > AppContext.getScreenHeight() / 2) {
                // For example, on a 1920-pixel-tall screen, rows totalling 1200 exceed 960, so the
                // list is fixed at 960 and scrolls. A total of 960 or less keeps the layout's own
                // height. The cast requires the list's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                params.height = AppContext.getScreenHeight() / 2;

                mListView.setLayoutParams(params);
            }
        }

        // Each side margin is one twentieth of the screen width, e.g. 54 px on a 1080-wide screen,
        // which leaves the panel 90% of the width. The cast requires a FrameLayout parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
        params.setMargins(AppContext.getScreenWidth() / 20, 0, AppContext.getScreenWidth() / 20, 0);
        params.gravity = Gravity.CENTER;
        mMainLayout.setLayoutParams(params);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped row in the adapter, and the confirm handler reads it back
                // through getSelectedCoupon.
                adapter.setSelectedPosition(position);
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with no coupon selected shows a toast and leaves the screen open.
                if (adapter.getSelectedCoupon() == null) {
                    Toast.makeText(ECodeListActivity.this, R.string.customization_coupon_select_empty, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("coupon", adapter.getSelectedCoupon());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndClose();
            }
        });
    }

    private void cancelAndClose() {
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is handled, so one press closes the screen once.
        // Returning true keeps the default back handling from also running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            cancelAndClose();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization_ecode_list);
        // Binding must follow setContentView so that the ids it looks up exist.
        unbinder = ButterKnife.bind(this);
        setupViews();
    }
}
