/*
 * Shows the current user's status as a joint-purchase superior and lets them move it forward:
 * accept the agreement, create a name, or cancel. On creation it binds views, registers for three
 * order events, builds the banner (its expanded part is filled by a settlement request) and the
 * pull-to-refresh list, then calls loadState to fetch the status. The shared field superiorStatus
 * holds that status. It picks the layout shown by showDifIssueLayout, but for the pass and
 * cancelled statuses loadData first fills outList with the rank list. Clicks, activity results and
 * order events change superiorStatus or reload the data. Every request is tagged with this
 * fragment.
 */
package com.dx168.dxmob.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.chart.util.DeviceUtil;
import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.CreatJoinbuyNameActivity;
import com.dx168.dxmob.activity.WebViewActivity;
import com.dx168.dxmob.adapter.MyIssureAdapter;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.JointBaseFragment;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.JointMyIssue;
import com.dx168.dxmob.bean.MyIssureBean;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.ResultListBean;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.bean.TotalAccountBean;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.DateUtil;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.view.ErrorView;
import com.dx168.dxmob.view.LoadingView;
import com.dx168.dxmob.view.StretchPanel;
import com.dx168.dxmob.view.dialog.AccordDialog;
import com.dx168.dxmob.view.dialog.JointSuperDialog;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshBase;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshExpandableListView;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPresentationFragment extends JointBaseFragment implements EventEmitter.OnEventListener {

    /**
     * Created in onListViewInit over outList; querySilverPrice pushes new prices into it.
     */
    private MyIssureAdapter adapter;
    /**
     * loadData clears and refills this same instance, and onModifyOrderSucess edits its first
     * entry in place, so it is never reassigned.
     */
    private List<MyIssureBean> outList = new ArrayList<>();

    /**
     * Built once, when the fragment is constructed, from the base class's env web server; it is
     * reloaded into webViewFragment while the status is WAIT_CONFIRM.
     */
    private String agreeUrl = env.getWebServer() + "/purchase/index.html?goto=agreefabu";
    private int agreeStatus;
    /**
     * Title from the status response; agree2IssueSuper trims it, and an empty result sends the
     * user to name creation.
     */
    private String superiorTitle;
    /**
     * Created lazily the first time WAIT_CONFIRM is shown, then reused and placed in
     * fl_get_permission.
     */
    private WebViewFragment webViewFragment;

    private Context context;
    private AccordDialog accordDialog;
    /**
     * Starts at NO_SUPERIOR_PERMISSION until loadState answers. It decides the layout, what
     * btn_audit_result does, whether onHiddenChanged reloads the web page, who hides the loading
     * view, and whether loadAgain runs.
     */
    private int superiorStatus = -4;

    final private int AGREE_STATUS_YES = 1;

    final private int AGREE_STATUS_NO = 0;

    private ExpandableListView ex_lv;

    /**
     * Shared by loadData and onHiddenChanged. While true, loadData's onStart hides the layouts and
     * shows the loading view, and onHiddenChanged reloads the agreement page. loadData's onFinish
     * and that reload both set it to false.
     */
    private boolean isFirst = true;

    /**
     * Read and cleared only by the runnable posted in loadAgain; loadAgain sets it true to ask for
     * one delayed reload.
     */
    private boolean repostPending = true;

    private JointSuperDialog cancelJointDialog;

    /**
     * Status codes as they arrive in the status response: negatives are cancellations and 0 to 3
     * run from waiting for confirmation to audit result. NO_SUPERIOR_PERMISSION is set locally
     * when the response has no data.
     */
    final private int USER_CANCEL = -1;

    final private int BACKSTAGE_CANCEL = -2;

    final private int SYSTEM_CANCEL = -3;

    final private int WAIT_CONFIRM = 0;

    final private int WAIT_AUDIT = 1;

    final private int AUDIT_PASS = 2;

    final private int AUDIT_UNPASS = 3;

    final private int NO_SUPERIOR_PERMISSION = -4;

    /**
     * Index passed to pop2main when the user leaves the waiting-for-audit screen.
     */
    final private int JOINT_PURCHASE_INDEX = 1;

    /**
     * Result code that onActivityResult expects from the name-creation activity, with request code
     * 1.
     */
    final private int CREAT_NAME_RESULT_OK = 5;

    @Bind(R.id.tv_myfocus_num)
    TextView tv_myfocus_num;

    @Bind(R.id.tv_issue_empty)
    TextView tv_issue_empty;

    @Bind(R.id.panel)
    StretchPanel panel;

    @Bind(R.id.btn_audit_result)
    TextView btn_audit_result;

    @Bind(R.id.tv_audit_msg)
    TextView tv_audit_msg;

    @Bind(R.id.iv_audit_icon)
    ImageView iv_audit_icon;

    @Bind(R.id.layout_create_joinbuy_name_finish)
    LinearLayout layout_create_joinbuy_name_finish;

    @Bind(R.id.tv_agree_issue_su)
    TextView tv_agree_issue_su;

    @Bind(R.id.cb_agree_risk)
    CheckBox cb_agree_risk;

    @Bind(R.id.layout_agree_issue_permission)
    RelativeLayout layout_agree_issue_permission;

    @Bind(R.id.layout_issue_record)
    RelativeLayout layout_issue_record;

    @Bind(R.id.ex_plv)
    PullToRefreshExpandableListView ex_plv;

    @Bind(R.id.tv_cancel_joinbuy)
    TextView tv_cancel_joinbuy;

    @Bind(R.id.ll_no_has_permission)
    LinearLayout ll_no_has_permission;

    @Bind(R.id.view_loading)
    LoadingView loadingView;

    @Bind(R.id.view_error)
    ErrorView errorView;

    /**
     * Reached through the debouncing listeners set by the generated binder for these four ids; the
     * base class handles the click first.
     */
    @OnClick({R.id.ll_check, R.id.tv_agree_issue_su, R.id.btn_audit_result, R.id.tv_cancel_joinbuy})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // ll_check toggles the checkbox itself. Checking it enables the accept button and
            // shows the agreement dialog, which initDialog created during init; unchecking
            // disables the button again.
            case R.id.ll_check:
                cb_agree_risk.setChecked(!cb_agree_risk.isChecked());
                if (cb_agree_risk.isChecked()) {
                    tv_agree_issue_su.setEnabled(true);
                    accordDialog.show();
                } else {
                    tv_agree_issue_su.setEnabled(false);
                }
                break;
            case R.id.tv_show_risk_dialog:
                showAccordDialog();
                break;
            case R.id.tv_agree_issue_su:
                // The button is disabled while unchecked, but this check also stops the request if
                // a click gets through anyway.
                if (!cb_agree_risk.isChecked()) {
                    return;
                }
                agree2IssueSuper();
                break;
            // The same button means two things. Under WAIT_AUDIT it returns to the main screen at
            // the joint-purchase index. Under AUDIT_UNPASS it reopens name creation with request
            // code 1, whose result onActivityResult handles. Other statuses ignore it.
            case R.id.btn_audit_result:
                if (superiorStatus == WAIT_AUDIT) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.pop2main(JOINT_PURCHASE_INDEX);

                } else if (superiorStatus == AUDIT_UNPASS) {
                    startActivity(CreatJoinbuyNameActivity.class, 1);
                }
                break;
            case R.id.tv_cancel_joinbuy:
                // An open first order blocks cancelling: a notice dialog is shown instead of the
                // confirmation, and no request is sent.
                Order firstOrder = DataManager.getInstance().getFirstOrder();
                if (firstOrder != null) {
                    showCancelJointDialog();
                    return;
                }
                showCancelDialog();
                break;
        }

    }

    private void showCancelJointDialog() {
        // Created on the first click and reused afterwards; its icon and message are set again
        // each time it is shown.
        if (cancelJointDialog == null) {
            cancelJointDialog = new JointSuperDialog(getActivity());
        }
        cancelJointDialog.show();
        cancelJointDialog.setIcon(R.drawable.iv_red_notice);
        cancelJointDialog.setMsg("您当前有持仓单，请平仓后取消合买");
        cancelJointDialog.showFine();
    }

    private void showAccordDialog() {
        if (accordDialog == null) {
            accordDialog = new AccordDialog(getActivity());
        }
        accordDialog.show();
    }

    @Override
    protected void querySilverPrice(WPBCmd command, int code, String msg, SilverPrice silverPrice) {
        // Only successful price pushes are used. They reach the modify dialog only while it is
        // showing, and the adapter once onListViewInit has created it.
        if (code == ResCode.CODE_OK) {
            if (modifyDialog != null && modifyDialog.isShowing()) {
                modifyDialog.setSilverPrice(silverPrice.getPrice());
            }
            if (adapter != null) {
                adapter.setSilverPrice(silverPrice.getPrice());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The views must be bound before init, since init and every request callback use the bound
        // fields.
        View contentView = obtainContentView(R.layout.fragment_joinbuy_tab2);
        ButterKnife.bind(this, contentView);
        // Kept as a field because the banner click, the adapter and the cancel layouts read it
        // later.
        context = getActivity();
        init();
        return contentView;
    }

    private void init() {
        // The three events are dispatched in onEvent. Banner, dialog and list are set up before
        // loadState, because loadData's callbacks use ex_lv, which onListViewInit assigns.
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.USER_CLOSE_POSITION, this);
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.USER_CLOSE_POSITION_SUCCESS, this);
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.MODIFY_ORDER, this);
        initBanner();
        initDialog(context);
        onListViewInit();
        loadState();

        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying hides the error view and reruns loadState, whose onStart shows the
                // loading view again.
                errorView.setVisibility(View.GONE);
                loadState();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag is not read, so the first visibility change in either direction reloads
        // the agreement page once while the status is WAIT_CONFIRM.
        if (webViewFragment != null && superiorStatus == WAIT_CONFIRM) {
            if (isFirst) {
                webViewFragment.loadUrl(agreeUrl);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_get_permission, webViewFragment).commit();
                isFirst = false;
            }

        }
    }

    private void initBanner() {
        // The collapsed content view holds the settlement-rules icon, the arrow and the clickable
        // banner area; the stretch view holds the settlement figures.
        View contentView = panel.getContentView();
        final ImageView iv_settle_rules = (ImageView) contentView.findViewById(R.id.iv_settle_rules);
        iv_settle_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(context, "结算细则", env.getWebServer() + "/purchase/index.html?goto=xize");
            }
        });
        View stretchView = panel.getStretchView();
        final ImageView iv_pannel = (ImageView) contentView.findViewById(R.id.iv_arrow_down);
        LinearLayout banner_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        final TextView time_space = (TextView) stretchView.findViewById(R.id.time_space);
        final TextView general_follow_num = (TextView) stretchView.findViewById(R.id.general_follow_num);
        final TextView senior_follow_num = (TextView) stretchView.findViewById(R.id.senior_follow_num);
        final TextView winning_days = (TextView) stretchView.findViewById(R.id.winning_days);
        final TextView tv_no_data = (TextView) stretchView.findViewById(R.id.tv_no_data);
        final LinearLayout ll_expend_content = (LinearLayout) stretchView.findViewById(R.id.ll_expend_content);
        panel.setStretchAnimationDuration(200);
        panel.setHandleClikeEventOnThis(banner_content);
        panel.setOnStretchListener(new StretchPanel.OnStretchListener() {
            @Override
            public void onStretchFinished(boolean isOpened) {
                // The arrow points up while the panel is open and down once it closes.
                iv_pannel.setImageResource(isOpened ? R.drawable.arrow_red_up : R.drawable.arrow_red_down);
            }
        });
        // Fetches the settlement summary with the account token and fills the stretch view; it
        // runs once, from init.
        OkHttpUtils
                .get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/superior/settlement")
                .addParams("token", DataManager.getInstance().getAccUser().getToken())
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        // data is read before the code is checked but used only when the code is
                        // OK; a missing object shows the no-data text.
                        JSONObject data = response.optJSONObject("data");
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            if (data == null || data.length() < 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                ll_expend_content.setVisibility(View.GONE);
                                return;
                            }
                            tv_no_data.setVisibility(View.GONE);
                            ll_expend_content.setVisibility(View.VISIBLE);
                            // Gson maps the data object into TotalAccountBean; prefixing "" turns
                            // its numeric counts into text.
                            TotalAccountBean totalAccountBean = new Gson().fromJson(data.toString(), TotalAccountBean.class);
                            general_follow_num.setText("" + totalAccountBean.totalGeneralFollowNum);
                            senior_follow_num.setText("" + totalAccountBean.totalSeniorFollowNum);
                            setWinningDays("" + totalAccountBean.winningDays, winning_days);
                            // Both ends use a month-day pattern. The value is replaced by a dash
                            // placeholder when it comes back empty or contains "null", so the
                            // range line is still shown.
                            String startTime = DateUtil.time2Str(totalAccountBean.queryStartTime, "M月dd日");

                            String endTime = DateUtil.time2Str(totalAccountBean.queryEndTime, "M月dd日");

                            if (TextUtils.isEmpty(startTime) || startTime.contains("null")) {
                                startTime = "-月-日";
                            }
                            if (TextUtils.isEmpty(endTime) || endTime.contains("null")) {
                                endTime = "-月-日";
                            }
                            time_space.setText(startTime + "~" + endTime + " 现金奖励结算");
                        } else {
                            showShortToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A network failure shows the no-data text instead of leaving stale or
                        // empty figures.
                        tv_no_data.setVisibility(View.VISIBLE);
                        ll_expend_content.setVisibility(View.GONE);

                    }
                });

    }

    private void setWinningDays(String day, TextView tv) {
        // The colour offsets assume the formatted string puts day at index 2, followed by one
        // separator character. Example: day "12" gives black on [0,1), red on [2,4) and black from
        // 5 to the end, so characters 1 and 4 keep the default colour.
        SpannableStringBuilder daysBuilder = new SpannableStringBuilder(getString(R.string.trade_date_reword, day));
        daysBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        daysBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 2, day.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        daysBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), day.length() + 3, daysBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(daysBuilder);
    }

    /**
     * Only makes the layout for the given status visible and never hides the others, so callers
     * first clear the screen with hideAllLayout (through loadState's onStart or onActivityResult).
     * A status not listed here shows nothing.
     */
    public void showDifIssueLayout(int superiorStatus) {

        switch (superiorStatus) {
            case NO_SUPERIOR_PERMISSION:
                // Shown when the status response carried no data.
                ll_no_has_permission.setVisibility(View.VISIBLE);
                break;
            case USER_CANCEL:
            case BACKSTAGE_CANCEL:
            // All three cancellations share the record layout with the list, and the cancel button
            // becomes a disabled grey label.
            case SYSTEM_CANCEL:
                // Every cancelled state also clears FLAG_GET_SUPERIOR_QUALIFICATION each time it is shown.
                StateManager.getInstance().removeFlag(StateManager.FLAG_GET_SUPERIOR_QUALIFICATION);
                layout_issue_record.setVisibility(View.VISIBLE);
                tv_cancel_joinbuy.setText("您已经取消合买");
                tv_cancel_joinbuy.setEnabled(false);
                tv_cancel_joinbuy.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case WAIT_CONFIRM:
                // The agreement page is reloaded and the fragment is swapped back into
                // fl_get_permission each time this status is shown.
                layout_agree_issue_permission.setVisibility(View.VISIBLE);


                if (webViewFragment == null) {
                    webViewFragment = new WebViewFragment();
                }

                webViewFragment.loadUrl(agreeUrl);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_get_permission, webViewFragment).commit();
                break;

            case WAIT_AUDIT:
                // WAIT_AUDIT and AUDIT_UNPASS share one layout and change only its icon, message
                // and button text; onClick reads superiorStatus to tell them apart.
                layout_create_joinbuy_name_finish.setVisibility(View.VISIBLE);
                iv_audit_icon.setImageResource(R.drawable.search_icon);
                tv_audit_msg.setText("您创建的名字正在审核中");
                btn_audit_result.setText("先去合买大厅逛逛");
                break;

            case AUDIT_PASS:
                // Passed audit: the record layout with the list and an enabled red cancel button.
                layout_issue_record.setVisibility(View.VISIBLE);
                tv_cancel_joinbuy.setText("取消合买");
                tv_cancel_joinbuy.setEnabled(true);
                tv_cancel_joinbuy.setTextColor(context.getResources().getColor(R.color.red));
                break;

            case AUDIT_UNPASS:
                layout_create_joinbuy_name_finish.setVisibility(View.VISIBLE);
                iv_audit_icon.setImageResource(R.drawable.iv_red_notice);
                tv_audit_msg.setText("您创建的名字审核未通过");
                btn_audit_result.setText("重新创建");
                break;
        }

    }

    public void hideAllLayout() {
        // Hides the four status layouts; the loading and error views are handled separately by the
        // request callbacks.
        ll_no_has_permission.setVisibility(View.GONE);
        layout_agree_issue_permission.setVisibility(View.GONE);
        layout_create_joinbuy_name_finish.setVisibility(View.GONE);
        layout_issue_record.setVisibility(View.GONE);
    }

    public void onListViewInit() {
        // The adapter gets outList, which loadData later refills in place.
        adapter = new MyIssureAdapter(context, outList);
        ex_lv = ex_plv.getRefreshableView();
        // Only pull-down refresh is enabled; the pull-up callback below is empty.
        ex_plv.setPullRefreshEnabled(true);
        ex_plv.setPullLoadEnabled(false);
        ex_plv.setScrollLoadEnabled(false);
        // The footer is added before setAdapter; on older Android versions adding a footer after
        // the adapter is set throws.
        ex_lv.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.issure_footer, null));
        ex_lv.setAdapter(adapter);
        // Passing null removes the default group expand arrow.
        ex_lv.setGroupIndicator(null);
        ex_plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            }
        });
    }

    public void reLoadState() {
        // Public entry point that lets other code rerun the status request.
        loadState();
    }

    private void loadState() {
        // Fetches the user's status by username; it runs at init and from the error view's retry.
        OkHttpUtils
                .get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/superior/get")
                .addParams("username", accUser.getUsername())
                .build()
                .execute(new AccHttpCallback<JointMyIssue>() {
                    @Override
                    public void onStart() {
                        // Clears whatever status layout was shown before the new answer arrives.
                        hideAllLayout();
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JointMyIssue response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            JointMyIssue.DataBean dataBean = response.data;
                            if (dataBean == null) {
                                // An OK answer with no data means the user has no superior status.
                                superiorStatus = NO_SUPERIOR_PERMISSION;
                                showDifIssueLayout(superiorStatus);
                                return;
                            }
                            superiorStatus = dataBean.status;
                            agreeStatus = dataBean.agreeStatus;
                            superiorTitle = dataBean.title;
                            // The follow count is set for every status that comes with data,
                            // before the layout is chosen.
                            int attentionNum = dataBean.attentionNum;
                            tv_myfocus_num.setText(String.valueOf(attentionNum));
                            // These statuses show the record layout, so the list is loaded first
                            // and loadData's success shows the layout afterwards.
                            if (superiorStatus == AUDIT_PASS || superiorStatus == USER_CANCEL || superiorStatus == SYSTEM_CANCEL || superiorStatus == BACKSTAGE_CANCEL) {
                                //加载专家
                                loadData();
                            } else {
                                showDifIssueLayout(superiorStatus);
                            }

                        } else {
                            // An error code gets the same error view as a network failure, plus a
                            // toast with the code and message.
                            loadingView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            showLongToast("code :" + code + "msg :" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        showLongToast("网络异常,请重试");
                    }

                    @Override
                    public void onFinish() {
                        // For the statuses that load the rank list the loading view stays up, so
                        // loadData's onFinish is left to hide it. For every other status it is
                        // hidden here; a failure or error code hides it itself.
                        if (superiorStatus != AUDIT_PASS && superiorStatus != USER_CANCEL
                                && superiorStatus != SYSTEM_CANCEL && superiorStatus != BACKSTAGE_CANCEL) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void loadData() {
        // Fetches the rank list with the account token. It is called by loadState, by pull-down
        // refresh, after accepting the agreement and from loadAgain.
        OkHttpUtils
                .get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/superior/rankList")
                .addParams("token", DataManager.getInstance().getAccUser().getToken())
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                        // Only the first load clears the screen, so a pull-down refresh or a
                        // loadAgain reload keeps the current layout visible.
                        if (isFirst) {
                            hideAllLayout();
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        JSONArray data = response.optJSONArray("data");
                        if (code == AccHttpCallback.ACC_CODE_OK && data != null && data.length() >= 0) {
                            layout_issue_record.setVisibility(View.VISIBLE);
                            // The list is rebuilt from the response; entries that Gson maps to
                            // null are skipped.
                            outList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                MyIssureBean myIssureBean = new Gson().fromJson(data.opt(i).toString(), MyIssureBean.class);
                                if (myIssureBean != null) {
                                    outList.add(myIssureBean);
                                }
                            }
                            // An empty array swaps the list for the empty text. Otherwise the
                            // refresh header's last-updated label gets the current time.
                            if (data.length() == 0) {
                                tv_issue_empty.setVisibility(View.VISIBLE);
                                ex_lv.setVisibility(View.GONE);
                            } else {
                                String formatDate = DateUtil.time2Str(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                                ex_plv.getHeaderLoadingLayout().setLastUpdatedLabel(formatDate);
                                tv_issue_empty.setVisibility(View.GONE);
                                ex_lv.setVisibility(View.VISIBLE);
                            }
                            // Collapsing and then expanding group 0 makes the first group redraw
                            // open with the new data.
                            if (outList.size() != 0) {
                                ex_lv.collapseGroup(0);
                                ex_lv.expandGroup(0);
                            }
                            // Ends the pull-down refresh animation, then shows the status layout,
                            // which for these statuses contains the list.
                            ex_plv.onPullDownRefreshComplete();
                            showDifIssueLayout(superiorStatus);
                        } else if (code == AccHttpCallback.ACC_CODE_OK) {
                            errorView.setVisibility(View.VISIBLE);
                            ex_lv.setVisibility(View.GONE);
                            showLongToast("数据错误,请重试");

                        } else {
                            showLongToast("code :" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        errorView.setVisibility(View.VISIBLE);
                        ex_lv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // isFirst is cleared after the first load ends, whether it succeeded or
                        // failed. The loading view a state reload showed is hidden as well.
                        isFirst = false;
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    public void agree2IssueSuper() {
        // Accepts the legal agreement; isAccept is the checkbox state, which onClick has already
        // checked is true.
        OkHttpUtils
                .get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/superior/acceptLegalAgreement")
                .addParams("username", accUser.getUsername())
                .addParams("isAccept", String.valueOf(cb_agree_risk.isChecked()))
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                        // A blocking loading dialog covers the request until onFinish hides it.
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            agreeStatus = AGREE_STATUS_YES;
                            // Trimming a null title keeps it null, and a whitespace-only title
                            // counts as empty. Example: "  " becomes "", so name creation opens.
                            superiorTitle = superiorTitle == null ? null : superiorTitle.trim();
                            if (TextUtils.isEmpty(superiorTitle)) {
                                startActivity(CreatJoinbuyNameActivity.class, 1);
                            } else {
                                // A user who already has a title is treated as passed, and the
                                // list is loaded to show the record layout.
                                superiorStatus = AUDIT_PASS;
                                loadData();
                            }
                        } else {
                            showLongToast("code :" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast("网络异常,请重试");
                    }

                    @Override
                    public void onFinish() {
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result 5 from name creation moves the status to WAIT_AUDIT; any
        // other result leaves the current layout.
        if (requestCode == 1 && resultCode == CREAT_NAME_RESULT_OK) {
            superiorStatus = WAIT_AUDIT;
            hideAllLayout();
            showDifIssueLayout(superiorStatus);
        }
    }

    public void showCancelDialog() {
        // A new dialog is built on every click. Its message gets a question icon with 10 dp
        // padding, and OK sends the cancel request.
        JointSuperDialog dialog = new JointSuperDialog(context);
        dialog.show();
        TextView msgView = dialog.getMsgView();
        msgView.setText(getString(R.string.dialog_cancle_joint));
        msgView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.question_icon), null, null, null);
        msgView.setCompoundDrawablePadding((int) DeviceUtil.dp2px(context.getResources(), 10));
        dialog.setOkClickListener(new JointSuperDialog.ClickListener() {
            @Override
            public void okClick() {
                cencelSuperior();
            }
        });
    }

    private void cencelSuperior() {

        // Cancels the superior status by username; a raw callback is used because the response
        // body is not read.
        OkHttpUtils
                .get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/superior/cancle")
                .addParams("username", accUser.getUsername())
                .build()
                .execute(new AccHttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, Object response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            // The record layout is already visible under AUDIT_PASS, so this only
                            // turns the cancel button into the disabled grey label.
                            superiorStatus = USER_CANCEL;
                            showDifIssueLayout(superiorStatus);
                        } else if (code == AccHttpCallback.ACC_CODE_CATCH) {
                            showLongToast(R.string.toast_cancel_expert_error_msg);
                        } else {
                            showLongToast("code :" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast(R.string.toast_nowaln_error_msg);
                    }
                });

    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        // Dispatches the three events registered in init: a close-position request opens its
        // dialog, an order change reloads the order detail, and a successful close reloads the
        // list.
        if (eventKey == WPBEvent.USER_CLOSE_POSITION) {
            showClosePositionDialog();
        } else if (eventKey == WPBEvent.MODIFY_ORDER) {
            loadOrderDetail(true);
        } else if (eventKey == WPBEvent.USER_CLOSE_POSITION_SUCCESS) {
            loadAgain();
        }

    }


    private void initDialog(Context context) {
        // Makes sure accordDialog exists before ll_check can be clicked, since onClick shows it
        // without a null check.
        if (accordDialog == null) {
            accordDialog = new AccordDialog(getActivity());
        }
    }

    @Override
    protected void onClosePosition() {
        super.onClosePosition();
        // After the base class handles the close, the list is reloaded so the closed order drops
        // out.
        loadAgain();
    }

    @Override
    protected void onModifyOrderSucess() {
        super.onModifyOrderSucess();
        // Copies the modified order's stop-profit and stop-loss limits into the first bid of the
        // first list entry, then collapses and expands group 0 to redraw it.
        Order order = DataManager.getInstance().getFirstOrder();
        outList.get(0).bidList.get(0).stopProfitRate = order.getTopLimit();
        outList.get(0).bidList.get(0).stopLossRate = order.getBottomLimit();
        ex_lv.collapseGroup(0);
        ex_lv.expandGroup(0);

    }

    @Override
    protected void onOrderStateChange(WPBCmd command, int code, String msg, ResultListBean<Order> response) {
        // Only delegates to the base class.
        super.onOrderStateChange(command, code, msg, response);
    }

    @Override
    protected void onAutoCloseOrderSucess() {
        // An automatic close reloads the list the same way a user close does.
        loadAgain();
    }

    /**
     * Runs only while superiorStatus is AUDIT_PASS. The runnable calls loadData at once. On that
     * first run repostPending is true, so it re-posts itself 5000 ms later and clears
     * repostPending. The delayed run loads again and finds repostPending false, so it stops. A
     * second loadAgain inside those 5 s sets repostPending true again, and the pending run then
     * schedules one more.
     */
    public void loadAgain() {
        if (superiorStatus == AUDIT_PASS) {
            repostPending = true;
            // Posting through the list view puts the reload on its UI message queue; the Runnable
            // posts itself again, so the delayed run is the same instance.
            ex_lv.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                    // schedules one more reload 5 seconds later
                    while (repostPending) {
                        ex_lv.postDelayed(this, 5000);
                        repostPending = false;
                    }
                }
            });
        }
    }
}
