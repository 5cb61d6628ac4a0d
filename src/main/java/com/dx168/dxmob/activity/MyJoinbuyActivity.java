/*
 * Hosts two tab fragments in one container and picks the visible one from the segmented control
 * and the "selectIndex" extra. The fragments are created once, and only when an account user
 * exists, either at once or on the GET_LOGIN_USER_TOKEN event. After a restore they are looked up
 * again by tag, and showFragment then only toggles visibility. One handler fills the silver price
 * line for both the initial query and pushed quotes.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.fragment.MyJointFragment;
import com.dx168.dxmob.fragment.MyPresentationFragment;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 我的合买: segment 0 my joint purchases, 1 my presentation ("selectIndex"), with the silver price.
 */
public class MyJoinbuyActivity extends BaseActivity {

    /**
     * The tags let restored instances be found again, and their order must match the segments and
     * the fragments array.
     */
    private static final String[] FRAGMENT_TAG = {MyJointFragment.class.getSimpleName(), MyPresentationFragment.class.getSimpleName()};

    @Bind(R.id.sg)
    SegmentedGroup sg;
    @Bind(R.id.tv_silver_price)
    TextView tv_silver_price;

    private Fragment[] fragments;
    /**
     * Index of the visible fragment, taken first from the extra and later from the checked child's
     * position.
     */
    private int selectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_joinbuy);
        ButterKnife.bind(this);
        getTitleView().setTitle("合买");

        // The extra must be 0 or 1, matching the two segment children.
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        ((RadioButton) sg.getChildAt(selectIndex)).setChecked(true);
        // Registered after the initial check, so that check triggers no showFragment. Later
        // changes map the checked id back to its child position.
        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectIndex = group.indexOfChild(group.findViewById(checkedId));
                showFragment();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // After a restore the fragment manager already holds both fragments, so they are reused
        // instead of being added twice. showFragment then re-applies visibility for the current
        // index.
        if (savedInstanceState != null && fm.findFragmentByTag(FRAGMENT_TAG[0]) != null) {
            fragments = new Fragment[]{fm.findFragmentByTag(FRAGMENT_TAG[0]), fm.findFragmentByTag(FRAGMENT_TAG[1])};
            showFragment();
        } else if (DataManager.getInstance().getAccUser() != null) {
            initFragments();
        } else {
            // Both fragments need the logged-in user, so they wait for it.
            eventEmitter().register(this, WPBEvent.GET_LOGIN_USER_TOKEN, new EventEmitter.OnEventListener() {
                @Override
                public void onEvent(EventEmitter.EventKey key, Object data) {
                    // The guard makes a repeated event, or an event after finishing, add nothing.
                    if (fragments == null && !isFinishing()) {
                        initFragments();
                    }
                }
            });
            // Only a visitor is sent to log in; a logged-in user whose account is still loading
            // just waits for the event.
            if (!DataManager.getInstance().isLogin()) {
                startActivity(LoginActivity.class);
            }
        }

        WPBFacade.getInstance().request(this, WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);
    }

    private void initFragments() {
        fragments = new Fragment[]{new MyJointFragment(), new MyPresentationFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.fl_content, fragments[i], FRAGMENT_TAG[i]);
            // Only the selected fragment stays visible, so selectIndex 1 hides MyJointFragment.
            if (i != selectIndex) {
                transaction.hide(fragments[i]);
            }
        }
        // Lets the event-driven call commit even after the state has been saved, at the cost of
        // losing this transaction if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    private void showFragment() {
        // Tab changes made before the fragments exist are ignored here. initFragments reads
        // selectIndex later, so the choice still applies.
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == selectIndex) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private WPBResponseHandler querySilverQuoteResponseHandler = new WPBResponseHandler<SilverPrice>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, SilverPrice silverPrice) {
            if (code == ResCode.CODE_OK) {
                WPBUtil.setSilverPriceTextView(tv_silver_price, silverPrice, DataManager.getInstance().getOptData());
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable throwable) {
        }
    };
}
