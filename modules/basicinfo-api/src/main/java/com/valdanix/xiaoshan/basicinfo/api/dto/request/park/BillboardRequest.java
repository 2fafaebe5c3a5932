/*
 * Paged search that extends SearchBase with name, id and parkId. Generated equality ignores the
 * inherited SearchBase fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BillboardRequest
 */
@Data
@ApiModel(value = "BillboardRequest")
public class BillboardRequest extends SearchBase {

    private String name;

    private Long id;

    private Long parkId;

}
