/*
 * Follows the same shape as the billboard service, for Buildings: paged and unpaged queries share
 * BuildingsRequest, pictures come from a separate per-id call, and export rows use their own VO
 * type.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BuildingsExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Buildings;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 建筑小品信息表 服务类
 * </p>
 *
 */
public interface BuildingsService extends IService<Buildings> {

    Page<BuildingsDTO> page(BuildingsRequest request);

    /**
     * Uses the same filter type as page but returns a plain List with no page metadata.
     */
    List<BuildingsDTO> list(BuildingsRequest request);

    List<BusinessFileDTO> picList(Long buildingsId);

    boolean del(List<Long> ids);

    boolean add(BuildingsSaveRequest request);

    boolean update(BuildingsSaveRequest request);

    List<BuildingsExportVo> exportList(BuildingsExportRequest request);

    /**
     * Reads a multipart upload; the boolean result is the only outcome the caller receives.
     */
    boolean importData(MultipartFile file);
}
