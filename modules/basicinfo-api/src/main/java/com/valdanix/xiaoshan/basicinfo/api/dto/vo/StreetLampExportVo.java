/*
 * Carries one park street-lamp row for Excel export. @Excel maps each field to a titled column of
 * width 20, and @ApiModel labels the type in Swagger docs. @Data supplies the accessors used to
 * fill and read rows.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel(value = "公园-路灯导出实体")
@Data
public class StreetLampExportVo {

    /**
     * Sequence column. It is never set here, so the caller numbers each row itself.
     */
    @Excel(name = "序号", width = 20)
    private Integer no;
    /**
     * 路灯编号
     */
    @Excel(name = "路灯编号", width = 20)
    private String code;

    /**
     * 所属公园
     */
    @Excel(name = "所属公园", width = 20)
    private String parkName;

    /**
     * 高度
     */
    @Excel(name = "高度(m)", width = 20)
    private Double height;
    /**
     * 地面标高
     */
    @Excel(name = "地面标高(m)", width = 20)
    private Double elevation;
    /**
     * 光源数量
     */
    @Excel(name = "光源数量", width = 20)
    private Integer lightNum;
}
