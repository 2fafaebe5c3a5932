/*
 * Carries one warning for an entity: its period, type, level and status, its current, maximum and
 * configured values with trends, the readings as DataInfo items, parameters and pictures. Lombok's
 * @Data generates all the accessors; the class itself holds no logic.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import java.util.List;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningInfoDTO")
public class WarningInfoDTO {

    private List<WarningRecordGroup> warningRecordGroupList;

    private LocalDateTime updateTime;

    private List<DataInfo> dataInfo;

    /**
     * Set on its own, so nothing here keeps it equal to dataInfo's size.
     */
    private Integer dataInfoNum;

    private Integer entityType;

    private Double maxValue;

    private LocalDateTime maxValueTime;

    private Double realValue;

    /**
     * Text, unlike the Double value fields, so it is never compared or converted here.
     */
    private String value;

    private Double configValue;

    private Double overWarnValue;

    private String realValueTrend;

    private List<ParamData> params;

    private Long entityId;

    private String riverName;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private String duration;

    private Integer warningType;

    private String warningTypeName;

    private Long videoEventId;

    private List<String> pics;

    private Integer msgLevel;

    private Integer status;

    private Long id;

    private Double remindValue;

    private Double prepareValue;

    private Double immediateValue;

    private String overWarnValueTrend;

    private Long riverId;
}
