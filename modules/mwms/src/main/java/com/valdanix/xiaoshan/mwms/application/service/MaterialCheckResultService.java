/*
 * Check-result service that adds a file import and two updates driven by CheckResultSaveReq to
 * IService CRUD.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckResultSaveReq;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckResult;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 盘点结果表 服务类
 * </p>
 *
 */
public interface MaterialCheckResultService extends IService<MaterialCheckResult> {

    boolean importResult(long id, MultipartFile file);

    boolean update(CheckResultSaveReq request);

    /**
     * Takes the same request type as update; the two are told apart only by their method names.
     */
    boolean updateByListId(CheckResultSaveReq request);
}
