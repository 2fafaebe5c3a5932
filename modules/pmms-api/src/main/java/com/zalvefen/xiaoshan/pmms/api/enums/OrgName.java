/*
 * getList returns a new mutable ArrayList copy of the fixed names on each call, so callers may
 * change it without touching NAMES. getListWithHistory appends HISTORY to such a copy.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 参与统计的养护单位名称，按展示顺序排列
 */
public class OrgName {

    private static final List<String> NAMES = Arrays.asList("南片河道养护班组", "西片河道养护班组", "北片河道养护班组",
            "东片河道养护班组", "公园养护一标段班组", "公园养护二标段班组", "公园养护三标段班组", "公园养护四标段班组",
            // the other units the statistics filter by name (ClockInReportQuartz.orgfilter and its peers)
            "萧山区水设施河道中心", "东片夜间清障班组", "西片夜间清障班组", "南片夜间清障班组", "北片夜间清障班组",
            "保安班组", "古建巡检班组", "桥梁检测班组", "泵站管理班组", "污水管网维护", "净水设施巡查班组");

    /**
     * 曾经使用、现已更名的单位名称
     */
    private static final List<String> HISTORY = new ArrayList<>();

    public static List<String> getList() {
        return new ArrayList<>(NAMES);
    }

    /**
     * HISTORY is never filled in this class, so this returns the same names as getList().
     */
    public static List<String> getListWithHistory() {
        List<String> l = getList();
        l.addAll(HISTORY);
        return l;
    }
}
