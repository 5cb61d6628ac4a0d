/*
 * Builds and parses chat message texts that start with a "[SYSMSG][letters]" header, mapping the
 * letters to an int type through a two-entry table, and stamps outgoing chat library messages with
 * routing attributes. buildSystemMsg writes the header that SYSTEM_MSG_PATTERN later finds,
 * getSystemMsgType reads the letters back into a type, and trimSystemMsg strips the header to
 * leave the body. The only shared state is the static constants, so each method works on its
 * arguments alone.
 */
package com.dx168.dxmob.easemob;

import com.dx168.dxmob.bean.IMInfo;
import com.dx168.framework.utils.Logger;
import com.easemob.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatUtil {

    private static final String TAG = ChatUtil.class.getSimpleName();

    public static final String SYSTEM_MSG_PREFIX = "[SYSMSG]";
    public static final int MSG_TYPE_KH = 1;
    public static final int MSG_TYPE_KF = 2;
    public static final int MSG_TYPE_UNKNOWN = 0;
    /**
     * Anchored at the start of the text: the second bracket pair must hold one or more ASCII
     * letters, so a header placed later in the text, or one with digits, does not match.
     */
    public static final Pattern SYSTEM_MSG_PATTERN = Pattern.compile("^\\[SYSMSG\\]\\[([a-z]|[A-Z]){1,}\\]");
    /**
     * Maps type letters to type codes; getTypeString searches it in reverse, which gives one
     * answer only because the two values differ.
     */
    private static final Map<String, Integer> MSG_TYPE_MAPPING = new HashMap<String, Integer>() {{
        put("KH", MSG_TYPE_KH);
        put("KF", MSG_TYPE_KF);
    }};

    public static boolean isSystemMsg(String easemobMessage){
        // Null is treated as empty text, so the answer is false instead of an exception.
        easemobMessage = easemobMessage == null ? "" : easemobMessage;
        Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
        return m.find();
    }

    public static int getSystemMsgType(String easemobMessage){
        int result = MSG_TYPE_UNKNOWN;
        if (isSystemMsg(easemobMessage)){
            Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
            if (m.find()) {
                // Trace for "[SYSMSG][KF]hi": the match is "[SYSMSG][KF]", removing the prefix
                // leaves "[KF]", and the two substrings drop the brackets to give "KF", which maps
                // to 2; letters not in the table leave the result at 0.
                String prefix = m.group(0).replace(SYSTEM_MSG_PREFIX, "");
                prefix = prefix.substring(1, prefix.length());
                prefix = prefix.substring(0, prefix.length() - 1);
                Logger.d(TAG, "getSystemMsgType: " + prefix);
                Integer ret = MSG_TYPE_MAPPING.get(prefix);
                if (ret != null){
                    result = ret;
                }
            }
        }
        Logger.d(TAG, "getSystemMsgType: " + result);
        return result;
    }

    public static String trimSystemMsg(String easemobMessage){
        Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
        String s = easemobMessage;
        if (m.find()){
            String prefix = m.group(0);
            Logger.d(prefix);
            // replace removes every occurrence of the matched header text in the message, not only
            // the leading one.
            s = easemobMessage.replace(prefix, "");
            Logger.d(TAG, s);
        }
        return s;
    }

    public static String buildSystemMsg(int type, String content){
        // A type missing from the table yields "[SYSMSG][]", which the pattern's
        // one-or-more-letters rule does not match, so isSystemMsg reports false for it.
        return SYSTEM_MSG_PREFIX + "[" + getTypeString(type) + "]" + content;
    }

    public static String buildSystemMsg(String type, String content){
        return SYSTEM_MSG_PREFIX + "[" + type + "]" + content;
    }

    private static String getTypeString(int type){
        for (Map.Entry<String, Integer> entry : MSG_TYPE_MAPPING.entrySet()){
            if (entry.getValue().intValue() == type){
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * 给环信消息增加自定义属性字段
     * @param message
     * @param iminfo
     */
    public static void setMessageAttribute(EMMessage message, IMInfo iminfo){
        // The message is left without attributes when any needed input is null.
        if (message == null || iminfo == null || iminfo.getServiceInfo() == null){
            return;
        }

        String serviceId = iminfo.getServiceInfo().getServiceId();//接收者
        String originalFrom = "DX.WPB-APP.WPB-YG.EASEMOB." + iminfo.getHxUsername();//"(自己的环信ID)";
        String originalTo = "DX.CRM.WPB-YG.EASEMOB." + serviceId;//"(对方的环信CSR)"
        int csrId = -1;

        // csrId is the first run of digits in serviceId, e.g. "cs12a34" gives 12; with no digits
        // it stays -1, and a run beyond int range makes Integer.valueOf throw
        // NumberFormatException.
        Pattern p = Pattern.compile("(\\d+)");
        if (serviceId == null){
            serviceId = "";
        }
        Matcher m = p.matcher(serviceId);
        if (m.find()){
            csrId = Integer.valueOf(m.group(1));
        }

        message.setAttribute("cusId", iminfo.getServiceInfo().getCrmCustomerId());
        message.setAttribute("csrId", csrId);
        message.setAttribute("originalFrom", originalFrom);
        message.setAttribute("originalTo", originalTo);

        Logger.d("cusId: " + iminfo.getServiceInfo().getCrmCustomerId());
        Logger.d("csrId: " + csrId);
        Logger.d("originalFrom: " + originalFrom);
        Logger.d("originalTo: " + originalTo);
    }
}
