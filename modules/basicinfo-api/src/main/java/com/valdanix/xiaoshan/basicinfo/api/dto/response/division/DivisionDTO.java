/*
 * Recursive id-and-name tree node whose child list holds nested DivisionDTO entries.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DivisionDTO
 */
@Data
@ApiModel(value = "DivisionDTO")
public class DivisionDTO {

    private Long id;

    private String name;

    private List<DivisionDTO> child;

}
