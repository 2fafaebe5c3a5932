/*
 * Paged search that extends SearchBase with code, id and parkId. Generated equality ignores the
 * inherited SearchBase fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DustbinRequest
 */
@Data
@ApiModel(value = "DustbinRequest")
public class DustbinRequest extends SearchBase {

    private String code;

    private Long id;

    private Long parkId;

}
