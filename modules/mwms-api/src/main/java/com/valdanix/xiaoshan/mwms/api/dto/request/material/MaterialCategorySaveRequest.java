/*
 * Saves a material category with its parent id, level, parent path, sign, name and remark.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.material;

import lombok.Data;

@Data
public class MaterialCategorySaveRequest {

    private Long id;

    private Integer sign;

    private String name;

    private Long parentId;

    private String remark;

    private Integer categoryLevel;

    private String parentPath;
}
