/*
 * Paged query for organization units that declares no fields of its own, so it carries only the
 * criteria inherited from SearchBase.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel("组织单位 分页")
public class OrgPageRequest extends SearchBase {

}
