/*
 * Reloads data on a click: onClick calls the held ExpertIntroductionActivity's loadData, bracketed
 * by tracing engine enter and exit calls so the trace covers the reload.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReloadClickListener implements View.OnClickListener {

    final ExpertIntroductionActivity activity;

    ReloadClickListener(ExpertIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.loadData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
