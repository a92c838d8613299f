/*
 * Dialog that only displays the progress loading layout, using the modeless_dialog style when
 * theme is 0.
 */
package com.jalsalia.vendor.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.jalsalia.vendor.R;

public class LoadingDialog extends Dialog {

    private Context context;

    public LoadingDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    /**
     * Applied in onCreate to both outside touches and the back key, so it must be set before the
     * first show. The one- and two-argument constructors keep it true.
     */
    private boolean cancelable = true;

    public LoadingDialog(Context context, int theme, boolean cancelable) {
        this(context, theme);
        this.context = context;
        this.cancelable = cancelable;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme == 0 ? R.style.modeless_dialog : theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The string key is the standard layout inflater service name.
        setContentView(((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.progress_loading_dialog_layout, null));

        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }
}
