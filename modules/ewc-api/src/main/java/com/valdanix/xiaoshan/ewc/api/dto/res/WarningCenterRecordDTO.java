/*
 * One row of the warning center, joining several parts. These are the record's type and sub-type
 * with display names, the entity with its location and area, start and end times with a text
 * duration, and the exceeded factor with its standard and measured values. It may also embed a
 * factor alarm cycle record or a device alarm cycle record, both of the imported response types.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningCenterRecordDTO")
public class WarningCenterRecordDTO {

    private Integer smallType;

    private String smallTypeName;

    private Integer warningType;

    private Long entityId;

    private Integer beforeTime;

    private LocalDateTime startTime;

    private String recentlyDataTime;

    private String name;

    private String entityName;

    private String latitude;

    private String longitude;

    private String address;

    private Long relateObjId;

    private Long areaId;

    private String areaName;

    private LocalDateTime endTime;

    private String duration;

    private Integer type;

    private String typeName;

    private String excessiveFactorCode;

    private String warningItemStandardVal;

    private String warningItemVal;

    private Long id;

    private Integer warningItem;

    private HsFactorAlarmCycleRecordDTO dataRecord;

    private Integer entityType;

    private String entityTypeName;

    private String content;

    private HsDeviceAlarmCycleRecordDTO deviceRecord;
}
