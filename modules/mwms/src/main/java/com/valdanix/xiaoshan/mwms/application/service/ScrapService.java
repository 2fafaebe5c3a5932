/*
 * Declares three paged views over scrap records that share one request type and one row type: the
 * full table list, the rows the user started and the rows the user handled.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkPageResp;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Scrap;

/**
 * Builds on the generic MyBatis-Plus service for Scrap entities.
 */
public interface ScrapService extends IService<Scrap> {

    /**
     * 查询报废表格列表
     * @param request
     * @return
     */
    Page<ScrapLinkPageResp> selectDataPage(ScrapLinkPageRequest request);

    /**
     * 我发起的
     * @param request
     * @return
     */
    Page<ScrapLinkPageResp> ownStartPage(ScrapLinkPageRequest request);

    /**
     * 我经手的
     * @param request
     * @return
     */
    Page<ScrapLinkPageResp> ownHandledPage(ScrapLinkPageRequest request);
}
