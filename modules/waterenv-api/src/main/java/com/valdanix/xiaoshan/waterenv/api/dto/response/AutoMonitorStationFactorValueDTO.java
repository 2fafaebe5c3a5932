/*
 * Response shape for one site and one monitoring factor, carrying the site's id and name, the
 * factor's name and type code, and lists of factor value entries and time entries.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 自动检测站点因子信息DTO
 */
@ApiModel(value = "因子信息")
@Data
public class AutoMonitorStationFactorValueDTO {

    @ApiModelProperty(value = "站点id")
    private Long siteId;
    @ApiModelProperty(value = "站点名称")
    private String siteName;
    @ApiModelProperty(value = "因子名称")
    private String factorName;
    /**
     * The factor type codes are numbers, but they are stored as a String, so comparisons must use
     * text such as "1".
     */
    @ApiModelProperty(value = "因子类型：1 cod、2 氨氮、3 总磷、4 do、 5 浊度、 6 导电率、 7 ph、 8 温度、")
    private String code;

    @ApiModelProperty(value = "因子信息集合")
    private List<AutoMonitorStationFactorValueCotentDTO> factorInfoList;
    @ApiModelProperty(value = "时间集合")
    private List<TimeListDTO> timeList;


}
