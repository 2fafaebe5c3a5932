package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHolePic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverWaterHolePicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverWaterHolePicService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 实体-水污染-河道底泥-暗塘图片 服务实现类
 * </p>
 *
 */
@Service
public class RiverWaterHolePicServiceImpl extends ServiceImpl<RiverWaterHolePicMapper, RiverWaterHolePic> implements RiverWaterHolePicService {

}
