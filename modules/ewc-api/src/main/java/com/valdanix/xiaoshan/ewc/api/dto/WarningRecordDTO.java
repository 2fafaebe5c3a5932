/*
 * Carries one warning record between layers as a Lombok data bean, with Swagger annotations
 * describing each field for the API docs. A record can group further records of its own type in
 * msgList, with msgCount beside it, and can carry extended parameter values in extendList.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.Null;

import lombok.Data;

@Data
@ApiModel(value="WarningRecord对象", description="预警纪录")
public class WarningRecordDTO implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * Bean Validation rejects any non-null id when this object is validated, so callers leave it
     * empty on input.
     */
    @Null
    private Long id;

    @ApiModelProperty(value = "预警主体id")
    private Long infoId;

    @ApiModelProperty(value = "主体id")
    private Long entityId;

    @ApiModelProperty(value = "主体名称")
    private String entityName;

    @ApiModelProperty(value = "主体类型")
    private Integer entityType;

    @ApiModelProperty(value = "主体类型名称")
    private String entityTypeName;

    @ApiModelProperty(value = "报警类型")
    private Integer warningType;

    @ApiModelProperty(value = "预警时间")
    private LocalDateTime time;

    @ApiModelProperty(value = "报警值")
    private Double value;

    @ApiModelProperty(value = "实际值")
    private Double realValue;

    @ApiModelProperty(value = "预警内容")
    private String content;

    @ApiModelProperty(value = "是否存在事件")
    private Integer existEvent;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "主体编码")
    private String entityCode;

    @ApiModelProperty(value = "消息等级 1.提醒 2.准备 3.立即")
    private Integer msgLevel;

    @ApiModelProperty(value = "消息数量")
    private Integer msgCount;

    /**
     * Self-referencing list: the equals, hashCode and toString that Lombok generates walk into it,
     * so a record must never contain itself.
     */
    @ApiModelProperty(value = "消息详细")
    private List<WarningRecordDTO> msgList;

    @ApiModelProperty(value = "扩展字段详细")
    private List<WarningRecordExtendDTO> extendList;

}
