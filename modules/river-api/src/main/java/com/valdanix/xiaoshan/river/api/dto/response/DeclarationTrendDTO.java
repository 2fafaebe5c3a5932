/*
 * One labelled series: a type name plus a list of time–value points.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import java.util.List;
import lombok.Data;

@Data
public class DeclarationTrendDTO {

    private List<TimeValueDTO> dataList;

    private String typeName;
}
