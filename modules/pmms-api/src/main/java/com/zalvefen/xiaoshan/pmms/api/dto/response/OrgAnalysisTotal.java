/*
 * An Integer type with the OrgTotal rows analysed under it.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class OrgAnalysisTotal {
    private Integer type;
    private List<OrgTotal> dataList;
}
