/*
 * Row of the material category page holding the same fields as MaterialCategoryDetailDTO,
 * including parent id, level and parent path.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.material;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class MaterialCategoryPageDTO {

    private Long id;

    private Long parentId;

    private Integer categoryLevel;

    private String name;

    private String code;

    private String parentPath;

    private String remark;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Integer sign;
}
