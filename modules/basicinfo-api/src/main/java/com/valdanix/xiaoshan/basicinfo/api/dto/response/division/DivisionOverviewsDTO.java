/*
 * Wraps a count and a list of DivisionOverviewDTO entries; this class does not tie divisionsNum to
 * the list size.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DivisionOverviewsDTO
 */
@Data
@ApiModel(value = "DivisionOverviewsDTO")
public class DivisionOverviewsDTO {

    private Integer divisionsNum;

    private List<DivisionOverviewDTO> list;

}
