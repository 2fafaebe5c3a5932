package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverPortPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverPortPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverPortPicService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 河道排口图片 服务实现类
 * </p>
 *
 */
@Service
public class RiverPortPicServiceImpl extends ServiceImpl<RiverPortPicMapper, RiverPortPic> implements RiverPortPicService {

}
