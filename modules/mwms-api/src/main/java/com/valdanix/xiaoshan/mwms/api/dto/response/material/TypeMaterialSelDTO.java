/*
 * Tree node whose children nest the same type, carrying an ifMaterial Integer and material fields
 * such as brand, unit and specifications.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.material;

import java.util.List;
import lombok.Data;

@Data
public class TypeMaterialSelDTO {

    private Integer ifMaterial;

    private Long id;

    private String name;

    private List<TypeMaterialSelDTO> children;

    private String code;

    private String brand;

    private Integer isFixedAssets;

    private String measureUnit;

    private String minorCategoryName;

    private String specifications;

    private Integer isConsumables;
}
