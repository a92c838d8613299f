/*
 * A horizontal stepper widget: a remove button, a numeric EditText and an add button, holding one
 * integer quantity meant to stay between minQuantity and maxQuantity. Styled attributes set the
 * initial texts, colours, drawables, bounds and button size, and then the child views are built
 * and added. Three paths write the shared quantity field: button clicks in onClick, typing handled
 * by the text watcher, and setQuantity called from code. Each path reports to the optional
 * OnQuantityChangeListener, and swaps a button's background to the disabled drawable when its
 * bound is reached.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

public class QuantityView extends LinearLayout implements View.OnClickListener {

    /**
     * Callback for quantity changes. fromSetQuantity is true only for the report made inside
     * setQuantity, while clicks and typing report false. onLimitReached fires when a click would
     * step past a bound or when setQuantity clamps its argument.
     */
    public interface OnQuantityChangeListener {
        void onQuantityChanged(int quantity, boolean fromSetQuantity);

        void onLimitReached();
    }


    private TextView addButton;
    private String addButtonText;
    private TextView removeButton;
    private String removeButtonText;
    private EditText quantityEdit;


    private int buttonSize;
    private Drawable backgroundDrawable;
    private Drawable addButtonBackground;
    private Drawable removeButtonBackground;
    private int addButtonTextColor;
    private int removeButtonTextColor;
    private int quantityTextColor;
    private int quantityPadding;
    /**
     * Besides setQuantity, both onClick and the text watcher write this field directly.
     */
    private int quantity;
    private int maxQuantity;
    private int minQuantity;

    private OnQuantityChangeListener changeListener;

    public QuantityView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * Reads styled attributes by index into AppStyleable.Styleable.QuantityView; where hasValue is
     * checked, the resource loaded just before is kept when the attribute is missing. The fields
     * must all be filled before the child views below are created from them, and setQuantity runs
     * before the text watcher is attached, so the initial value reaches no watcher.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.Styleable.QuantityView, defStyle, 0);

        //=======addButtonText=========================
        addButtonText = getResources().getString(R.string.qv_add);
        if (a.hasValue(1)) addButtonText = a.getString(1);
        //=======addButtonBackground=========================
        addButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_btn_selector);
        if (a.hasValue(2)) addButtonBackground = a.getDrawable(2);
        //=======addButtonTextColor=========================
        addButtonTextColor = a.getColor(3, 0xff000000);
        //=======removeButtonText=========================
        removeButtonText = getResources().getString(R.string.qv_remove);
        if (a.hasValue(4)) removeButtonText = a.getString(4);
        //=======removeButtonBackground=========================
        removeButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_btn_selector);
        if (a.hasValue(5)) removeButtonBackground = a.getDrawable(5);
        //=======removeButtonTextColor=========================
        removeButtonTextColor = a.getColor(6, 0xff000000);

        //=======quantity=========================
        quantity = a.getInt(7, 0);
        //=======maxQuantity=========================
        maxQuantity = a.getInt(11, Integer.MAX_VALUE);
        //=======minQuantity=========================
        minQuantity = a.getInt(12, 0);
        //=======quantityPadding=========================
        quantityPadding = (int) a.getDimension(10, dpToPx(0));
        //=======quantityTextColor=========================
        quantityTextColor = a.getColor(9, 0xff000000);
        //=======backgroundDrawable=========================
        backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.qv_bg_selector);
        if (a.hasValue(8)) backgroundDrawable = a.getDrawable(8);

        //=======buttonSize=========================
        buttonSize = (int) a.getDimension(0, dpToPx(0));
        // The TypedArray must not be read after recycle, so every attribute has been copied into a
        // field by this point.
        a.recycle();


        addButton = new TextView(getContext());
        addButton.setGravity(Gravity.CENTER);
        setAddButtonBackground(addButtonBackground);
        setAddButtonText(addButtonText);
        setAddButtonTextColor(addButtonTextColor);

        removeButton = new TextView(getContext());
        removeButton.setGravity(Gravity.CENTER);
        setRemoveButtonBackground(removeButtonBackground);
        setRemoveButtonText(removeButtonText);
        setRemoveButtonTextColor(removeButtonTextColor);

        quantityEdit = new EditText(getContext());
        quantityEdit.setGravity(Gravity.CENTER);
        setQuantityTextColor(quantityTextColor);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        quantityEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.common_textsize_general_4));
        quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Dropping the EditText's default background removes its underline; the row's look comes
        // from backgroundDrawable, set on the layout below.
        quantityEdit.setBackground(null);
        setQuantityPadding(quantityPadding);
        // Applies the clamping and disabled-background rules to the attribute value;
        // changeListener is still null at this point.
        setQuantity(quantity);


        setOrientation(HORIZONTAL);
        setBackground(backgroundDrawable);

        // The addView order puts remove, field and add from left to right; the field's weight of 1
        // gives it all the width the two square buttons leave.
        addView(removeButton, new LayoutParams(buttonSize, buttonSize));
        addView(quantityEdit, new LayoutParams(LayoutParams.WRAP_CONTENT, buttonSize, 1.f));
        addView(addButton, new LayoutParams(buttonSize, buttonSize));

        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);

        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text sets 0 without checking minQuantity, and the listener is still told.
                if (StringUtils.isEmpty(s.toString())) {
                    quantity = 0;
                } else {
                    try {
                        quantity = Integer.parseInt(s.toString());
                        // Only the upper bound is checked for typed input. With maxQuantity 10,
                        // entering "56" shows the toast and deletes the "6"; that edit re-enters
                        // this method with "5", which stores 5 and notifies, and then this outer
                        // call notifies again with the same field value.
                        if (quantity > maxQuantity) {
                            Toast.makeText(getContext(), R.string.customization_quantity_over_max, Toast.LENGTH_SHORT).show();
                            s.delete(s.toString().length() - 1, s.toString().length());
                        }
                    } catch (NumberFormatException e) {
                        VendorLog.logException(QuantityView.class.getSimpleName(), "afterTextChanged: ", e);
                    }
                }
                // The setText calls in onClick and setQuantity also pass through here, so their
                // changes are reported with fromSetQuantity false as well.
                if (changeListener != null)
                    changeListener.onQuantityChanged(quantity, false);
            }
        });
    }

    /**
     * Scales by display density and truncates, e.g. 10 dp at density 2.75 gives 27 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    @Override
    public void onClick(View v) {

        // With minQuantity 0, maxQuantity 3 and quantity 2, a click stores 3, disables the add
        // background because 3 >= 3, and re-enables the remove background because 3 > 0; a further
        // click only fires onLimitReached.
        if (v == addButton) {
            //不能加了
            if (quantity + 1 > maxQuantity) {
                if (changeListener != null) changeListener.onLimitReached();
            }//可以加
            else {
                quantity = quantity + 1;
                String qStr = String.valueOf(quantity);
                // setText runs the text watcher, which reports the new value before the explicit
                // call below reports it again.
                quantityEdit.setText(qStr);
                quantityEdit.setSelection(qStr.length());
                if (changeListener != null)
                    changeListener.onQuantityChanged(quantity, false);
            }
            //不能再加加号
            if (quantity >= maxQuantity) {
                addButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_button_disable);
            } else {
                addButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_btn_selector);
            }
            setAddButtonBackground(addButtonBackground);

            //可以减负号
            if (quantity > minQuantity) {
                removeButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_btn_selector);
                setRemoveButtonBackground(removeButtonBackground);
            }

        } else if (v == removeButton) {
            //不能在减了
            if (quantity - 1 < minQuantity) {
                if (changeListener != null) changeListener.onLimitReached();
            }//可以减
            else {
                quantity = quantity - 1;
                String qStr = String.valueOf(quantity);
                quantityEdit.setText(qStr);
                quantityEdit.setSelection(qStr.length());

                if (changeListener != null)
                    changeListener.onQuantityChanged(quantity, false);
            }
            //不能再减负号
            if (quantity <= minQuantity) {
                removeButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_button_disable);
            } else {
                removeButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_btn_selector);
            }
            setRemoveButtonBackground(removeButtonBackground);
            //可以加加号
            if (quantity < maxQuantity) {
                addButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_btn_selector);
                setAddButtonBackground(addButtonBackground);
            }
        }
    }


    /**
     * Uses setBackground from API 16 and the older setBackgroundDrawable below it. onClick and
     * setQuantity toggle the enabled look through this method by passing the selector or the
     * disabled drawable.
     */
    public void setAddButtonBackground(Drawable addButtonBackground) {
        this.addButtonBackground = addButtonBackground;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            addButton.setBackground(addButtonBackground);
        } else {
            addButton.setBackgroundDrawable(addButtonBackground);
        }
    }

    public void setAddButtonText(String addButtonText) {
        this.addButtonText = addButtonText;
        addButton.setText(addButtonText);
    }

    public void setAddButtonTextColor(int addButtonTextColor) {
        this.addButtonTextColor = addButtonTextColor;
        addButton.setTextColor(addButtonTextColor);
    }

    /**
     * Resolves a colour resource id to an ARGB value before storing it.
     */
    public void setAddButtonTextColorRes(int colorRes) {
        this.addButtonTextColor = ContextCompat.getColor(getContext(), colorRes);
        addButton.setTextColor(addButtonTextColor);
    }

    /**
     * Only stores the bound; the current quantity and the button backgrounds stay as they are
     * until the next click, typed change or setQuantity call.
     */
    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Clamps the argument into the bounds, firing onLimitReached for each clamp and then skipping
     * the fromSetQuantity report. With bounds 0 and 5, setQuantity(7) stores 5, fires
     * onLimitReached and disables the add background; the later setText still reports 5 through
     * the text watcher.
     */
    public void setQuantity(int quantity) {

        boolean notChange = false;
        if (quantity > maxQuantity) {
            quantity = maxQuantity;
            if (changeListener != null)
                changeListener.onLimitReached();
            notChange = true;
        }

        // If minQuantity exceeds maxQuantity this second clamp runs last, so the stored value ends
        // up as minQuantity.
        if (quantity < minQuantity) {
            quantity = minQuantity;
            if (changeListener != null)
                changeListener.onLimitReached();
            notChange = true;
        }

        // These checks only disable; a value back inside the bounds keeps whatever backgrounds
        // were set last.
        if (quantity >= maxQuantity) {
            addButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_button_disable);
            setAddButtonBackground(addButtonBackground);
        }

        if (quantity <= minQuantity) {
            removeButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.qv_button_disable);
            setRemoveButtonBackground(removeButtonBackground);
        }


        // Runs before the field and the text are updated, so the listener sees the new value only
        // through its argument.
        if (!notChange && changeListener != null) {
            changeListener.onQuantityChanged(quantity, true);
        }

        this.quantity = quantity;
        String qStr = String.valueOf(quantity);
        quantityEdit.setText(qStr);
        quantityEdit.setSelection(qStr.length());
    }

    /**
     * Targets the EditText, not the whole row set in initAttributes, though it also overwrites
     * backgroundDrawable.
     */
    public void setQuantityBackground(Drawable quantityBackground) {
        this.backgroundDrawable = quantityBackground;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            quantityEdit.setBackground(quantityBackground);
        } else {
            quantityEdit.setBackgroundDrawable(quantityBackground);
        }
    }

    public void setQuantityPadding(int padding) {
        this.quantityPadding = padding;
        quantityEdit.setPadding(padding, 0, padding, 0);
    }

    public void setQuantityTextColor(int quantityTextColor) {
        this.quantityTextColor = quantityTextColor;
        quantityEdit.setTextColor(quantityTextColor);
    }

    public void setQuantityTextColorRes(int colorRes) {
        this.quantityTextColor = ContextCompat.getColor(getContext(), colorRes);
        quantityEdit.setTextColor(quantityTextColor);
    }

    public void setRemoveButtonBackground(Drawable removeButtonBackground) {
        this.removeButtonBackground = removeButtonBackground;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            removeButton.setBackground(removeButtonBackground);
        } else {
            removeButton.setBackgroundDrawable(removeButtonBackground);
        }
    }

    public void setRemoveButtonText(String removeButtonText) {
        this.removeButtonText = removeButtonText;
        removeButton.setText(removeButtonText);
    }

    public void setRemoveButtonTextColor(int removeButtonTextColor) {
        this.removeButtonTextColor = removeButtonTextColor;
        removeButton.setTextColor(removeButtonTextColor);
    }

    public void setRemoveButtonTextColorRes(int colorRes) {
        this.removeButtonTextColor = ContextCompat.getColor(getContext(), colorRes);
        removeButton.setTextColor(removeButtonTextColor);
    }
}
