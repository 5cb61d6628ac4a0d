/*
 * Shows a bank list read from the banks.json asset and returns the chosen bank name to the caller.
 * The asset is parsed once in onCreate into a flat list of strings: the "Global" entries come
 * first, then, for each letter A to Z that has an array, the letter itself followed by that
 * array's names. bindData and the click listener tell rows apart only by position and by whether
 * the string is a single capital letter. Letter headers are drawn in tv_title and cannot be
 * picked.
 */
package com.dx168.dxmob.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BeanArrayListActivity;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;
import com.dx168.framework.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankSelectActivity extends BeanArrayListActivity<BankSelectActivity.BankSelectViewHolder,String> {
    /**
     * Parsed asset, or null when reading or parsing failed; the Global helpers read from it.
     */
    private JSONObject mData;

    public static class BankSelectViewHolder {

        @Bind(R.id.tv_bank)
        TextView tv_bank;
        @Bind(R.id.tv_title)
        TextView tv_title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("选择银行");
        loadData();
        // Picking a bank row ends the screen with RESULT_OK and the name under the "data" extra; a
        // tap on a letter header is ignored and the screen stays open.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isTitleString((String) adapter.getItem(position))) {
                    Intent data = new Intent();
                    data.putExtra("data", (String) adapter.getItem(position));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void loadData() {
        mData = getAllBanks();
        // If the asset failed to load, the adapter keeps whatever data it already had.
        if(mData != null){
            JSONArray globalArray = getGlobalArray();
            List<String> list = new ArrayList<>();
            if(globalArray != null){
                for (int i=0;i<globalArray.length();i++){
                    list.add(globalArray.optString(i));
                }
            }

            // Example: {"Global":["X"],"B":["B1","B2"]} yields [X, B, B1, B2]. Letters with no
            // array add nothing, and keys other than Global and single capitals are never read.
            for (int i = 'A'; i <= 'Z'; i++) {
                String key = String.valueOf(((char)i));
                JSONArray array = mData.optJSONArray(key);
                if(array != null){
                    list.add(key);
                    for (int j=0;j<array.length();j++){
                        list.add(array.optString(j));
                    }
                }
            }

            Logger.e("list: " );
            ((SmartBeanArrayAdapter) adapter).setData(list);
        }
    }

    @Override
    protected int getCellLayoutResId() {
        return R.layout.list_item_bank_select;
    }

    @Override
    protected void bindData(int position, BankSelectViewHolder holder, String string) {
        // Global rows come first, so any position below the Global length is a bank even if its
        // text is one capital letter; this check must precede isTitleString. Both views are set in
        // every branch because a recycled row may last have shown the other kind.
        if(isGlobalPosition(position)){
            holder.tv_title.setVisibility(View.GONE);
            holder.tv_bank.setVisibility(View.VISIBLE);
            holder.tv_bank.setText(string);
        }else if(isTitleString(string)){
            holder.tv_bank.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(string);
        }else{
            holder.tv_title.setVisibility(View.GONE);
            holder.tv_bank.setVisibility(View.VISIBLE);
            holder.tv_bank.setText(string);
        }
    }

    private JSONObject getAllBanks(){
        InputStream is = null;
        JSONObject jsonObject = null;
        try {
            AssetManager assetManager = getAssets();
            is = assetManager.open("banks.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuffer sb = new StringBuffer();
            // Lines are joined without separators, which JSON tolerates because newlines between
            // tokens are only whitespace.
            while((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            jsonObject = new JSONObject(json);
            Logger.d(">>>>>>jsonObject>>" + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    private JSONArray getGlobalArray(){
        return mData == null ? null : mData.optJSONArray("Global");
    }

    private boolean isGlobalPosition(int position){
        JSONArray array = getGlobalArray();
        // With no Global array, no position counts as global.
        return array != null && position < array.length();
    }

    private boolean isTitleString(String text) {
        // Only a one-character string from A to Z counts as a section header; lowercase or longer
        // strings are treated as banks.
        if (text.length() == 1) {
            char c = text.charAt(0);
            return (c >= 'A' && c <= 'Z');
        }
        return false;
    }
}
