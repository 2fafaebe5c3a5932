package com.valdanix.xiaoshan.spsms.api.dto.vo;

import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.DeviceStatusDTO;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

/**
 * Station snapshot at one collection time. As SpsmsDataBusinessService fills it, the status lists
 * hold only reported devices whose codes matched. The id lists hold the station's device ids
 * whether or not the reading reported them.
 */
@Data
public class RunningStatusSaveVo {

    private Long staId;

    private List<DeviceStatusDTO> pumpStatus;

    private List<DeviceStatusDTO> gateStatus;

    private List<DeviceStatusDTO> hoistStatus;

    private LocalDateTime collectionTime;

    private Integer staType;

    private List<Long> pumpIds;

    private List<Long> gateIds;

    private List<Long> hoistIds;
}
