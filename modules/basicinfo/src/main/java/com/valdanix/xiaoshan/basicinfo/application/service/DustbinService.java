/*
 * Dustbin operations follow the billboard pattern without a picture lookup: filtered paging and
 * listing, batch delete, save-request add and update, export rows and file import.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.DustbinDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.DustbinExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dustbin;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 垃圾桶信息表 服务类
 * </p>
 *
 */
public interface DustbinService extends IService<Dustbin> {

    Page<DustbinDTO> page(DustbinRequest request);

    List<DustbinDTO> list(DustbinRequest request);

    boolean del(List<Long> ids);

    /**
     * add and update take the same DustbinSaveRequest, so the method called, not the request,
     * tells the service which to do.
     */
    boolean add(DustbinSaveRequest request);

    boolean update(DustbinSaveRequest request);

    List<DustbinExportVo> exportList(DustbinExportRequest request);

    boolean importData(MultipartFile file);
}
