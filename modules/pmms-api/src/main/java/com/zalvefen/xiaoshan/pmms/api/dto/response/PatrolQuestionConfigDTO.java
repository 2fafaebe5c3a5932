/*
 * A patrol question option with type, name, open and deleted flags, creation time and a String
 * orderIndex that sorts lexically when compared as text.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PatrolQuestionConfigDTO {
    private Long id;
    private Integer type;
    private Integer isOpen;
    private String name;
    private Integer isDeleted;
    private String orderIndex;
    private LocalDateTime createTime;
}
