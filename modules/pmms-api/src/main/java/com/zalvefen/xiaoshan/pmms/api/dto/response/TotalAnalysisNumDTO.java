/*
 * Summary for one organisation and business type: total and unpatrolled counts, and lists of
 * station ids and names. It also holds a per-time list for sewage hoist shafts. isList is an
 * Integer flag kept beside these lists.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class TotalAnalysisNumDTO {
    private Long orgId;
    private Integer isList;
    private Integer businessType;
    private List<TotalAnalysisSewageShiftDTO> sewageHoistShiftList;
    private Integer sign;
    private Integer monthNum;
    private List<Long> stationIds;
    private List<String> stationNames;
    private Integer unPatrolNum;
    private Integer totalNum;
    private String orgName;
    private String companyName;
}
