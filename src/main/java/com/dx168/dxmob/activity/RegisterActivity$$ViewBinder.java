/*
 * Looks up each view on the register screen, stores it in the activity's matching field, and gives
 * the code and submit buttons debounced click handlers that call requestCheckCode and submit. The
 * activity's bind call runs this before onCreate reads any of these fields, and unbind clears the
 * same four fields.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.framework.view.CheckCodeButton;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
        target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        // One lookup both fills btn_code and carries the click handler, so its description names
        // the field and the method, and a missing view reports both.
        view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'requestCheckCode'");
        target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestCheckCode();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
        target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the stored fields are cleared here; the click listeners stay attached to the views.
        target.et_mobile = null;
        target.et_code = null;
        target.btn_code = null;
        target.btn_submit = null;
    }
}
