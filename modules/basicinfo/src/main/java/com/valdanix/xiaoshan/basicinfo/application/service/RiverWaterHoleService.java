/*
 * Declares the river water-hole operations over MyBatis-Plus IService CRUD for RiverWaterHole. It
 * provides paged and unpaged search from the same RiverWaterHoleRequest, picture lookup per water
 * hole, add, update and bulk delete with boolean results, and export and multipart import. Export
 * uses its own RiverWaterHoleExportRequest rather than the search request.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.waterHole.RiverWaterHoleDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverWaterHoleExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHole;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 河道水洞 服务类
 * </p>
 *
 */
public interface RiverWaterHoleService extends IService<RiverWaterHole>{

    /**
     * Shares its request type with list. Only the MyBatis-Plus Page wrapper differs.
     */
    Page<RiverWaterHoleDTO> page(RiverWaterHoleRequest requestDTO);

    List<RiverWaterHoleDTO> list(RiverWaterHoleRequest requestDTO);

    List<BusinessFileDTO> picList(Long riverWaterHoleId);

    boolean del(List<Long> ids);

    boolean add(RiverWaterHoleSaveRequest requestDTO);

    boolean update(RiverWaterHoleSaveRequest requestDTO);


    List<RiverWaterHoleExportVo> exportList(RiverWaterHoleExportRequest request);

    boolean importData(MultipartFile file);
}
