/*
 * Billboard operations take request objects and return DTOs or export rows, on top of IService
 * CRUD for the Billboard entity. Pictures are read through their own call keyed by billboard id.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BillboardDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BillboardExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Billboard;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 交通指示标志信息表 服务类
 * </p>
 *
 */
public interface BillboardService extends IService<Billboard> {

    /**
     * Overloads the inherited page(IPage); passing a BillboardRequest selects this version.
     */
    Page<BillboardDTO> page(BillboardRequest request);

    List<BillboardDTO> list(BillboardRequest request);

    List<BusinessFileDTO> picList(Long billboardId);

    /**
     * Deletes by a list of ids and reports a single boolean for the whole batch.
     */
    boolean del(List<Long> ids);

    boolean add(BillboardSaveRequest request);

    boolean update(BillboardSaveRequest request);

    /**
     * Returns rows typed for export, a different shape from the BillboardDTO used by page and
     * list.
     */
    List<BillboardExportVo> exportList(BillboardExportRequest request);

    boolean importData(MultipartFile file);
}
