/*
 * Holds one pump's data for a request. Code, name, rated flow and rated power carry constraints
 * that are checked only when the object is validated, and every other field may be null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 泵站信息请求
 **/
@Data
@ApiModel("泵站信息请求")
public class PumpStationInfo {

    /**
     * Left null when adding, per its description.
     */
    @ApiModelProperty("id 新增不需要传")
    private Long id;

    /**
     * NotBlank rejects null, empty and whitespace-only strings.
     */
    @ApiModelProperty("水泵编号")
    @NotBlank(message = "水泵编号不可为空")
    private String code;

    @ApiModelProperty("水泵名称")
    @NotBlank(message = "水泵名称不可为空")
    private String name;

    /**
     * NotNull checks only that a value is present, so zero or negative flows still pass.
     */
    @ApiModelProperty("额定流量")
    @NotNull(message = "额定流量不可为空")
    private Double ratedFlow;

    @ApiModelProperty("水泵型号")
    private String pumpModel;

    @ApiModelProperty("电机型号")
    private String motorModel;

    @ApiModelProperty("额定功率")
    @NotNull(message = "额定功率不可为空")
    private Double ratedPower;

    @ApiModelProperty("额定电压")
    private Double ratedVoltage;

    @ApiModelProperty("扬程")
    private Double lift;
}
