/*
 * Holds the same counts as OperationDTO as Integer values, without the two ratio fields; Lombok
 * @Data supplies the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 运维监测状况
 */

@Data
public class OperationNumDTO {


    @ApiModelProperty("在线")
    private Integer online;
    @ApiModelProperty("离线")
    private Integer outLine;
    @ApiModelProperty("正常")
    private Integer normal;

    @ApiModelProperty("总数")
    private Integer total;

    /**
     * Integer wrappers let a count that was never set stay null rather than zero.
     */
    @ApiModelProperty("预警个数")
    private Integer warningNum;

}
