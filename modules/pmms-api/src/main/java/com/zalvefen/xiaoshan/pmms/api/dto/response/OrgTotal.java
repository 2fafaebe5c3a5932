/*
 * Per-organisation totals: item ids, total and unfinished patrol and maintain counts and rates,
 * business types, finish condition and a NightClearTotal breakdown.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
public class OrgTotal {
    private Long orgId;
    private Integer maintainSign;
    private Integer patrolSign;
    private Integer isList;
    /**
     * A Set, so an item id added twice counts once in its size.
     */
    private Set<Long> itemIds;
    private Integer totalNum;
    private Integer unPatrolNum;
    private Integer unMaintainNum;
    /**
     * Declared as ArrayList, so the setters accept only an ArrayList, not any List such as one
     * from List.of.
     */
    private ArrayList<Integer> patrolBusinessType;
    private ArrayList<Integer> maintainBusinessType;
    private Integer unMaintainRate;
    private Integer unPatrolRate;
    private Integer finishCondition;
    private List<NightClearTotal> dataList;
    private String orgName;
    private Long orderField;
    private String companyName;
}
