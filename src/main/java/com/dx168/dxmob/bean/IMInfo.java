/*
 * Serializable holder for instant-messaging account fields, together with a response code, a
 * message and a nested ServiceInfoEntity that has its own id, nickname and head image. Fields are
 * private with plain getters and setters, and nothing cross-checks them. For example, the
 * crmCustomerId on the outer object and the one on serviceInfo are stored independently and can
 * differ. Because the class is Serializable, the nested ServiceInfoEntity must stay Serializable
 * too; otherwise serializing an IMInfo whose serviceInfo is non-null throws
 * NotSerializableException.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;

/**
 * IM相关的信息
 */

public class IMInfo implements Serializable {

    private String cacheKey;
    private String hxUsername;

    private String hxServiceId;
    private int crmCustomerId;
    private String hxUUID;
    private String hxPassword;

    public void setHxServiceId(String hxServiceId) {
        this.hxServiceId = hxServiceId;
    }

    public void setHxUsername(String hxUsername) {
        this.hxUsername = hxUsername;
    }

    public void setCrmCustomerId(int crmCustomerId) {
        this.crmCustomerId = crmCustomerId;
    }

    public void setHxUUID(String hxUUID) {
        this.hxUUID = hxUUID;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }

    /**
     * These three fields are declared after the setters above but are ordinary instance fields:
     * code starts at 0, and serviceInfo and msg start at null until set.
     */
    private int code;
    private ServiceInfoEntity serviceInfo;
    private String msg;

    public String getHxServiceId() {
        return hxServiceId;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public int getCrmCustomerId() {
        return crmCustomerId;
    }

    public String getHxUUID() {
        return hxUUID;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null until setServiceInfo has been called, so callers must check it before reading
     * nested fields.
     */
    public ServiceInfoEntity getServiceInfo() {
        return serviceInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setServiceInfo(ServiceInfoEntity serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Prints every field of the outer object; serviceInfo prints through
     * ServiceInfoEntity.toString when non-null and as null otherwise. hxServiceId is read through
     * its getter, which returns the same field.
     */
    @Override
    public String toString() {
        return "IMInfo{" +
                "cacheKey='" + cacheKey + '\'' +
                ", hxUsername='" + hxUsername + '\'' +
                ", hxPassword='" + hxPassword + '\'' +
                ", hxServiceId='" + getHxServiceId() + '\'' +
                ", crmCustomerId=" + crmCustomerId +
                ", hxUUID='" + hxUUID + '\'' +
                ", code=" + code +
                ", serviceInfo=" + serviceInfo +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing IMInfo
     * instance. Its crmCustomerId is separate from the outer one.
     */
    public static class ServiceInfoEntity implements Serializable {

        private String serviceId;
        private int crmCustomerId;
        private String nickname;
        private String headImage;

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setCrmCustomerId(int crmCustomerId) {
            this.crmCustomerId = crmCustomerId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getServiceId() {
            return serviceId;
        }

        public int getCrmCustomerId() {
            return crmCustomerId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImage() {
            return headImage;
        }

        /**
         * Prints the four fields in declaration order, with strings in single quotes.
         */
        @Override
        public String toString() {
            return "ServiceInfoEntity{" +
                    "serviceId='" + serviceId + '\'' +
                    ", crmCustomerId=" + crmCustomerId +
                    ", nickname='" + nickname + '\'' +
                    ", headImage='" + headImage + '\'' +
                    '}';
        }
    }
}
