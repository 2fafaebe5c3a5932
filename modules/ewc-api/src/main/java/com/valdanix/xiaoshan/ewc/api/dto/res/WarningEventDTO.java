/*
 * A flat view of one warning event: its id plus site name, disposal type, event type and time, all
 * held as strings.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningEventDTO")
public class WarningEventDTO {

    private Long id;

    private String siteName;

    private String disposeType;

    private String eventType;

    private String time;
}
