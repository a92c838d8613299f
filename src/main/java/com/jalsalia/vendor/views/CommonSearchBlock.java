/*
 * Wraps a ClearEditText and a search button, and reports every search to the hosting context,
 * which must implement ResultHandler. The keyboard's search action and the button both read the
 * current text and pass it to onSelect, while the clear icon's delete callback passes null. A
 * TextWatcher shows the clear icon only while there is text and asks the host to vet each change.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.callback.ResultHandler;

/**
 * NOTE : 用于搜索
 */
public class CommonSearchBlock extends RelativeLayout implements View.OnClickListener{
    /**
     * Kept from the constructor and cast to ResultHandler in each callback; a context that does
     * not implement it throws ClassCastException at that point.
     */
    private Context context;
    private ClearEditText searchEdit;
    private Button searchButton;
    private int hintRes;

    public CommonSearchBlock(Context context) {
        this(context, null);
    }

    public CommonSearchBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before readAttributes and initViews, because both of them use it.
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon follows the text length, so it disappears as soon as the field is
            // emptied.
            boolean isVisible = s.length() > 0;
            searchEdit.setClearIconVisible(isVisible);
        }
        @Override
        public void afterTextChanged(Editable editable) {
            String result;
            result = editable.toString();

            //处理搜索框输入非法字符
            if (result.length() > 0 && ((ResultHandler) context).isValid(result)) {
                editable.delete(result.length() - 1, result.length());
            }
        }
    };

    /**
     * Passing null tells the host the field was cleared rather than searched.
     */
    private OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((ResultHandler) context).onSelect(null);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            boolean handled = false;

            // Returns true only for the search action, so other editor actions keep their default
            // handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                String inputedResult=null;
                if (searchEdit!= null) {
                    inputedResult =  searchEdit.getText().toString();
                }

                ResultHandler handler = (ResultHandler) context;
                handler.onSelect(inputedResult);
                handled = true;
            }

            return handled;
        }
    };

    private void initViews() {
        LayoutInflater commonInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = commonInflater.inflate(R.layout.common_search_block_layout, null, false);
        searchEdit = (ClearEditText) contentView.findViewById(R.id.search_edittext);
        searchButton = (Button) contentView.findViewById(R.id.search_button);

        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnDeleteListener(clearClickListener);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchButton.setOnClickListener(this);

        // A hintRes of 0 means the attribute was absent, which leaves the layout's own hint in
        // place.
        if (searchEdit!= null && hintRes != 0) {
            searchEdit.setHint(hintRes);
        }

        this.addView(contentView);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.Styleable.search_block);
        // Index 0 is the hint resource, or 0 when it is not given.
        hintRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same path as the keyboard search action, so both give the host the same input.
            case R.id.search_button:
                String inputedResult=null;
                if (searchEdit!= null) {
                    inputedResult =  searchEdit.getText().toString();
                }

                ResultHandler handler = (ResultHandler) context;
                handler.onSelect(inputedResult);
                break;
            default:
                break;
        }
    }

    public void setInputHint(int hintline) {
        if (this.searchEdit != null) {
            this.searchEdit.setHint(hintline);
        }
    }
}
