/*
 * Stores the settings screen's head image and cache-size views in the activity's fields and routes
 * clicks on four rows to onItemClick. The rows are head, nickname, cache and logout. Each click
 * passes the clicked view, so one method can branch on its id. The rows are looked up only to
 * attach listeners and are not stored, so unbind clears just the two stored fields.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tv_cache_size'");
        target.tv_cache_size = finder.castView(view, R.id.tv_cache_size, "field 'tv_cache_size'");
        // The row is required; if the layout lacks it, binding fails with a message naming
        // onItemClick.
        view = finder.findRequiredView(source, R.id.rl_head, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets onItemClick tell the four rows apart by id.
                target.onItemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_nickname, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_cache, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_logout, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two stored fields are cleared; row listeners stay on their views.
        target.iv_head = null;
        target.tv_cache_size = null;
    }
}
