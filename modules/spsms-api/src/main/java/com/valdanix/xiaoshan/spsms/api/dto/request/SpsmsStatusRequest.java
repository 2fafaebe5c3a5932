/*
 * Query request for the sluice and pump station subsystem; it inherits SearchBase and adds no
 * fields.
 */
package com.valdanix.xiaoshan.spsms.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel("闸泵站子系统查询")
@Data
public class SpsmsStatusRequest extends SearchBase {
}
