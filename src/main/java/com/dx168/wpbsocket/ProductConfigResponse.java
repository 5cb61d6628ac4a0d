/*
 * Response body holding a status flag, code, message and list of product configurations.
 */
package com.dx168.wpbsocket;

import java.util.List;

public class ProductConfigResponse {

    public boolean status;
    public String code;
    public String msg;

    public List<WPBProductConfig> result;
}
