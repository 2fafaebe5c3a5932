/*
 * Paged query for warning records. It adds station, level, time-range and monitor-type filters to
 * the paging fields inherited from SearchBase. The equals and hashCode that @Data generates ignore
 * those inherited fields.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 预警信息分页查询条件
 *
 */
@Data
@ApiModel("预警信息分页查询条件")
public class WarnInfoPageRequestDTO extends SearchBase {

    @ApiModelProperty("站点id")
    private Long id;
    @ApiModelProperty("预警级别")
    private Integer warnLevel;
    @ApiModelProperty("开始时间")
    private LocalDateTime dateTimestampStart;
    @ApiModelProperty("结束时间")
    private LocalDateTime dateTimestampStartEnd;
    @ApiModelProperty("类型：1雨量、2水位、3.流量、不传查全部")
    private List<Integer> type;

}
