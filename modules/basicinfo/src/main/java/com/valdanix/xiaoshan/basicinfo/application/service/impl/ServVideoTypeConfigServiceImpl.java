/*
 * Manages video type configurations and their links to video records. getConfigList reads every
 * configuration, binding and video, groups the bindings by configuration id and builds one
 * response per configuration with its matching videos attached. saveAndModify inserts or updates a
 * configuration and then replaces its bindings, while removeByConfigId deletes a configuration and
 * its bindings. Both write methods are Spring transactions, so an unchecked exception in the
 * binding step also undoes the configuration change.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoConfigSaveDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoTypeConfigResponse;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoBind;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoTypeConfig;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ServVideoTypeConfigMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoBindService;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoTypeConfigService;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServVideoTypeConfigServiceImpl extends ServiceImpl<ServVideoTypeConfigMapper, ServVideoTypeConfig> implements ServVideoTypeConfigService {

    /**
     * Binding table service: it reads every binding for the list and deletes and reinserts
     * bindings on save or remove.
     */
    @Resource
    private ServVideoBindService servVideoBindService;
    /**
     * Supplies the full video list that getConfigList matches against the bound video ids.
     */
    @Resource
    private VideoService videoService;

    /**
     * Every configuration appears in the result once at least one binding exists anywhere; a
     * configuration with no bindings of its own keeps videoDetail unset.
     */
    @Override
    public List<ServVideoTypeConfigResponse> getConfigList() {
        List<ServVideoTypeConfigResponse> resultList = new ArrayList<>();
        List<ServVideoTypeConfig> list = this.list();
        // 先查询类型配置信息，如果为空，则直接返回空集
        if (!CollectionUtils.isEmpty(list)) {
            List<ServVideoBind> bindList = servVideoBindService.list();
            // 再查询配置-摄像头绑定信息，如果为空，则直接返回空集
            if (!CollectionUtils.isEmpty(bindList)) {
                // 获取摄像头列表
                List<Video> videoList = videoService.list();

                // 将绑定的信息按配置id进行分组得到分组map，key为配置id，value为配置下的绑定记录列表
                Map<Long, List<ServVideoBind>> m = bindList.stream().collect(Collectors.groupingBy(ServVideoBind::getVideoTypeConfigId));

                /**
                 * 将分组得到的map转化为map，其中value为摄像头集合
                 */
                Map<Long, List<ServVideoDTO>> vLMap = new HashMap<>();
                m.forEach((k, v) -> {
                    List<ServVideoDTO> d = new ArrayList<>();
                    // Videos are matched by entityId against the bound ids, and the output follows
                    // videoList order: bindings for config 5 with video ids [3,7,3] and videos
                    // with ids [3,9] yield only video 3, listed once.
                    List<Long> vIds = v.stream().map(e -> e.getVideoId()).collect(Collectors.toList());
                    List<Video> vList = videoList.stream().filter(e -> vIds.contains(e.getEntityId())).collect(Collectors.toList());
                    vList.stream().forEach(i -> {
                        ServVideoDTO s = new ServVideoDTO();
                        s.setEntityId(i.getEntityId());
                        s.setName(i.getName());
                        s.setCode(i.getCode());
                        d.add(s);
                    });
                    vLMap.put(k, d);
                });
                /**
                 * 以摄像头类型配置为基础框架填充返回结果信息
                 */
                list.forEach(item -> {
                    // Results keep the order returned by this.list(); orderField is copied to the
                    // response, but nothing here sorts by it.
                    ServVideoTypeConfigResponse c = new ServVideoTypeConfigResponse();
                    c.setId(item.getId());
                    c.setTypeName(item.getTypeName());
                    if (vLMap != null && vLMap.get(item.getId()) != null) {
                        // 存在绑定信息，则填充摄像头信息
                        c.setVideoDetail(vLMap.get(item.getId()));
                    }
                    c.setOrderField(item.getOrderField());
                    resultList.add(c);
                });
            }
        }
        return resultList;
    }

    /**
     * A request id means edit and no id means insert; on edit, an empty entity id list throws
     * UnifiedException before any row is written.
     */
    @Override
    @Transactional
    public Long saveAndModify(VideoConfigSaveDTO request) {
        List<ServVideoBind> bindList = new ArrayList<>();
        // 保存配置
        ServVideoTypeConfig config = new ServVideoTypeConfig();
        config.setTypeName(request.getTypeName());
        config.setOrderField(request.getOrderField());
        // 判断是保存还是编辑
        if (request.getId() != null) {
            // 编辑状态
            config.setId(request.getId());
            //最少需要有一个摄像头绑定
            if (CollectionUtils.isEmpty(request.getEntityIds())) {
                throw new UnifiedException("类型名称为「" + request.getTypeName() + "」的配置未绑定监测点！");
            }
            this.updateById(config);
        } else {
            // 保存状态
            this.save(config);
        }
        // save writes the generated key back into config, so id is the new row's id on insert and
        // the request id on edit.
        Long id = config.getId();
        // 保存绑定关系
        request.getEntityIds().forEach(i -> {
            ServVideoBind b = new ServVideoBind();
            b.setVideoId(i);
            // Using config's id rather than the request's makes new bindings point at the freshly
            // inserted configuration.
            b.setVideoTypeConfigId(config.getId());
            bindList.add(b);
        });
        // 如果是修改，先删除全部的绑定关系
        servVideoBindService.remove(new LambdaQueryWrapper<ServVideoBind>().eq(ServVideoBind::getVideoTypeConfigId, request.getId()));
        // The old bindings are deleted before the batch insert, so the stored set becomes exactly
        // the request's ids: old [1,2] and a request of [2,4] leave [2,4].
        servVideoBindService.saveBatch(bindList);
        return id;
    }

    /**
     * Deletes the configuration row and then every binding that points to it, in one transaction;
     * the returned flag comes from the binding delete.
     */
    @Override
    @Transactional
    public Boolean removeByConfigId(Long id) {
        boolean result = this.removeById(id);
        result = servVideoBindService.remove(new LambdaQueryWrapper<ServVideoBind>().eq(ServVideoBind::getVideoTypeConfigId, id));
        return result;
    }
}
