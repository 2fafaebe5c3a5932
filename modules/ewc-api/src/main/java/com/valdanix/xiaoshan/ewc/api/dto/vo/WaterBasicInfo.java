/*
 * Basic descriptive text of a water site: its name and address, the river, area and point it
 * belongs to, and a type.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WaterBasicInfo")
public class WaterBasicInfo {

    private String name;

    private String address;

    private String belongRiver;

    private String belongArea;

    private String type;

    private String belongPoint;
}
