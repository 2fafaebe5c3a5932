/*
 * Map summary giving how many items are complete, in progress or not started, plus each item's
 * status.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PmmsSpecialMapDTO {
    private Integer complete;
    private Integer doing;
    private Integer notStart;
    private List<ItemStatusDTO> items;
}
