package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import lombok.Data;

/**
 * Status of one device. SpsmsDataBusinessService fills id, type, isAuto, isWarning and status, and
 * leaves name and operateStatus unset.
 */
@Data
public class DeviceStatusDTO {

    private Integer isAuto;

    private Integer operateStatus;

    private Long id;

    private String name;

    private Integer status;

    private Integer type;

    private Integer isWarning;
}
