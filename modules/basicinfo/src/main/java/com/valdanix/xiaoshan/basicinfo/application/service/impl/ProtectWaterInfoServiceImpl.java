/*
 * Loads a record through the mapper's getInfo query and returns its info text parsed as a Hutool
 * JSON object, or null when there is nothing to parse.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ProtectWaterInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ProtectWaterInfoMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.ProtectWaterInfoService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 水保基础信息 服务实现类
 */
@Service
public class ProtectWaterInfoServiceImpl extends ServiceImpl<ProtectWaterInfoMapper, ProtectWaterInfo> implements ProtectWaterInfoService {

    @Resource
    private ProtectWaterInfoMapper mapper;

    @Override
    public Object getInfo() {
        ProtectWaterInfo protectWaterInfo = mapper.getInfo();
        // A missing row and an empty info string both skip parsing, so parseObj is only ever
        // handed non-empty text.
        if (protectWaterInfo != null && StrUtil.isNotEmpty(protectWaterInfo.getInfo())) {
            return JSONUtil.parseObj(protectWaterInfo.getInfo());
        }
        // Callers get null in both the no-row and the empty-text case and must handle it.
        return null;
    }
}
