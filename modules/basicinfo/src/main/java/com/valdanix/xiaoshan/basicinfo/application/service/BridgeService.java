/*
 * Wraps Bridge persistence behind request and DTO types, in addition to inherited IService CRUD.
 * Writes take BridgeSaveRequest, and reads return BridgeDTO or export rows.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BridgeExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Bridge;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 桥梁信息表 服务类
 * </p>
 *
 */
public interface BridgeService extends IService<Bridge> {

    /**
     * add and update share one request type, so the method the caller picks, not the type, decides
     * whether a record is new.
     */
    boolean add(BridgeSaveRequest request);

    boolean update(BridgeSaveRequest request);

    boolean del(List<Long> ids);

    Page<BridgeDTO> page(BridgeRequest request);

    boolean importData(MultipartFile file);

    List<BridgeExportVo> export(BridgeExportRequest request);

    /**
     * Takes a primitive long, so passing a null Long fails with NullPointerException during
     * unboxing, before the method runs.
     */
    BridgeDTO detail(long id);
}
