/*
 * Holds a patrol question's name, type code and id for saving; Lombok's @Data generates the
 * accessors.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class PatrolQuestionConfigSaveReq {
    private String name;
    private Integer type;
    private Long id;
}
