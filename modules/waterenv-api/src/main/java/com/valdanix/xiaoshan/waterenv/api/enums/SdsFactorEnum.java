/*
 * Maps each monitoring factor's code on the SDS platform and on the YunLi platform to our internal
 * code, with two static lookups. Each lookup scans the constants in declaration order and returns
 * the internal code of the first match, or null when none matches.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

/**
 * SdsFactorEnum，sds平台和云力平台的监测因子的code，和我们的code的对应
 *
 */
public enum SdsFactorEnum {
    D2("D2", "WQ_COD", ""),
    D3("D3", "WQ_PH", "ph"),
    D4("D4", "WQ_TEMP", "sw"),
    D5("D5", "WQ_RJY", "rjy"),
    D6("D6", "WQ_ND", "ad"),
    D7("D7", "WQ_ORP", ""),
    D8("D8", "WQ_DDL", "cond"),
    /**
     * Shares the YunLi code "sw" with D4, which is declared earlier, so getOurFactorByYunLi("sw")
     * returns WQ_TEMP and never F_WATER_LEVEL.
     */
    D9("D9", "F_WATER_LEVEL", "sw"),
    GMSY("GMSY", "WQ_GMSY", "gmsyzs"),
    DA("DA", "WQ_ZD", "ze"),
    ZL("ZL", "WQ_ZL", "zl"),
    TN("TN", "WQ_TN", "zongdan");

    /**
     * Returns null when no SDS code matches, including for a null argument, because equals(null)
     * is false.
     */
    public static String getOurFactorBySds(String sdsFactor) {
        String ourFactor = null;
        for (SdsFactorEnum value : SdsFactorEnum.values()) {
            if (value.getSdsFactor().equals(sdsFactor)) {
                ourFactor = value.getOurFactor();
                break;
            }
        }
        return ourFactor;
    }

    /**
     * 按云力因子code查找我们的code，有多个匹配时取第一个
     */
    public static String getOurFactorByYunLi(String yunLiFactor) {
        String ourFactor = null;
        for (SdsFactorEnum value : SdsFactorEnum.values()) {
            if (value.getYunLiFactor().equals(yunLiFactor)) {
                ourFactor = value.getOurFactor();
                break;
            }
        }
        return ourFactor;
    }

    private String sdsFactor;
    private String ourFactor;
    private String yunLiFactor;

    SdsFactorEnum(String sdsFactor, String ourFactor, String yunLiFactor) {
        this.sdsFactor = sdsFactor;
        this.ourFactor = ourFactor;
        this.yunLiFactor = yunLiFactor;
    }

    public String getSdsFactor() {
        return sdsFactor;
    }

    public String getOurFactor() {
        return ourFactor;
    }

    public String getYunLiFactor() {
        return yunLiFactor;
    }
}
