/*
 * Forms a tree node whose children are EntityDTO rather than RiverStationTree, so this type by
 * itself nests only one level below the node.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverStationTree
 */
@Data
@ApiModel(value = "RiverStationTree")
public class RiverStationTree {

    private Integer type;

    private String name;

    private Long id;

    private List<EntityDTO> children;

    private Long entityId;

    private String code;

}
