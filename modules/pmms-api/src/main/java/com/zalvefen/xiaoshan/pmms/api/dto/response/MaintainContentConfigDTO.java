/*
 * A maintenance content option with type, name, open and deleted flags, creation time and an
 * orderIndex.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MaintainContentConfigDTO {
    private Long id;
    private Integer isDeleted;
    private Integer isOpen;
    /**
     * A String, so sorting it as text puts "10" before "2".
     */
    private String orderIndex;
    private LocalDateTime createTime;
    private Integer type;
    private String name;
}
