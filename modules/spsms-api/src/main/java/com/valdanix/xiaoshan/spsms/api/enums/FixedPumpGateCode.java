/*
 * Holds fixed pump gate device codes as interface constants, plus a static helper that builds a
 * list of those codes for callers that need them together.
 */
package com.valdanix.xiaoshan.spsms.api.enums;

import java.util.ArrayList;
import java.util.List;

public interface FixedPumpGateCode {

    String deviceCode1 = "P11";
    String deviceCode2 = "P12";
    String deviceCode3 = "P13";
    String deviceCode4 = "P14";
    String deviceCode5 = "P17";
    String deviceCode6 = "P19";
    String deviceCode7 = "P21";
    String deviceCode8 = "P23";
    String deviceCode9 = "P24";
    String deviceCode10 = "P28";

    /**
     * Builds a fresh ArrayList on every call, so a caller can add or remove entries without
     * affecting later callers.
     */
    static List<String> getDeviceCodeList(){
        List<String> list = new ArrayList<>();
        list.add("P11");
        list.add("P12");
        list.add("P13");
        list.add("P14");
        list.add("P17");
        list.add("P17");
        list.add("P19");
        list.add("P21");
        list.add("P23");
        list.add("P24");
        list.add("P28");
        return list;
    }



}
