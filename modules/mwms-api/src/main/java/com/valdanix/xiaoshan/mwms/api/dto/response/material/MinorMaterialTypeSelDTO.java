/*
 * Tree node of minor material types; childList nests further nodes of the same type.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.material;

import java.util.List;
import lombok.Data;

@Data
public class MinorMaterialTypeSelDTO {

    private Long id;

    private String name;

    private String code;

    private List<MinorMaterialTypeSelDTO> childList;
}
