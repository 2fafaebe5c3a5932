/*
 * Declares the lifecycle of a scrap request built on ScrapLink records: an application is
 * submitted, then reviewed or revoked, while a paged list and two by-id views read it back.
 * State-changing calls report their outcome as a Boolean, and the by-id views take the record id
 * as a boxed Long, one returning link detail and the other the application view.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkInspectRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapRevokeRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapApplyInfoResp;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkDetailResp;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkPageResp;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ScrapLink;

/**
 * Also inherits the generic MyBatis-Plus CRUD operations on ScrapLink entities.
 */
public interface ScrapLinkService extends IService<ScrapLink> {

    /**
     * 分页查询报废列表
     * @param request
     * @return
     */
    Page<ScrapLinkPageResp> page(ScrapLinkPageRequest request);

    /**
     * 报废申请
     * @param request
     * @return
     */
    Boolean scrapApply(ScrapLinkSaveRequest request);

    /**
     * 报废链路审核
     * @param request
     * @return
     */
    Boolean scrapInspect(ScrapLinkInspectRequest request);

    /**
     * 详情查看接口
     * @param id
     * @return
     */
    ScrapLinkDetailResp detailById(Long id);

    /**
     * 报废撤回
     * @param request
     * @return
     */
    Boolean scrapRevoke(ScrapRevokeRequest request);

    /**
     * 报废申请查看接口
     * @param id
     * @return
     */
    ScrapApplyInfoResp viewById(Long id);


}
