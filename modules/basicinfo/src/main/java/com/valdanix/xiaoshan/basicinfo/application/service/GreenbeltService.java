package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.GreenbeltDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.GreenbeltExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Greenbelt;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 绿化带基础信息表 服务类
 *
 */
public interface GreenbeltService extends IService<Greenbelt> {

    /**
     * 分页查询
     * @param request
     * @return
     */
    Page<GreenbeltDTO> page(GreenbeltRequest request);

    /**
     * 非分页列表
     * @param request
     * @return
     */
    List<GreenbeltDTO> list(GreenbeltRequest request);

    /**
     * 查询绿化带附件列表
     * @param id
     * @return
     */
    List<BusinessFileDTO> picList(Long id);

    /**
     * 删除绿化带信息，需要清除该绿化带相关的附件信息
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /**
     * 新增绿化带信息
     * @param saveRequest
     * @return
     */
    boolean add(GreenbeltSaveRequest saveRequest);

    /**
     * 修改绿化带信息
     * @param saveRequest
     * @return
     */
    boolean update(GreenbeltSaveRequest saveRequest);

    /**
     * 导出
     * @param exportRequest
     * @return
     */
    List<GreenbeltExportVo> exportList(GreenbeltExportRequest exportRequest);

    /**
     * 导入
     * @param file
     * @return
     */
    boolean importData(MultipartFile file);
}
