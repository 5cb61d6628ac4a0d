/*
 * Collects the share fields through setters. show then builds a plain-text ACTION_SEND intent and
 * opens the chooser from the stored activity; text and link left unset are simply skipped.
 */
package com.dx168.dxmob.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a text and a link through the system share chooser.
 */
public class ShareUtil {
    private Activity activity;
    private String text;
    private String title;
    private String url;
    private String titleUrl;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void show() {
        // url wins over titleUrl. The body is the text, a space, then the link: text A and link L
        // give "A L". Either part alone is sent without the space.
        String link = !TextUtils.isEmpty(url) ? url : titleUrl;
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(link)) {
            if (body.length() > 0) {
                body.append(' ');
            }
            body.append(link);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
