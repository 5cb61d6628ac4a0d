/*
 * Reformats a card-number field after every edit into groups of four digits and drops every other
 * character. The cursor stays after the same number of digits it followed before the edit.
 * afterTextChanged counts the digits left of the cursor, swaps in the result of format and places
 * the cursor with cursorFor. getCardno strips the spaces again.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：每4位数字之间显示一个空格，getCardno只返回数字
 */
public class CardnoEditText extends EditText {
    /**
     * Set while this watcher replaces the text itself, because Editable.replace fires
     * afterTextChanged again.
     */
    private boolean formatting;

    public CardnoEditText(Context context) {
        this(context, null);
    }

    public CardnoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                String formatted = format(text);
                // Text that is already formatted is left alone, so cursor moves and edits that
                // keep the grouping do not reset the selection.
                if (formatted.equals(text)) {
                    return;
                }
                // A negative selection end means there is no cursor, and it is taken as the end of
                // the text.
                int cursor = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
                int digitsBeforeCursor = text.substring(0, Math.min(cursor, text.length())).replaceAll("\\D", "").length();
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                setSelection(cursorFor(formatted, digitsBeforeCursor));
            }
        });
    }

    /**
     * For example, "1234567890" becomes "1234 5678 90"; there is no length limit.
     */
    static String format(String text) {
        String digits = text.replaceAll("\\D", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    private static int cursorFor(String formatted, int digits) {
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            // Checked before the character is read. With 4 digits in "1234 5", the cursor lands at
            // index 4, before the space; with 5 digits it goes to the end.
            if (seen == digits) {
                return i;
            }
            if (Character.isDigit(formatted.charAt(i))) {
                seen++;
            }
        }
        return formatted.length();
    }

    public String getCardno() {
        return getText().toString().replaceAll("\\D", "");
    }
}
