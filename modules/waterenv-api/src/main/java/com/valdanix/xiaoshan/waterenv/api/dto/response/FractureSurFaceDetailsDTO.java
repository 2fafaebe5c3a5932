/*
 * Response detail for one section: its control level, river and township names, address, and the
 * last six months of section data and exceeding factors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import com.valdanix.xiaoshan.waterenv.api.dto.ExcessiveFactorDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class FractureSurFaceDetailsDTO {
    @ApiModelProperty("断面名称")
    private String fractureSurfaceName;
    @ApiModelProperty("水质控制等级")
    private String controlLevel;
    @ApiModelProperty("所属河道")
    private String belongRiverName;
    @ApiModelProperty("所属乡镇")
    private String belongAreaName;
    @ApiModelProperty("地址")
    private String address;
    @ApiModelProperty("近6月断面数据")
    private List<FractureSurfaceDataDTO> dataDTOList;
    /**
     * One object for all exceeding factors, unlike the per-record list above.
     */
    @ApiModelProperty("近6月超标因子")
    private ExcessiveFactorDTO excessiveFactorDTO;
}
