/*
 * Groups patrol question options under one type code and display name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PatrolQuestionConfigShowDTO {
    private List<PatrolQuestionConfigDTO> patrolQuestionConfigs;
    private Integer type;
    private String typeName;
}
