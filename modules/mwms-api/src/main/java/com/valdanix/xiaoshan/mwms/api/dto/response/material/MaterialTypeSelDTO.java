/*
 * Material type option with id, name and code.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.material;

import lombok.Data;

@Data
public class MaterialTypeSelDTO {

    private Long id;

    private String name;

    private String code;
}
