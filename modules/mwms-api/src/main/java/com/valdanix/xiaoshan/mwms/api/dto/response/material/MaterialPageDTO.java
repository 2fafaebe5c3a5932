/*
 * Material page row carrying the detail fields plus fixedAssets, a String beside the Integer
 * isFixedAssets.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.material;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

@Data
public class MaterialPageDTO {

    /**
     * pic stays a String while file holds resolved FileDetailDTO entries.
     */
    private String pic;

    private Long minorCategoryId;

    private List<FileDetailDTO> file;

    private Integer isFixedAssets;

    /**
     * Text form of the fixed-asset flag kept next to the Integer.
     */
    private String fixedAssets;

    private String minorCategoryName;

    private Long id;

    private String code;

    private String name;

    private String acronym;

    private String brand;

    private String specifications;

    private String measureUnit;

    private String chinesePhonetic;

    private Integer isConsumables;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
