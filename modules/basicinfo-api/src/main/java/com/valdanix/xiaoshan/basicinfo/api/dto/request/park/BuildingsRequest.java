/*
 * Paged search that extends SearchBase with name, id, an Integer typeDic and parkId. Generated
 * equals skips the inherited fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BuildingsRequest
 */
@Data
@ApiModel(value = "BuildingsRequest")
public class BuildingsRequest extends SearchBase {

    private String name;

    private Long id;

    private Integer typeDic;

    private Long parkId;

}
