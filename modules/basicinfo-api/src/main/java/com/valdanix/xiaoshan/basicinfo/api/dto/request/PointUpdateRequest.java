/*
 * Describes an update of point field values in one named map layer, together with the business ids
 * it concerns.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.util.List;

@ApiModel("点位更新字段Model")
@Data
public class PointUpdateRequest {

    private List<FieldDTO> fieldDTOS;

    private String layerName;

    private List<Long>     businessId;

}
