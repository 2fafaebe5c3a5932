/*
 * Maintain and patrol counts for one data time label.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class NightClearTotal {
    private String dataTime;
    private Integer maintainNum;
    private Integer patrolNum;
}
