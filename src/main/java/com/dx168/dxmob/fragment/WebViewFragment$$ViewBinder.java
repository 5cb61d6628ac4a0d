/*
 * Connects the web page screen's layout to its fields: bind looks up and casts the web view and
 * the progress bar onto the target, and unbind clears both so the target stops holding them.
 */
package com.dx168.dxmob.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.framework.jsbridge.BridgeWebView;

public class WebViewFragment$$ViewBinder<T extends com.dx168.dxmob.fragment.WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws an exception naming the field if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.pb = null;
  }
}
