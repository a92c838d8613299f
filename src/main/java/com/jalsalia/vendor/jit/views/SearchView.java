/*
 * A search bar with an optional option picker, a text field and a search button. Attributes set
 * the hint, whether the picker shows, its title, the options array and a width. All results go to
 * the hosting context through ValidationListener. The search button and the keyboard's search or
 * Enter action send onResult with the option index and the trimmed text. The field's delete
 * callback sends onResult with null text, and each edit is checked with isValid. Picking an option
 * only updates the label, the hint and selectedOption.
 */
package com.jalsalia.vendor.jit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable.Styleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.views.callback.ValidationListener;
import com.jalsalia.vendor.views.ClearEditText;

public class SearchView extends RelativeLayout implements View.OnClickListener
{
    private Context context;
    private ClearEditText editText;
    private ImageView searchButton;
    private int hintResId;
    private boolean showOption;
    private LinearLayout optionLayout;
    private TextView optionText;
    private int optionTitleResId;
    private int optionsResId;
    private String[] options;
    /**
     * Index into options of the chosen search type, sent with every onResult; it is 0 until a pick
     * is made.
     */
    private int selectedOption = 0;
    private int inputWidth;

    public SearchView(Context context)
    {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        readAttributes(attrs);

        initView();
    }

    private void initView()
    {
        View layout = View.inflate(context, R.layout.jit_search_view, null);

        optionLayout = (LinearLayout) layout.findViewById(R.id.ll_search_option);
        optionText = (TextView) layout.findViewById(R.id.tv_search_option);
        editText = (ClearEditText) layout.findViewById(R.id.search_edittext);
        searchButton = (ImageView) layout.findViewById(R.id.search_button);

        optionLayout.setOnClickListener(optionClickListener);
        editText.addTextChangedListener(textWatcher);
        editText.setOnDeleteListener(deleteListener);
        editText.setOnEditorActionListener(editorActionListener);
        searchButton.setOnClickListener(this);

        if(showOption)
        {
            optionLayout.setVisibility(VISIBLE);

            if(optionText != null && optionTitleResId != 0)
                optionText.setText(optionTitleResId);

            // options is loaded only when the picker is shown; when the picker is hidden it cannot
            // be tapped and options stays null.
            options = context.getResources().getStringArray(optionsResId);
        }
        else
            optionLayout.setVisibility(GONE);

        if(editText != null && hintResId != 0)
            editText.setHint(hintResId);

        // The width is written into the picker's existing layout params before the layout is
        // added, so it applies on the first layout pass.
        if(inputWidth != 0)
        {
            LayoutParams params = (LayoutParams) optionLayout.getLayoutParams();
            params.width = inputWidth;
        }

        addView(layout);
    }

    private void readAttributes(AttributeSet attrs)
    {
        TypedArray types = context.obtainStyledAttributes(attrs, Styleable.search_block);

        hintResId = types.getResourceId(0, 0);
        showOption = types.getBoolean(1, false);
        optionTitleResId = types.getResourceId(2, 0);
        optionsResId = types.getResourceId(3, 0);
        inputWidth = types.getDimensionPixelSize(4, 0);

        types.recycle();

    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.search_button:
                String text = editText != null ? editText.getText().toString().trim() : null;
                // The hosting context must implement ValidationListener, or this cast throws
                // ClassCastException.
                ValidationListener listener = (ValidationListener) context;
                listener.onResult(selectedOption, text);
                break;
        }
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            OptionPopupWindow2 popup = new OptionPopupWindow2(context, options);
            // Shows the list below the option label, shifted left by the offset dimension. The
            // listener is attached after showing, which works because it is only read when a row
            // is tapped.
            popup.showAsDropDown(optionText, -1 * getResources().getDimensionPixelSize(R.dimen.workorder_search_option_pop_xoffset), 0);
            popup.setListener(new OptionPopupWindow2.OptionListener() {
                @Override
                public void onOptionSelected(int which) {
                    selectedOption = which;

                    SearchView.this.optionText.setText(options[which]);
                    // The hint becomes the prefix string followed by the chosen option's text.
                    SearchView.this.editText.setHint(context.getString(R.string.jit_pick_search_hint) + options[which]);
                }
            });
        }
    };

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The clear icon is visible only while the field has text.
            editText.setClearIconVisible(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String str = s.toString();

            int length = str.length();
            if (length > 0)
            {
                ValidationListener validationListener = (ValidationListener)context;
                // When isValid returns true for the whole text, its last character is removed.
                // Because this edits s, the watcher runs again on the shorter text.
                if(validationListener.isValid(str))
                    s.delete(length-1, length);
            }
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ValidationListener listener = (ValidationListener) context;
            // Sends null as the text, unlike a search on an empty field, which sends an empty
            // string.
            listener.onResult(selectedOption, null);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {

            // event is null for IME actions that arrive without a key event, so it is checked
            // before its key code is read.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                String text = editText != null ? editText.getText().toString().trim() : null;
                ValidationListener listener = (ValidationListener) context;
                listener.onResult(selectedOption, text);

                // Returning true marks the action as handled; any other action returns false and
                // keeps its default handling.
                return true;
            }

            return false;
        }
    };

    public void setSearchText(String text)
    {
        if(editText != null) {
            editText.setText(text);
            // Moves the cursor to the end of the new text; text must not be null.
            editText.setSelection(text.length());
        }
    }
}
