package com.valdanix.xiaoshan.river.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("消息数据")
public class MsgSendDTO {
    /**标题*/
    @ApiModelProperty("标题")
    private String title;

    /**类型 1监测站点报警 2涉河项目 3事件处置 4养护考核 5 巡查养护*/
    @ApiModelProperty("类型 1监测站点报警 2涉河项目3事件处置4养护考核 5 巡查养护")
    private Integer type;

    /**业务类型 1监测预警 2涉河项目环节审批 3涉河项目台账管理 4事件审批 5事件超时6养护考核 */
    @ApiModelProperty("业务类型1监测预警2涉河项目环节审批3涉河项目台账管理4事件审批5事件超时6养护考核")
    private Integer businessType;

    /**标识*/
    @ApiModelProperty("标识")
    private Integer msgKey;

    /**主体类型*/
    @ApiModelProperty("主体类型")
    private Integer entityType;

    /**模板参数*/
    @ApiModelProperty("模板参数（必须按照顺序）")
    private String[] templateParams;

    /**主体id*/
    @ApiModelProperty("主体id")
    private Long entityId;

    /**详情*/
    @ApiModelProperty("详情")
    private String detail;

    /**详情类型 1固定 2动态*/
    @ApiModelProperty("详情类型1固定2动态")
    private Integer detailType;

    /**接收人*/
    @ApiModelProperty("接收人（不为空则走人员配置）")
    private List<Long> userIds;

    /**接收单位*/
    @ApiModelProperty("接收单位（不为空则走单位负责人配置，目前只对事件派发环节生效）")
    private List<Long> orgIds;
}
