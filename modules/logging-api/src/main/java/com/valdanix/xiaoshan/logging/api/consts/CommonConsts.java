/*
 * Shared constants: the business-id header name, and a regex matching digit ids joined by commas,
 * such as "3,23,14,".
 */
package com.valdanix.xiaoshan.logging.api.consts;

public class CommonConsts {

    /**
     * request/response header businessId
     */
    public static final String LAYER_BUSINESS_ID = "BusinessId";

    /**
     * 3,23,14,
     */
    public static final String BATCH_DEL_ID_REG = "([0-9]+,{0,1})+";
}
