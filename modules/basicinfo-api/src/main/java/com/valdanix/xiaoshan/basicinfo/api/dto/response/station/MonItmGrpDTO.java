/*
 * Groups MonitorItemDTO entries under one id and name. Each item also carries its own
 * monitorItemGroupId field.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MonItmGrpDTO
 */
@Data
@ApiModel(value = "MonItmGrpDTO")
public class MonItmGrpDTO {

    private List<MonitorItemDTO> items;

    private Long id;

    private String name;

}
