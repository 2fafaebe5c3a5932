/*
 * String constants shared across the module.
 */
package com.valdanix.xiaoshan.basicinfo.api.consts;

public class CommonConsts {

    public static final String LAYER_BUSINESS_ID = "BusinessId";

    /**
     * Matches digit runs joined by single commas, e.g. "12,7,3" or "12,7,"; "12,,7" and an empty
     * string fail.
     */
    public static final String BATCH_DEL_ID_REG = "([0-9]+,{0,1})+";

}
