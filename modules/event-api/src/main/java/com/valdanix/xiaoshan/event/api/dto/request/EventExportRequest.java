/*
 * Adds export options to the filters inherited from EventRequest.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel("事件信息导出")
@Data
@EqualsAndHashCode(callSuper = false)
public class EventExportRequest extends EventRequest {

    @ApiModelProperty("1：当前页面 2：所有 3：选中项 0：全部导出 1：导出勾选/导出本页")
    private Integer exportType;

    @ApiModelProperty("导出本页传本页所有id集合、导出部分传勾选的id集合")
    private List<Long> exportIds;


}
