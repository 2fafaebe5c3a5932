/*
 * XXL-JOB handler that fetches JSON from the configured protectWater.url and stores the value of
 * its "obj" field as a text record through ProtectWaterInfoService. Each run makes one GET and
 * saves at most one record.
 */
package com.valdanix.xiaoshan.basicinfo.application.job;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ProtectWaterInfo;
import com.valdanix.xiaoshan.basicinfo.application.service.ProtectWaterInfoService;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ProtectWaterJob {
    private static final Logger log = LoggerFactory.getLogger(ProtectWaterJob.class);

    @Resource
    private ProtectWaterInfoService service;

    @Value("${protectWater.url}")
    private String url;

    @XxlJob("getProtectWater")
    public void getProtectWater() {
        log.info("开始获取保供水数据！");
        try {
            // The second argument is a 30000 ms (30 second) timeout for the request.
            String result = HttpUtil.get(url, 30000);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            Object obj = jsonObject.get("obj");
            // If the response has no "obj" key, or its value is null, the run ends without saving
            // and without logging.
            if (obj == null) {
                return;
            }
            ProtectWaterInfo info = new ProtectWaterInfo();
            // When "obj" is a nested JSON object or array, toString yields its JSON text, and that
            // text is what gets stored.
            info.setInfo(obj.toString());
            service.save(info);
        } catch (Exception e) {
            log.info("获取保供水接口错误," + e.getMessage());
            e.printStackTrace();
        }
    }
}
