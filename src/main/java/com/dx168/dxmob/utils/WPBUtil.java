/*
 * Holds static helpers for trading amounts, display formatting, the install channel and masking of
 * card and phone numbers. For the amount helpers, buyMoney picks a product id and lot count, and
 * from these come weight, service fee, market value and leverage. The channel is read once from a
 * marker entry inside the installed package file and then cached per version name. The view
 * helpers colour a price against the previous close, and getOrderType reads global flags and the
 * cache to classify an order.
 */
package com.dx168.dxmob.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.bean.OptData;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBProductConfig;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Headers;

public class WPBUtil implements Constants {

    public static String formatDouble(double val) {
        return String.format("%.3f", val);
    }

    public static String getCookie(Headers headers) {
        if (headers == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        // Headers can repeat, so every Set-Cookie value is joined with ";": values "a=1" and "b=2"
        // give "a=1;b=2". The name match is case-sensitive, and null headers give "".
        for (int i = 0, size = headers.size(); i < size; i++) {
            if ("Set-Cookie".equals(headers.name(i))) {
                result.append(result.length() > 0 ? ";" + headers.value(i) : headers.value(i));
            }
        }
        return result.toString();
    }

    public static String getProductId(int buyMoney) {
        String productId;
        // Only 8 and 80 have their own ids ("4" and "10"), and any other amount maps to "11".
        if (buyMoney == 8) {
            productId = "4";
        } else if (buyMoney == 80) {
            productId = "10";
        } else {
            productId = "11";
        }
        return productId;
    }

    public static int getSl(int amount) {
        // 8 and 80 count as one lot, and other amounts count whole lots of 200: 400 gives 2 and
        // 100 gives 0.
        if (amount == 8 || amount == 80) {
            return 1;
        }
        return amount / 200;
    }

    public static double calcWeight(int buyMoney) {
        double weight;
        // Below 200, 8 maps to 0.1 and 80 to 1.0, and from 200 up, 400 maps to 8.0.
        if (buyMoney < 200) {
            weight = 0.1 * buyMoney / 8;
        } else {
            weight = 4 * buyMoney / 200;
        }
        return weight;
    }

    public static String getFormatWeight(int buyMoney) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(calcWeight(buyMoney));
    }

    public static String getFormatWeight(int buyMoney, int sl) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(calcWeight(buyMoney) * sl);
    }

    public static String getFormatDecimal(BigDecimal balance, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(balance);
    }

    public static double calcServiceFee(int buyMoney) {
        double fee = 0;

        // The fee comes from the product config when WPBFacade has one for this amount's id, as
        // lots times the configured fee per lot.
        String productId = getProductId(buyMoney);
        WPBProductConfig productConfig = WPBFacade.getInstance().getProductConfig(productId);
        if (productConfig == null) {
            // Fallback rates with no config: 8 gives 0.6, 80 gives 6.0 and 400 gives 48.0.
            if (buyMoney < 200) {
                fee = 0.6 * buyMoney / 8;
            } else {
                fee = 24 * buyMoney / 200;
            }
        } else {
            fee = getSl(buyMoney) * productConfig.fee;
        }

        return fee;
    }

    public static String getFormatServiceFee(int buyMoney) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(calcServiceFee(buyMoney));
    }

    /**
     * 计算市值
     */
    public static double calcMarketPrice(int buyMoney, double price) {
        // Weight times 1000 times price: buying 8 at price 3.5 gives 0.1 * 3500 = 350.
        return calcWeight(buyMoney) * (1000 * price);
    }

    public static String getFormatMarketPrice(int buyMoney, double price) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(calcMarketPrice(buyMoney, price));
    }

    /**
     * 计算杠杆
     */
    public static int calcLeverAmount(int buyMoney, double price) {
        // Market value over stake, rounded up: 350 / 8 = 43.75 gives 44. A stake of 0 yields NaN,
        // which casts to 0.
        double res = calcMarketPrice(buyMoney, price) / buyMoney;
        int amount = (int) Math.ceil(res);

        Logger.e("lever amount: " + amount + " ,res: " + res);

        return amount;
    }

    public static String getChannel(Context context) {
        // The key includes the version name, so each installed version looks up and caches its own
        // channel.
        StringBuffer sb = new StringBuffer();
        sb.append("release");
        sb.append("-");
        sb.append(DeviceUtil.getCurrentVersionName(context));
        sb.append("-channel-key");

        String channel = ACache.get(context).getAsString(sb.toString());
        if (TextUtils.isEmpty(channel)) {
            channel = loadChannel(context);
        }

        // 缓存渠道值
        if (!TextUtils.isEmpty(channel)) {
            ACache.get(context).put(sb.toString(), channel);
        }

        Logger.d(WPBUtil.class.getSimpleName(), "channel: " + channel);
        return channel;
    }

    public static String loadChannel(Context context) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            // Opens the installed package file as a zip and keeps the first entry whose name
            // contains the channel marker. An IOException leaves channel as "", and finally closes
            // the file whether or not the scan succeeded.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains("META-INF/cztchannel_")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is the text after the last "_": "META-INF/cztchannel_abc" gives "abc". With
        // no match, "" splits to a single element and the result stays "".
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            channel = split[split.length - 1];
        } else {
            channel = "";
        }

        return channel;
    }

    /**
     * 获取当前版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static String starBankCard(String bankCard) {
        // Null or shorter than 16 characters is returned as is. Lengths 16 to 18 keep the first 4
        // and the last 4, 5 or 6 characters, so "6222000011112222" gives "6222 **** **** 2222". A
        // length of 19 adds a fourth masked group and keeps the last 3, and anything longer keeps
        // the first 4 and the last 4.
        if (bankCard != null && bankCard.length() >= 16) {
            if (bankCard.length() <= 19) {
                StringBuilder sb = new StringBuilder();
                sb.append(bankCard.substring(0, 4));
                sb.append(" **** **** ");
                if (bankCard.length() == 16) {
                    sb.append(bankCard.substring(bankCard.length() - 4, bankCard.length()));
                } else if (bankCard.length() == 17) {
                    sb.append(bankCard.substring(bankCard.length() - 5, bankCard.length()));
                } else if (bankCard.length() == 18) {
                    sb.append(bankCard.substring(bankCard.length() - 6, bankCard.length()));
                } else if (bankCard.length() == 19) {
                    sb.append("**** ");
                    sb.append(bankCard.substring(bankCard.length() - 3, bankCard.length()));
                }
                bankCard = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(bankCard.substring(0, 4));
                sb.append(" **** **** **** ");
                sb.append(bankCard.substring(bankCard.length() - 4, bankCard.length()));
                bankCard = sb.toString();
            }
        }
        return bankCard;
    }

    public static String starMobile(String mobile) {
        // An 11-digit number such as "13800001234" gives "138****1234", and shorter or empty input
        // is returned unchanged.
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
        }
        return mobile;
    }


    public static boolean isEmulator(Context context) {
        // Reports an emulator when the telephony device id equals the fixed value below or the
        // build model is sdk or google_sdk. Any exception, for example a denied permission or a
        // null manager, falls through to false.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //获取手机的IMEI
            String imei = tm.getDeviceId();
            if (imei != null && imei.equals("000000000000000")) {
                return true;
            }
            return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
        } catch (Exception e) {

        }
        return false;
    }

    public static void setSilverPriceTextView(TextView tv_price, SilverPrice silverPrice, OptData optData) {
        if (tv_price != null && silverPrice != null && silverPrice.getPrice() != null) {
            setSilverPriceTextView(tv_price, silverPrice.getPrice(), optData);
        }
    }

    public static void setSilverPriceTextView(TextView tv_price, BigDecimal silverPrice, OptData optData) {
        if (tv_price != null && silverPrice != null) {
            Logger.d("optData: " + optData);
            tv_price.setText(SilverPrice.formatPrice(silverPrice));
            // Red above the previous close, green below it, black when equal. With null optData
            // the text is set but the colour is left as it was.
            if (optData != null) {
                if (silverPrice.doubleValue() > optData.preclose) {
                    tv_price.setTextColor(WPBApp.getInstance().getResources().getColor(R.color.red));
                } else if (silverPrice.doubleValue() < optData.preclose) {
                    tv_price.setTextColor(WPBApp.getInstance().getResources().getColor(R.color.green));
                } else {
                    tv_price.setTextColor(WPBApp.getInstance().getResources().getColor(R.color.black));
                }
            }
        }
    }

    public static int getOrderType(Order order) {
        int type = 0;//默认为固定下单方式
        if (order != null) {
            // Type 2 needs FLAG_GET_SUPERIOR_QUALIFICATION and no stored jointOrderId, so types 2
            // and 1 never overlap. A null order gives 0.
            boolean superiorQualification = (StateManager.getInstance().getFlags() & StateManager.FLAG_GET_SUPERIOR_QUALIFICATION) != 0;
            String jointOrderId = WPBApp.getInstance().getACache().getAsString("jointOrderId");
            // Combined trading also needs a stake of at least 200 and no ticket on the order.
            boolean isNeedCondition = superiorQualification && order.getBuyMoney() >= 200 && TextUtils.isEmpty(jointOrderId) && !order.isUseTicket();//优质账户组合交易条件

            if (isNeedCondition) {
                type = 2;//组合交易
            } else if (!TextUtils.isEmpty(jointOrderId)) {
                type = 1;//一步委托
            }
        }
        return type;
    }
}
