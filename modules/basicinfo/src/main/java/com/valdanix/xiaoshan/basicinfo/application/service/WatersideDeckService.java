/*
 * Declares the waterside deck service on top of MyBatis-Plus IService. Paged and unpaged queries
 * take the same request type, pictures are fetched per deck id, and add, update and batch delete
 * report success as a boolean. A separate export request yields export view objects, and import
 * reads an uploaded multipart file.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.WatersideDeckDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WatersideDeckExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeck;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface WatersideDeckService extends IService<WatersideDeck> {
    Page<WatersideDeckDTO> page(WatersideDeckRequest request);

    List<WatersideDeckDTO> list(WatersideDeckRequest request);

    /**
     * Returns business file DTOs for the pictures of the deck with the given id.
     */
    List<BusinessFileDTO> picList(Long id);

    boolean del(List<Long> ids);

    boolean add(WatersideDeckSaveRequest watersideDeckSaveRequest);

    boolean update(WatersideDeckSaveRequest entity);

    List<WatersideDeckExportVo> exportList(WatersideDeckExportRequest request);

    boolean importData(MultipartFile file);
}
