/*
 * Runs the screen that withdraws account balance to a bank card. On creation it binds the views,
 * parses a bundled province/city table, subscribes to balance updates and asks the socket RPC
 * layer for the user's saved card; the reply decides which card fields are shown and editable. The
 * province and city pickers read the parsed table, the bank name comes back from a separate
 * selection screen, and all three choices sit in fields until submit. Submit builds a
 * WithdrawEntity from those fields and the views, checks it locally, sends it, and on success
 * caches it and finishes with RESULT_OK.
 */
package com.dx168.dxmob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.CardNumInfo;
import com.dx168.dxmob.bean.ResultBean;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.dxmob.view.GifMovieView;
import com.dx168.framework.utils.MD5Util;
import com.dx168.framework.view.CardnoEditText;
import com.dx168.framework.view.CheckCodeButton;
import com.dx168.framework.view.MoneyEditText;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult in selectBank and matched again in onActivityResult to
     * recognise the bank selection reply.
     */
    private static final int REQUEST_CODE_SELECT_BANK = 0x01;
    public static final int RESULT_CODE_RECHARGE = 0x02;

    @Bind(R.id.et_amount)
    MoneyEditText et_amount;
    @Bind(R.id.et_card_no)
    CardnoEditText et_card_no;
    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.et_code) EditText et_code;
    @Bind(R.id.btn_code) CheckCodeButton btn_code;
    @Bind(R.id.tv_account_balance)
    TextView tv_account_balance;
    @Bind(R.id.et_name) EditText et_name;
    @Bind(R.id.et_branch) EditText et_branch;
    @Bind(R.id.tv_bank_name) TextView tv_bank_name;
    @Bind(R.id.tv_city) TextView tv_city;
    @Bind(R.id.tv_province) TextView tv_province;
    @Bind(R.id.view_loading)
    GifMovieView gif_view;
    @Bind(R.id.ll_inviation_refresh) View ll_error;

    /**
     * Province names taken from the keys of jsonObject, built once by getProvinces and reused
     * after that.
     */
    private ArrayList<String> provinces;
    /**
     * Cities of the currently chosen province; it stays null until a province is picked, so
     * selectCity does nothing before that.
     */
    private ArrayList<String> citys;
    /**
     * Parsed provinces.json, expected to map each province name to an array of city names; null if
     * the asset could not be read or parsed.
     */
    private JSONObject jsonObject;
    /**
     * The bank, province and city values actually submitted. They are filled from the server's
     * card info, the pickers or the bank screen, not read back from the text views.
     */
    private String bankName;
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);

        gif_view.setMovieResource(R.drawable.gif_loading);
        jsonObject = parseJson();

        CustomerAssetManager.getInstance().registerAndRefresh(this, new CustomerAssetManager.OnGetBalanceListener() {
            @Override
            public void onGetBalance(CustomerAssetManager customerAssetManager, boolean alreadyGetBalance, boolean hasOrder, BigDecimal totalBalance, BigDecimal availableBalance) {
                // The listener can fire before any balance has been fetched; those calls are
                // ignored so the label is not overwritten with an empty value.
                if (!alreadyGetBalance) {
                    return;
                }
                tv_account_balance.setText("￥" + customerAssetManager.getFormatAvailableBalance());
            }
        });

        // With a stored key string the mobile field shows a starred form while the tag keeps the
        // real value, and the field is locked. Otherwise each edit copies the typed text into the
        // tag.
        if (!TextUtils.isEmpty(DataManager.getInstance().getKeyString())) {
            et_mobile.setText(WPBUtil.starMobile(DataManager.getInstance().getKeyString()));
            et_mobile.setTag(DataManager.getInstance().getKeyString());
            et_mobile.setEnabled(false);
        } else {
            et_mobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // requestCode() reads the mobile number from the tag
                    et_mobile.setTag(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // When the countdown ends the button is re-enabled and turned blue again so the user can
        // ask for another code.
        btn_code.setOnStateChanedListener(new CheckCodeButton.OnStateChanedListener() {
            @Override
            public void onStop(CheckCodeButton checkCodeButton) {
                btn_code.setEnabled(true);
                btn_code.setTextColor(getResources().getColor(R.color.blue));
            }
        });

        loadData();
    }

    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WPB.getInstance().request(Command.QUERY_CARD_LIST, params, new SocketResponseHandler<ResultBean<CardNumInfo>>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(Command command, int ret, String msg, ResultBean<CardNumInfo> response) {
                hideProgress();
                // A missing result is replaced with an empty CardNumInfo so the calls below never
                // run on null.
                if (response.getResult() == null) {
                    response.setResult(new CardNumInfo());
                }
                // A non-OK return code is handled like a reply with an empty card number, and the
                // page then shows whatever isValidCardNum decides for that.
                if (ret != ResCode.CODE_OK) {
                    response.setResult(new CardNumInfo() {
                        {
                            setCardNum("");
                        }
                    });
                }
                contentView.setVisibility(View.VISIBLE);
                CardNumInfo cardNumInfo = response.getResult();
                if (cardNumInfo.isValidCardNum()) {
                    // With full withdraw info on file, a masked card summary is shown and every
                    // input row is hidden. Province, city and bank name still come from the server
                    // here, so getWithdrawEntity can submit them even though the user never sees
                    // those rows.
                    if (cardNumInfo.hasWithdrawInfo()) {
                        findViewById(R.id.ll_has_bankcard_group).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.tv_card_num)).setText("银行卡号: " + WPBUtil.starBankCard(cardNumInfo.getCardNum()));
                        et_card_no.setText(cardNumInfo.getCardNum());
                        et_card_no.setEnabled(false);

                        province = cardNumInfo.getProvince();
                        city = cardNumInfo.getCity();
                        bankName = cardNumInfo.getBankName();

                        et_branch.setText(cardNumInfo.getSubBranch());
                        et_name.setText(cardNumInfo.getCardName());

                        findViewById(R.id.et_card_no).setVisibility(View.GONE);
                        findViewById(R.id.rl_bank).setVisibility(View.GONE);
                        findViewById(R.id.rl_account).setVisibility(View.GONE);
                        findViewById(R.id.rl_province).setVisibility(View.GONE);
                        findViewById(R.id.rl_city).setVisibility(View.GONE);
                        findViewById(R.id.rl_branch).setVisibility(View.GONE);
                    } else {
                        // Card known but no withdraw details: the card number is fixed, and the
                        // user fills the bank, name, region and branch.
                        findViewById(R.id.ll_has_bankcard_group).setVisibility(View.GONE);

                        et_card_no.setText(cardNumInfo.getCardNum());
                        et_card_no.setEnabled(false);
                    }
                } else {
                    findViewById(R.id.ll_has_bankcard_group).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                hideProgress();
                // On network failure the content is hidden and the error panel is shown; its
                // refresh button runs loadData again.
                contentView.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            }
        });
    }

    private void echoEntity(WithdrawEntity entity) {
        if (entity != null) {
            bankName = entity.bank;
            province = entity.province;
            city = entity.city;
            tv_bank_name.setText(bankName);
            tv_province.setText(province);
            tv_city.setText(city);
            et_card_no.setText(entity.cardNo);
        }
    }

    @OnClick(R.id.rl_bank)
    public void selectBank(View view) {
        hideKeyboard();
        startActivityForResult(BankSelectActivity.class, REQUEST_CODE_SELECT_BANK);
    }

    @OnClick(R.id.rl_province)
    public void selectProvince(View v) {
        hideKeyboard();
        final OptionsPickerView pickerView = new OptionsPickerView(this);
        pickerView.setPicker(getProvinces());
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The city list is reloaded only when a different province is picked, and the
                // first city becomes the default. Picking the same province again keeps the city
                // already chosen.
                String p = getProvinces().get(options1);
                if (!tv_province.getText().toString().equals(p)) {
                    citys = getCitys(p);
                    tv_province.setText(p);
                    // An empty city list, for a province missing from the table, leaves the
                    // previous city in place.
                    if (citys != null && citys.size() > 0) {
                        tv_city.setText(citys.get(0));
                        city = citys.get(0);
                    }
                    province = p;
                }

            }
        });
        pickerView.show();
    }

    @OnClick(R.id.rl_city)
    public void selectCity(View v) {
        hideKeyboard();
        if (citys == null) {
            return;
        }
        OptionsPickerView pickerView = new OptionsPickerView(this);
        pickerView.setPicker(citys);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String c = citys.get(options1);
                tv_city.setText(c);
                city = c;
            }
        });
        pickerView.show();
    }

    @OnClick(R.id.btn_code)
    public void requestCode() {
        hideKeyboard();
        // The number comes from the tag, not the text, because the text may be the starred form
        // set in onCreate.
        String phone = et_mobile.getTag() == null ? "" : et_mobile.getTag().toString();
        if (TextUtils.isEmpty(phone)) {
            showLongToast("请输入手机号");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("me", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WPB.getInstance().request(Command.VERIFICATION_CODE, params, new SocketResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                // The button is disabled while the request runs so the user cannot send it twice.
                btn_code.setEnabled(false);
                btn_code.setTextColor(getResources().getColor(R.color.gray));
                btn_code.setText("正在获取");
            }

            @Override
            public void onSuccess(Command command, int ret, String msg, JSONObject response) {
                // Only an OK code starts the countdown; an error code shows the server message and
                // lets the user retry at once.
                if (ret == ResCode.CODE_OK) {
                    btn_code.start();
                } else {
                    showLongToast(msg);
                    btn_code.setEnabled(true);
                    btn_code.setTextColor(getResources().getColor(R.color.blue));
                    btn_code.setText("重新获取");
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                btn_code.setEnabled(true);
                btn_code.setTextColor(getResources().getColor(R.color.blue));
                btn_code.setText("重新获取");
                showLongToast("短信验证码获取失败");
            }
        });
    }

    @OnClick(R.id.commit)
    public void submit(View view) {
        hideKeyboard();
        // The entity already holds the amount in cents and the hashed code, and validation runs on
        // exactly what will be sent.
        final WithdrawEntity entity = getWithdrawEntity();

        String msg = entity.getErrorMsg();

        // A non-empty message means a check failed; it is shown and nothing is sent.
        if (!TextUtils.isEmpty(msg)) {
            showLongToast(msg);
            return;
        }

        WPB.getInstance().request(Command.WIDTHDRAW_WITH_CARD, entity.toParams(), new SocketResponseHandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Command command, int ret, String msg, Object response) {
                if (ret == ResCode.CODE_OK) {
                    // The submitted entity is stored in the app cache under the key from
                    // getEntityCacheKey before the screen closes.
                    app.getACache().put(getEntityCacheKey(), entity);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showLongToast(msg);
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                showLongToast("网络异常，提现失败!");
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
            }
        });
    }

    private String getEntityCacheKey() {
        // The key joins DataManager's key string and the class's simple name with a dash, e.g.
        // "abc" gives "abc-WithdrawEntity".
        return DataManager.getInstance().getKeyString() + "-" + WithdrawEntity.class.getSimpleName();
    }

    private WithdrawEntity getWithdrawEntity() {
        WithdrawEntity entity = new WithdrawEntity();
        // The typed amount is a decimal string in yuan and is turned into a whole number of cents
        // below.
        entity.txMoney = et_amount.getMoney();
        // amount is sent in cents
        double txMoney = 0;
        try {
            // A value that does not parse leaves txMoney at 0.
            txMoney = Double.valueOf(entity.txMoney) * 100;
        } catch (Throwable t) {}

        DecimalFormat df1 = new DecimalFormat("0");
        // An empty amount stays empty so getErrorMsg can ask for one. Any other value is formatted
        // with no decimals, e.g. "12.5" gives 1250.0 and then "1250". Text that fails to parse
        // becomes "0", which then fails the minimum check and not the generic amount check.
        if (!TextUtils.isEmpty(entity.txMoney)) {
            entity.txMoney = df1.format(txMoney);
        }
        entity.province = province;
        entity.city = city;
        entity.bank = bankName;
        entity.subBank = et_branch.getText().toString();
        entity.cardNo = et_card_no.getCardno();
        entity.account = et_name.getText().toString();
        entity.code = et_code.getText().toString();
        // The code field ends up holding the MD5 of card number followed by the typed code, not
        // the code itself. The server has to hash in the same order. An empty code stays empty.
        if (!TextUtils.isEmpty(entity.code)) {
            entity.code = MD5Util.encode(entity.cardNo + entity.code);
        }

        return entity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_BANK && resultCode == RESULT_OK) {
            // The bank selection screen returns the chosen bank name in the "data" extra.
            bankName = data.getStringExtra("data");
            tv_bank_name.setText(bankName);

            tv_bank_name.setText(bankName);
        }
    }

    private JSONObject parseJson() {
        InputStream is = null;
        JSONObject object = null;
        try {
            is = getAssets().open("provinces.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null){
                sb.append(line);
            }
            String jsonStr = sb.toString();
            object = new JSONObject(jsonStr);
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    private ArrayList<String> getProvinces() {
        // The list is built once and then cached, even when it is empty. If the asset cannot be
        // parsed at that moment, later calls keep returning the empty list.
        if (provinces != null) return provinces;
        // A null table is parsed again here, so a failure in onCreate gets one more try on the
        // first picker use.
        if (jsonObject == null) {
            jsonObject = parseJson();
        }

        ArrayList<String> plist = new ArrayList<>();
        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String next = it.next();
                plist.add(next);
            }
        }
        provinces = plist;
        return provinces;
    }

    private ArrayList<String> getCitys(String province) {
        ArrayList<String> cities = new ArrayList<>();
        try {
            // A province missing from the table throws JSONException, which is caught, so the
            // caller gets an empty list.
            JSONArray arr = jsonObject.getJSONArray(province);
            for (int i = 0; i < arr.length(); i++) {
                // optString turns each entry into a string, so non-string entries still show up as
                // text.
                cities.add(arr.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cities;
    }

    /**
     * Holds the values of one withdrawal request. It is Serializable so it can be put in the app
     * cache after a successful submit, and its public field names become the request keys through
     * toParams.
     */
    public static class WithdrawEntity implements Serializable {
        public String txMoney;
        public String province;
        public String city;
        public String bank;
        public String subBank;
        public String cardNo;
        public String account;
        public String code;

        /**
         * Returns the first problem found, in a fixed order: amount, bank, card number, holder
         * name, province, city, branch, code. An empty string means every check passed.
         */
        public String getErrorMsg() {
            String msg;
            if (TextUtils.isEmpty(txMoney)) {
                msg = "请输入金额";
            } else {
                msg = "请输入正确的金额";
                try {
                    // Applied to txMoney as getWithdrawEntity leaves it, in cents. A value that
                    // does not parse returns the generic amount message.
                    double money = Double.valueOf(txMoney);
                    // The minimum is 2 yuan written as 200 cents, e.g. an entered 1.5 arrives as
                    // "150", and 150 < 200 returns the minimum message.
                    if (money < 2 * 100) {
                        return "提现金额最少为2元";
                    }
                } catch (Throwable t) {
                    return msg;
                }

                if (TextUtils.isEmpty(bank)) {
                    msg = "请选择银行";
                } else if (TextUtils.isEmpty(cardNo)) {
                    msg = "请输入卡号";
                } else if (TextUtils.isEmpty(account)) {
                    msg = "请输入持卡人姓名";
                } else if (TextUtils.isEmpty(province)) {
                    msg = "请选择省份";
                } else if (TextUtils.isEmpty(city)) {
                    msg = "请选择城市";
                } else if (TextUtils.isEmpty(subBank)) {
                    msg = "请输入支行名称";
                } else if (TextUtils.isEmpty(code)) {
                    msg = "请输入验证码";
                } else {
                    msg = "";
                }
            }

            return msg;
        }

        public JSONObject toParams() {
            JSONObject params = null;
            try {
                // The entity is turned into JSON by Gson and parsed again into a JSONObject for
                // the socket layer. Gson leaves out null fields by default, and a parse failure
                // returns null.
                String json = new Gson().toJson(this);
                params = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return params;
        }

        @Override
        public String toString() {
            return "WithdrawEntity{" +
                    "txMoney='" + txMoney + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", bank='" + bank + '\'' +
                    ", subBank='" + subBank + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    ", account='" + account + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }

    /**
     * Both progress calls hide the error panel, so a retry started from it clears it first.
     */
    @Override
    public void showProgress() {
        super.showProgress();
        ll_error.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        ll_error.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_refresh)
    public void refresh() {
        loadData();
    }
}
