/*
 * Rotates one line of text every five seconds through one of two feeds: user profit lines or
 * joint-purchase lines. Callers load arrays with setData or setJointPurchaseData, then call
 * configUserSwitcher or configJointPurchaseSwitcher. That call shows item 0 and posts a delayed
 * message to tradingHandler; each handled message advances textIndex, shows item textIndex %
 * textTotal and posts the next one, forming a self-renewing chain. Both feeds share textIndex and
 * textTotal, which only the config methods set from the array lengths, so data must be loaded
 * before config is called. Detaching from the window drops every pending tick.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.JointPurchaseInfo;
import com.dx168.dxmob.bean.UserProfit;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ProfitTextSwitcher extends TextSwitcher {
    /**
     * Message codes for the two chains; each chain reposts only its own code, so removeMessages on
     * one code leaves the other chain alone.
     */
    private static final int handler_update_text = 10;
    private static final int handler_update_joint_purchase = 20;

    /**
     * Parallel arrays for the profit feed, where users[i] pairs with profits[i]. They start empty,
     * so textTotal is 0 and nothing is shown or scheduled before setData.
     */
    String[] users = new String[]{};
    String[] profits = new String[]{};
    /**
     * Parallel arrays for the joint-purchase feed, indexed together like users and profits; moneys
     * holds numeric text that is parsed with Integer.valueOf when a line is built.
     */
    String[] joinerNames = new String[]{};
    String[] jointPurchaseNames = new String[]{};
    String[] moneys = new String[]{};

    /**
     * Delay in milliseconds between one shown item and the next, used both for the first post and
     * for every repost.
     */
    private static final int delay_time_text = 5 * 1000;

    /**
     * Set after the first config call of either kind, so the factory, click listener and
     * animations are installed once; whichever config runs first fixes the TextView style, centred
     * for profits or left-aligned for joint purchases.
     */
    private boolean isFirstConfigTextSwitcher;
    private int textIndex;
    /**
     * Stamp carried in arg1 of profit messages; the handler only acts on a message whose stamp
     * matches the current value, so renewing it in setData ends a queued profit chain.
     */
    private int profitUpdateToken;
    private int textTotal;

    public ProfitTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfitTextSwitcher(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tick chains end with the screen that shows them.
        tradingHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void configUserSwitcher() {
        // Each config restarts at the first item and takes the count from the current array
        // length, e.g. 4 users gives textTotal 4.
        textIndex = 0;
        textTotal = users.length;
        //update switcher，view changed
        if (!isFirstConfigTextSwitcher) {
            this.setFactory(new ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = new TextView(getContext());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tv.setTextColor(getResources().getColor(R.color.green));
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    tv.setSingleLine();
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    return tv;
                }
            });
            // The listener only calls the trace hooks; setting it still makes the view clickable.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            //update switcher，animation changed
            Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.svslide_out_top);
            setInAnimation(in);
            setOutAnimation(out);
            isFirstConfigTextSwitcher = true;
        }

        //update text content
        if (textTotal != 0) {
            // textIndex is 0 here, so no modulo is needed; profits must be at least as long as
            // users.
            String name = users[textIndex];
            String profit = profits[textIndex];

            // Span offsets assume the formatted string starts with a 7-character lead-in and ends
            // with one character right after the profit. Example: profit "12.5" in a 20-character
            // result gives hint colour on 0–7, black on 7–15, red on 15–19 and black on 19–20.
            SpannableStringBuilder upBuilder = new SpannableStringBuilder(getResources().getString(R.string.fgt_trading_newest_profit, name, profit));
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hint)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wpb_black)), 7, upBuilder.length() - profit.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_hint)), upBuilder.length() - profit.length() - 1, upBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wpb_black)), upBuilder.length() - 1, upBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            setText(upBuilder);

            //update delay
            Message message = Message.obtain();
            message.what = handler_update_text;
            message.arg1 = profitUpdateToken;
            // One chain at a time, even when called again without new data.
            tradingHandler.removeMessages(handler_update_text);
            tradingHandler.sendMessageDelayed(message, delay_time_text);
        }

    }

    //初始化textSwitcher 并更新textSwitcher里面的文字
    public void configJointPurchaseSwitcher(){
        textIndex = 0;
        textTotal = joinerNames.length;

        //update switcher，view changed
        if(!isFirstConfigTextSwitcher){
            this.setFactory(new ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = new TextView(getContext());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tv.setTextColor(getResources().getColor(R.color.green));
                    tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    tv.setSingleLine();
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    return tv;
                }
            });
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //update switcher，animation changed
            Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.svslide_out_top);
            setInAnimation(in);
            setOutAnimation(out);
            isFirstConfigTextSwitcher = true;
        }

        //update text content
        if (textTotal != 0) {
            // The modulo is a no-op while textIndex is 0, but it matches the indexing the handler
            // uses on later ticks.
            String joinerName = joinerNames[textIndex%textTotal];
            String jointPurchaseName = jointPurchaseNames[textIndex%textTotal];
            String money = moneys[textIndex%textTotal];

            // Names longer than 7 characters are cut to 7 plus "...", e.g. "abcdefghij" becomes
            // "abcdefg..." (10 characters); the span offsets below use these shortened lengths.
            if (joinerName.length() > 7){
                joinerName = joinerName.substring(0,7) + "...";
            }
            if (jointPurchaseName.length() > 7){
                jointPurchaseName = jointPurchaseName.substring(0,7) + "...";
            }
            // Amounts above 200 get the higher label, and 200 or less gets the plain one;
            // non-numeric text makes Integer.valueOf throw NumberFormatException, which is not
            // caught in this method.
            if (Integer.valueOf(money) > 200){
                money = "高级合买";
            }else {
                money = "合买";
            }

            // Spans assume the formatted string begins with the joiner name, then a 2-character
            // separator, then the purchase name, then the rest. Example: joiner "Tom" and purchase
            // "Ann" colour 0–3, 3–5, 5–8 and 8 to the end.
            SpannableStringBuilder upBuilder = new SpannableStringBuilder(getResources().getString(
                    R.string.fgt_trading_newest_joint_position, joinerName, jointPurchaseName, money));
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_blue)), 0, joinerName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_hint)), joinerName.length(), joinerName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_blue)), joinerName.length() + 2, joinerName.length() + 2 + jointPurchaseName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_hint)), joinerName.length() + 2 + jointPurchaseName.length(), upBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            setText(upBuilder);

            //update delay
            Message message = Message.obtain();
            // No token is set, so a joint-purchase chain is stopped only by removeMessages here or
            // in onDetachedFromWindow.
            message.what = handler_update_joint_purchase;
            // One chain at a time, however often this is called.
            tradingHandler.removeMessages(handler_update_joint_purchase);
            tradingHandler.sendMessageDelayed(message, delay_time_text);
        }
    }

    /**
     * Bound to the main looper, so ticks run on the UI thread and can call setText directly. The
     * try/catch wraps both cases, so any exception skips the rest of that tick, including its
     * repost, and the chain ends there.
     */
    private Handler tradingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case handler_update_text:
                        //update text
                        if (msg.arg1 == profitUpdateToken) {
                            if (textTotal != 0) {
                                // The index grows without bound and the modulo maps it onto the
                                // arrays, e.g. textTotal 3 cycles 0, 1, 2, 0.
                                textIndex++;
                                String name = users[textIndex%textTotal];
                                String profit = profits[textIndex%textTotal];

                                SpannableStringBuilder upBuilder = new SpannableStringBuilder(getResources().getString(R.string.fgt_trading_newest_profit, name, profit));
                                upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hint)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wpb_black)), 7, upBuilder.length() - profit.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_hint)), upBuilder.length() - profit.length() - 1, upBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wpb_black)), upBuilder.length() - 1, upBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                setText(upBuilder);
                            }
                            //update delay
                            Message message = Message.obtain();
                            message.what = handler_update_text;
                            message.arg1 = profitUpdateToken;
                            tradingHandler.sendMessageDelayed(message, delay_time_text);
                        }
                        break;
                    case handler_update_joint_purchase:

                        //update text content
                        if (textTotal != 0) {
                            // Same stepping and truncation as the config method; this chain
                            // reposts whether or not textTotal is 0.
                            textIndex++;
                            String joinerName = joinerNames[textIndex%textTotal];
                            String jointPurchaseName = jointPurchaseNames[textIndex%textTotal];
                            String money = moneys[textIndex%textTotal];

                            if (joinerName.length() > 7){
                                joinerName = joinerName.substring(0,7) + "...";
                            }
                            if (jointPurchaseName.length() > 7){
                                jointPurchaseName = jointPurchaseName.substring(0,7) + "...";
                            }
                            if (Integer.valueOf(money) > 200){
                                money = "高级合买";
                            }else {
                                money = "合买";
                            }

                            SpannableStringBuilder upBuilder = new SpannableStringBuilder(getResources().getString(
                                    R.string.fgt_trading_newest_joint_position, joinerName, jointPurchaseName, money));
                            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_blue)), 0, joinerName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_hint)), joinerName.length(), joinerName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_blue)), joinerName.length() + 2, joinerName.length() + 2 + jointPurchaseName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            upBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_hint)), joinerName.length() + 2 + jointPurchaseName.length(), upBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setText(upBuilder);
                        }

                        //update delay
                        Message message = Message.obtain();
                        message.what = handler_update_joint_purchase;
                        tradingHandler.sendMessageDelayed(message, delay_time_text);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces the profit arrays without touching textIndex or textTotal. The fresh token stops
     * any queued profit tick, so configUserSwitcher must follow to restart the rotation with the
     * new count.
     */
    public void setData(String[] users,String[] profits){
        this.users = users;
        this.profits = profits;
        profitUpdateToken = new Object().hashCode();
    }

    /**
     * A null list is ignored and leaves the current data and chain running. Otherwise each
     * UserProfit's mobile and pl, as text, fill the parallel arrays, and the delegated setData
     * renews the token.
     */
    public void setData(List<UserProfit> result){
        if (result != null) {
            String[] mobiles = new String[result.size()];
            String[] pls = new String[result.size()];
            for (int i = 0; i < result.size(); i++) {
                UserProfit profit = result.get(i);
                mobiles[i] = profit.mobile;
                pls[i] = profit.pl + "";
            }
            setData(mobiles, pls);
            Logger.d(">UserProfitListInfo: " + result.toString());
        }
    }

    /**
     * Null is ignored. Unlike the profit setter, no token is renewed, so a running joint-purchase
     * chain reads the new arrays on its next tick with the textTotal of the last config call;
     * configJointPurchaseSwitcher resets the index and count.
     */
    public void setJointPurchaseData(List<JointPurchaseInfo> result){
        if (result != null) {
            String[] joinerName = new String[result.size()];
            String[] jointPurchaseName = new String[result.size()];
            String[] money = new String[result.size()];

            for (int i = 0; i < result.size(); i++) {
                JointPurchaseInfo jointPurchaseInfo = result.get(i);
                joinerName[i] = jointPurchaseInfo.nickname;
                jointPurchaseName[i] = jointPurchaseInfo.superiorNickname;
                // position is kept as text and parsed only when a line is built.
                money[i] = jointPurchaseInfo.position;
            }
            setData(joinerName,jointPurchaseName,money);
            Logger.d(">jointPurchaseInfo :" + result.toString());
        }
    }

    private void setData(String[] joinerName,String[] jointPurchaseName,String[] money){
        this.joinerNames = joinerName;
        this.jointPurchaseNames = jointPurchaseName;
        this.moneys = money;
    }
}
