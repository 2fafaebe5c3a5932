/*
 * Paging request for automatic monitoring station reports that inherits from SearchBase and adds a
 * site-name filter and start and end dates kept as plain strings.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 自动监测站报表分页请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitorReportRequest extends SearchBase {

    @ApiModelProperty("站点名称")
    private String siteName;

    @ApiModelProperty("开始日期")
    private String start;

    @ApiModelProperty("结束日期")
    private String end;
}
