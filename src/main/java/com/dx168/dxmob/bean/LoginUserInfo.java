/*
 * Serializable record of a user's username, the hx-prefixed ids and password, a customer id and a
 * nested ServiceInfoEntity. It mirrors the matching fields of IMInfo but declares its own nested
 * class. An IMInfo.ServiceInfoEntity therefore cannot be passed to setServiceInfo here; its fields
 * must be copied one by one into this type. All fields are private, with plain accessors and no
 * checks.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;

/**
 * 登录后IM用户信息
 */

public class LoginUserInfo implements Serializable {

    private String username;
    private String hxServiceId;
    private String hxUsername;
    /**
     * Stored separately from serviceInfo's own crmCustomerId; nothing keeps the two in step.
     */
    private int crmCustomerId;
    private String hxUUID;
    private String hxPassword;
    /**
     * Null until setServiceInfo is called, so callers reading nested fields must check it first.
     */
    private ServiceInfoEntity serviceInfo;

    public void setUsername(String username) {
        this.username = username;
    }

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

    public void setServiceInfo(ServiceInfoEntity serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getUsername() {
        return username;
    }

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

    public ServiceInfoEntity getServiceInfo() {
        return serviceInfo;
    }

    /**
     * Static and Serializable, so the nested entity can be written along with the outer object. It
     * has no toString, so printing it gives the default Object form of class name and hash.
     */
    public static class ServiceInfoEntity implements Serializable{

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
    }
}
