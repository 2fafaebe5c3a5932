/*
 * Groups maintenance content options under one type code and its display name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class MaintainContentConfigShowDTO {
    private List<MaintainContentConfigDTO> maintainContentConfigs;
    private Integer type;
    private String typeName;
}
