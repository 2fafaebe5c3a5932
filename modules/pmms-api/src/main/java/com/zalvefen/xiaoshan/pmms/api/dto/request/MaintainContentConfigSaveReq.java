/*
 * Save payload for one maintenance content entry: id, type and name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class MaintainContentConfigSaveReq {
    private Integer type;
    private String name;
    private Long id;
}
