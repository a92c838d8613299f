/*
 * Shows a borderless dialog that lists reply template strings and reports the one tapped.
 * onCreateView reads the strings from the arguments under key "list" and builds one clickable
 * TextView per string. onResume then sizes the window once the content has been laid out: 80% of
 * screen width, with the height wrapping the content but capped at 80% of screen height. A
 * listener must be registered through setTemplateSelectedListener, or template taps do nothing and
 * the dialog stays open.
 */
package com.jalsalia.vendor.workorder.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.DimenUtils;

import java.util.ArrayList;

public class SelectTemplateFragment extends DialogFragment {
    private ImageView closeButton;
    private LinearLayout contentLayout;
    private int contentHeight;
    private LinearLayout templateLayout;
    private TemplateSelectedListener listener;

    private ArrayList<String> templates;

    /**
     * Shared by the close button and every template row: the close id dismisses, and any other
     * view is cast to TextView so its text can be passed on.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.close) {
                dismiss();
            } else {
                if (listener != null) {
                    TextView textView = (TextView) v;
                    v.setPressed(true);

                    listener.onTemplateSelected(textView.getText().toString());
                    dismiss();
                }
            }
        }
    };

    /**
     * Needs closeButton, templateLayout and a non-null templates list, so it is only called at the
     * end of onCreateView; an empty list leaves just the close button.
     */
    private void populateTemplates() {
        closeButton.setOnClickListener(clickListener);

        for (String t : templates)
        {
            TextView txt = new TextView(getActivity());
            txt.setText(t);
            txt.setTextColor(getActivity().getResources().getColor(R.color.black));
            int padding = DimenUtils.dpToPx(7);
            txt.setPadding(padding, padding, padding, padding);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(13));
            txt.setBackgroundResource(R.drawable.reply_template_bg);
            // Both dimensions end up MATCH_PARENT, overriding the WRAP_CONTENT given to the
            // constructor, so each row spans the layout's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            templateLayout.addView(txt, params);

            txt.setOnClickListener(clickListener);
        }
    }

    /**
     * Example: on a 1080x1920 screen the dialog is at most 864 px wide and 1536 px tall.
     */
    private void adjustDialogSize() {
        int screenWidth = AppContext.getScreenWidth();
        int screenHeight = AppContext.getScreenHeight();

        final int dialogWidth = (int)(screenWidth * 0.8);
        final int dialogHeight = (int)(screenHeight * 0.8);

        // The content height is only known after a layout pass, so sizing is deferred to this
        // callback.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                // Unregistering on the first call sizes the window once per onResume;
                // removeGlobalOnLayoutListener is the older name used below API 16.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                contentHeight = contentLayout.getHeight();

                Window window = getDialog().getWindow();

                // Example with a 1536 px cap: 900 px of content gives a wrapping window, while
                // 2000 px of content is held to 1536 px.
                if (contentHeight < dialogHeight) {
                    window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout(dialogWidth, dialogHeight);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Android requires window features before the content view is set, which the dialog does
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.workorder_detail_reply_template, container);

        contentLayout = (LinearLayout) view.findViewById(R.id.layout);

        templateLayout = (LinearLayout) view.findViewById(R.id.template_layout);

        closeButton = (ImageView) view.findViewById(R.id.close);

        // The caller must put the template strings under this key.
        templates = getArguments().getStringArrayList("list");

        populateTemplates();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the window is re-measured each time the dialog comes back.
        adjustDialogSize();
    }

    public interface TemplateSelectedListener {
        void onTemplateSelected(String msg);
    }

    public void setTemplateSelectedListener(TemplateSelectedListener listener) {
        this.listener = listener;
    }
}
