/*
 * Shows the PIN being typed as a row of checkboxes and keeps the typed digits in code.
 * invalidateCheckBoxes rebuilds the row by removing every child, emptying the list and code, then
 * adding codeLength unchecked boxes; the constructors and setCodeLength all go through it.
 * appendDigit and deleteLastDigit change code by one character and toggle the box at that index,
 * so box i is checked while code has more than i characters.
 */
package com.lanlarel.secure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lanlarel.R;

import java.util.ArrayList;
import java.util.List;

public class PinPFCodeView extends LinearLayout {

    /**
     * Raw list of the boxes in row order; each use casts its elements to CheckBox.
     */
    public List checkBoxes = new ArrayList<CheckBox>();
    public String code = "";
    public int codeLength = 4;

    public PinPFCodeView(Context context) {
        super(context);
        inflateLayout();
    }

    public PinPFCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public PinPFCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    public void setListener(CodeListener listener) {
    }

    public void clearCode() {
        code = "";
        for (CheckBox checkBox : (List<CheckBox>) checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    /**
     * At full length the digit is ignored: with length 4 and code "1234" it returns 4. Otherwise,
     * with code "12", box 2 is toggled on, code becomes "123" and 3 is returned.
     */
    public int appendDigit(String digit) {
        if (code.length() == codeLength) {
            return code.length();
        } else {
            CheckBox checkBox = (CheckBox) checkBoxes.get(code.length());
            checkBox.toggle();
            code = code + digit;
            return code.length();
        }
    }

    /**
     * Trims first, then toggles the box at the new length: "123" becomes "12" and box 2 is
     * unchecked. An empty code returns 0 unchanged.
     */
    public int deleteLastDigit() {
        if (code.length() == 0) {
            return code.length();
        } else {
            code = code.substring(0, code.length() - 1);
            CheckBox cb = (CheckBox) checkBoxes.get(code.length());
            cb.toggle();
            return code.length();
        }
    }

    public String getCode() {
        return code;
    }

    public int getInputCodeLength() {
        return code.length();
    }

    public final void inflateLayout() {
        inflate(getContext(), R.layout.view_code_pin_lockscreen, this);
        invalidateCheckBoxes();
    }

    public final void invalidateCheckBoxes() {
        removeAllViews();
        checkBoxes.clear();
        code = "";
        for (int i = 0; i < codeLength; i++) {
            CheckBox checkBox =
                    (CheckBox) ((LayoutInflater)
                            getContext().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.view_pin_code_checkbox, null);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // The same code_fp_margin value is applied to all four sides of each box.
            int margin = getResources().getDimensionPixelSize(R.dimen.code_fp_margin);
            lp.setMargins(margin, margin, margin, margin);
            checkBox.setLayoutParams(lp);
            checkBox.setChecked(false);
            addView(checkBox);
            checkBoxes.add(checkBox);
        }
    }

    /**
     * Changing the length rebuilds the row and discards any typed code.
     */
    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        invalidateCheckBoxes();
    }

    public interface CodeListener {
    }
}
