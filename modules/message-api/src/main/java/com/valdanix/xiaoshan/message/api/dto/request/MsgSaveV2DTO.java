/*
 * Carries the data for saving a message: the subject entity, ordered template arguments, and
 * recipients chosen by user or by organization. No validation annotations are present, so any
 * field may arrive null and users of this object must check them.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@ApiModel(value = "信息保存model(不兼容目前的预警)")
@Data
public class MsgSaveV2DTO {

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("类型 1监测站点报警 2涉河项目3事件处置4养护考核 5 巡查养护")
    private Integer type;

    @ApiModelProperty("业务类型1监测预警2涉河项目环节审批3涉河项目台账管理4事件审批5事件超时6养护考核")
    private Integer businessType;

    @ApiModelProperty("标识")
    private Integer msgKey;

    @ApiModelProperty("主体类型")
    private Integer entityType;

    /**
     * Values are positional, so reordering the array changes which template slot each value fills.
     */
    @ApiModelProperty("模板参数（必须按照顺序）")
    private String[] templateParams;

    @ApiModelProperty("主体id")
    private Long entityId;

    @ApiModelProperty("详情")
    private String detail;

    @ApiModelProperty("详情类型1固定2动态")
    private Integer detailType;

    @ApiModelProperty("接收人（不为空则走人员配置）")
    private List<Long> userIds;

    @ApiModelProperty("接收单位（不为空则走单位负责人配置，目前只对事件派发环节生效）")
    private List<Long> orgIds;


    @ApiModelProperty("区域id")
    private Integer areaId;
}
