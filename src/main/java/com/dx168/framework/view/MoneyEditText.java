/*
 * Rewrites an amount field after each edit through clean. clean keeps digits and the first decimal
 * point, at most two decimals and no redundant leading zero. getMoney then trims a trailing point.
 * Whenever cleaning changes the text, the cursor moves to its end.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框（元）：只保留数字和一个小数点，最多两位小数
 */
public class MoneyEditText extends EditText {
    /**
     * Guards against the nested afterTextChanged call that the watcher's own replace triggers.
     */
    private boolean formatting;

    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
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
                String cleaned = clean(text);
                if (!cleaned.equals(text)) {
                    formatting = true;
                    s.replace(0, s.length(), cleaned);
                    formatting = false;
                    setSelection(cleaned.length());
                }
            }
        });
    }

    static String clean(String text) {
        StringBuilder sb = new StringBuilder();
        int dot = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                // dot is the index of the point in sb. With "12.34", dot is 2 and the length is 5,
                // so the difference of 3 drops any further digits.
                if (dot >= 0 && sb.length() - dot > 2) {
                    continue;
                }
                // A lone leading "0" is replaced by the next integer digit: "05" gives "5" and
                // "00" gives "0".
                if (dot < 0 && sb.length() == 1 && sb.charAt(0) == '0') {
                    sb.setLength(0);
                }
                sb.append(c);
            } else if (c == '.' && dot < 0) {
                // A leading point gets a zero before it, so ".5" becomes "0.5". Later points and
                // all other characters are dropped.
                if (sb.length() == 0) {
                    sb.append('0');
                }
                dot = sb.length();
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 输入的金额（元），如"12.5"；末尾的小数点去掉
     */
    public String getMoney() {
        String money = getText().toString();
        if (money.endsWith(".")) {
            money = money.substring(0, money.length() - 1);
        }
        return money;
    }
}
