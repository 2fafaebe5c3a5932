/*
 * Paged search that extends SearchBase with code, id and parkId. It has the same fields as
 * DustbinRequest.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * GreenbeltRequest
 */
@Data
@ApiModel(value = "GreenbeltRequest")
public class GreenbeltRequest extends SearchBase {

    private String code;

    private Long id;

    private Long parkId;

}
