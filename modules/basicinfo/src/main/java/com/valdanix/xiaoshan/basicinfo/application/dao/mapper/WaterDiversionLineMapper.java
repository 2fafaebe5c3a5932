package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterDiversionLine;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 引水线路表 Mapper 接口
 * </p>
 */
public interface WaterDiversionLineMapper extends BaseMapper<WaterDiversionLine> {

    /**
     * 查询引水线路列表（分页）-外部
     */
    Page<WaterDiversionLineDTO> queryOuterPage(Page<WaterDiversionLineDTO> page, @Param("req") WDLRequest req);

    /**
     * 查询引水线路列表（分页）-内部
     */
    Page<WaterDiversionLineDTO> queryInnerPage(Page<WaterDiversionLineDTO> page, @Param("req") WDLRequest req);

    /**
     * 查询引水线路列表-外部
     */
    List<WaterDiversionLineDTO> queryOuterAll(@Param("req") WDLRequest req);

    /**
     * 查询引水线路列表-内部
     */
    List<WaterDiversionLineDTO> queryInnerAll(@Param("req") WDLRequest req);
}
