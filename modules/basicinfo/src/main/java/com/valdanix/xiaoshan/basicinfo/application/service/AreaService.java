package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.area.AreaAddRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.area.AreaSearch;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;

import java.util.List;

/**
 * <p>
 * 区域表 服务类
 * </p>
 *
 */
public interface AreaService extends IService<Area> {

    /**
     * 新增时查询下级区域
     * @param parentId
     * @return
     */
    List<AreaDTO> getByParentId(Integer parentId);

    /**
     * 查询全部下级
     * @param parentId
     * @return
     */
    List<AreaDTO> getAllByParentId(Integer parentId);

    /**
     * 查询区域
     * @param areaLevel 区域级别
     * @return
     */
    List<AreaDTO> getByAreaLevel(Integer areaLevel);

    /**
     * 根据id删除
     *
     * @param id
     * @return
     */
    boolean deleteById(Integer id);

    /**
     * 编辑
     *
     * @param area
     * @return
     */
    boolean update(Area area);

    /**
     * 行政区域新增或编辑
     */
    String addOrUpdate(AreaAddRequest areaAddRequest);

    /**
     * 获取行政区域分页
     */
    IPage<AreaDTO> getAreaPage(AreaSearch areaSearch);

    /**
     * 获取行政区域详情
     */
    AreaDTO getDetail(Integer id);

    /**
     * 删除行政区域
     */
    boolean deleteId(Integer id);

    /**
     * 获取行政区域树
     */
    List<AreaDTO> getByLevel(Integer level);


}
