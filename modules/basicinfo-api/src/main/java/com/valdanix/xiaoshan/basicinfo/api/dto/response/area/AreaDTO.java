/*
 * Recursive area tree node: childs holds nested AreaDTO entries, with name, order, key, parent
 * name, id and level.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.area;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AreaDTO
 */
@Data
@ApiModel(value = "AreaDTO")
public class AreaDTO {

    private String areaName;

    private Integer orderIndex;

    private Integer key;

    private List<AreaDTO> childs;

    private String parentName;

    private Integer id;

    private Integer areaLevel;

}
