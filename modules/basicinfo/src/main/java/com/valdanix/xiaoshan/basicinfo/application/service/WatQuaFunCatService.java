/*
 * Declares the water-quality function category operations over IService CRUD. Add and update use
 * separate request types and each returns a Long. Two list reads return the same DTO type, and
 * batch delete takes a shared BatchDeleteRequest.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat.WatQuaFunCatAddRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat.WatQuaFunCatUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.watQuaFunCat.WatQuaFunCatDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatQuaFunCat;

import java.util.List;

/**
 * <p>
 * 水质功能分类 服务类
 * </p>
 *
 */
public interface WatQuaFunCatService extends IService<WatQuaFunCat> {


    Long add(WatQuaFunCatAddRequest request);

    Long update(WatQuaFunCatUpdateRequest request);

    List<WatQuaFunCatDTO> listAll();

    /**
     * Returns the same DTO type as listAll. What it fills in is up to the implementation.
     */
    List<WatQuaFunCatDTO> listNames();

    /**
     * Takes a request object rather than a raw id list, unlike most sibling services, and returns
     * a boxed Boolean.
     */
    Boolean batchDelete(BatchDeleteRequest request);
}
