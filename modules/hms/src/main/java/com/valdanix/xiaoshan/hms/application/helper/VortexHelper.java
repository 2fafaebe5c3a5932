/*
 * Builds a device-connection record and pushes it through a shared static RiskClient. The Spring
 * bean is created only under the test and prd profiles. Once injection is done, it builds that
 * client from the configured app key and secret. Static callers then use the client without
 * holding the bean.
 */
package com.valdanix.xiaoshan.hms.application.helper;

import com.prirabex.risk.client.RiskClient;
import com.prirabex.risk.dto.DeviceConnectionDTO;
import com.valdanix.tool.httpclient.credential.VtxDefaultCredential;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * <b>Description:</b><br>
 * VortexHelper 测试环境/生产环境推送vortex平台组合类
 */

@Component
@Profile({"test", "prd"})
public class VortexHelper {

    private static final Logger log = LoggerFactory.getLogger(VortexHelper.class);

    // Static so sendConnectMessage and getRiskClient work without a bean reference; it stays null
    // until init runs, which happens only when this bean is created.
    private static RiskClient riskClient;

    @Value("${vortex.appKey}")
    private String appKey;
    @Value("${vortex.appSecret}")
    private String appSecret;

    @PostConstruct
    public void init () {
        riskClient = new RiskClient(new VtxDefaultCredential(appKey, appSecret));
    }

    public static void sendConnectMessage(String message, String deviceCode, String deviceName, Integer deviceStatus, String deviceType) {
        DeviceConnectionDTO connectionDTO = new DeviceConnectionDTO();
        connectionDTO.setMessage(message);
        connectionDTO.setDeviceCode(deviceCode);
        connectionDTO.setDeviceName(deviceName);
        connectionDTO.setDeviceStatus(deviceStatus);
        connectionDTO.setDeviceType(deviceType);
        connectionDTO.setStatusChangeDatetime(System.currentTimeMillis());
        // Any exception from the send is logged and swallowed, including the one raised by a null
        // client before init, so callers never see a failure.
        try {
            riskClient.sendConnectionMessage(connectionDTO);
        } catch (Exception e) {
            log.error("推送设备状态至vortex平台失败～", e);
        }
    }

    public static RiskClient getRiskClient() {
        return riskClient;
    }
}
