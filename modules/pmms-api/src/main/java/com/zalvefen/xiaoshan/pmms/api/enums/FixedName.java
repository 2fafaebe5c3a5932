/*
 * Both getters build a new fixed-size list on every call. Arrays.asList rejects add and remove, so
 * copy the list before changing it.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

import java.util.Arrays;
import java.util.List;

/**
 * 区域巡查列表中置顶展示的河道、公园养护班组
 */
public class FixedName {

    public static List<String> getRiverList() {
        return Arrays.asList("南片河道养护班组", "西片河道养护班组", "北片河道养护班组", "东片河道养护班组");
    }

    public static List<String> getParkList() {
        return Arrays.asList("公园养护一标段班组", "公园养护二标段班组", "公园养护三标段班组", "公园养护四标段班组");
    }
}
