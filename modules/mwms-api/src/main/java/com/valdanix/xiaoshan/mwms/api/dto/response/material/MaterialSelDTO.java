/*
 * Material option for selection lists: catalogue fields and flags with minor category id, but no
 * category name or resolved files, unlike MaterialDetailDTO.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.material;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class MaterialSelDTO {

    private Long id;

    private Long minorCategoryId;

    private String code;

    private String name;

    private String acronym;

    private String brand;

    private String specifications;

    private String measureUnit;

    private String pic;

    private Integer isFixedAssets;

    private String chinesePhonetic;

    private Integer isConsumables;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
