/*
 * Buy screen with two tabs, cash and ticket, for a rise or a fall order. onCreate colours the
 * title bar and tab strip red for a rise and green for a fall. It then adds both fragments to the
 * same container once and afterwards only switches which one is visible when the segmented control
 * changes. Both fragments receive the same arguments, with KEY_BUY_DIR true for a rise.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.fragment.CashBuyFragment;
import com.dx168.dxmob.fragment.TicketBuyFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

public class BuyActivity extends BaseActivity {
    public static final String KEY_BUY_DIR = "KEY_BUY_DIR";
    public static final int OPEN_TYPE_BUY_UP = 0;
    public static final int OPEN_TYPE_BUY_DOWN = 1;

    @Bind(R.id.sg_container)
    View sg_container;
    @Bind(R.id.sg)
    SegmentedGroup sg;

    private CashBuyFragment cashBuyFragment;
    private TicketBuyFragment ticketBuyFragment;
    private int lastCheckedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        // Must run before sg and sg_container are used below.
        ButterKnife.bind(this);

        getTitleView().hideBottomLine()
                .setLeftDrawable(R.drawable.ico_back_white)
                .setTitleColor(getResources().getColor(R.color.white));

        // openType must be one of the two OPEN_TYPE values; any other value throws, and the screen
        // never shows.
        if(openType == OPEN_TYPE_BUY_UP){
            getTitleView().setTitle("买涨").setBackgroundColor(getResources().getColor(R.color.red));
            sg.setTintColor(getResources().getColor(R.color.white), getResources().getColor(R.color.red));
            sg_container.setBackgroundColor(getResources().getColor(R.color.red));
        }else if(openType == OPEN_TYPE_BUY_DOWN){
            getTitleView().setTitle("买跌").setBackgroundColor(getResources().getColor(R.color.green));
            sg.setTintColor(getResources().getColor(R.color.white), getResources().getColor(R.color.green));
            sg_container.setBackgroundColor(getResources().getColor(R.color.green));
        }else{
            throw new RuntimeException("Invalid open type, KEY_OPEN_TYPE == 0 || KEY_OPEN_TYPE == 1");
        }

        // Matches the fragment shown first, so checking the cash button again does nothing.
        lastCheckedId = R.id.btn_cash;
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_BUY_DIR,openType == OPEN_TYPE_BUY_UP);
        cashBuyFragment = new CashBuyFragment();
        cashBuyFragment.setArguments(bundle);
        ticketBuyFragment = new TicketBuyFragment();
        ticketBuyFragment.setArguments(bundle);
        // Both fragments are added at once and toggled with hide and show, so each keeps its views
        // and input when the user switches tabs.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, cashBuyFragment)
                .add(R.id.fl_content, ticketBuyFragment)
                .hide(ticketBuyFragment)
                .show(cashBuyFragment)
                .commit();


        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unchanged id commits nothing. An id other than the two buttons still updates
                // lastCheckedId without switching.
                if (lastCheckedId != checkedId) {
                    if (checkedId == R.id.btn_cash) {
                        getSupportFragmentManager().beginTransaction().hide(ticketBuyFragment).show(cashBuyFragment).commit();
                    } else if (checkedId == R.id.btn_ticket) {
                        getSupportFragmentManager().beginTransaction().hide(cashBuyFragment).show(ticketBuyFragment).commit();
                    }
                    lastCheckedId = checkedId;
                }
            }
        });

    }
}
