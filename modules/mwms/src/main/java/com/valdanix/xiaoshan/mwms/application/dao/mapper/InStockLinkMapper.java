/*
 * Holds in-stock link rows through BaseMapper and pages approval views over them.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.InStockApprovePageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockLink;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 入库环节表 Mapper 接口
 * </p>
 *
 */
public interface InStockLinkMapper extends BaseMapper<InStockLink> {

    /**
     * Shares InStockApprovePageRequest with InStockApplyMapper.selectInStockSituationPage, but
     * here the rows come back as InStockApprovePageDTO.
     */
    Page<InStockApprovePageDTO> selectPageList(Page pageContext,@Param("req") InStockApprovePageRequest req);
}
