/*
 * Pushes device connection-status changes to the vortex platform through a RiskClient. Under the
 * test and prd profiles Spring creates this bean, and init builds the client from the configured
 * appKey and appSecret. It stores the client in a static field that the static methods share, so
 * sendConnectMessage and getRiskClient work only after init has run.
 */
package com.valdanix.xiaoshan.spsms.application.helper;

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
 * @describe vortex服务调用
 */
@Component
@Profile({"test", "prd"})
public class VortexHelper {
    private static final Logger log = LoggerFactory.getLogger(VortexHelper.class);

    // The field is static so callers can use the static methods without the bean, and it stays
    // null until init runs.
    private static RiskClient riskClient;

    @Value("${vortex.appKey}")
    private String appKey;
    @Value("${vortex.appSecret}")
    private String appSecret;

    @PostConstruct
    public void init() {
        riskClient = new RiskClient(new VtxDefaultCredential(appKey, appSecret));
    }

    public static void sendConnectMessage(String message,String deviceCode,String deviceName,Integer deviceStatus,String deviceType) {
        DeviceConnectionDTO connectionDTO = new DeviceConnectionDTO();
        connectionDTO.setMessage(message);
        connectionDTO.setDeviceCode(deviceCode);
        connectionDTO.setDeviceName(deviceName);
        connectionDTO.setDeviceStatus(deviceStatus);
        connectionDTO.setDeviceType(deviceType);
        // The change time is stamped here as epoch milliseconds at the moment of sending, not
        // taken from the caller.
        connectionDTO.setStatusChangeDatetime(System.currentTimeMillis());
        try {
            riskClient.sendConnectionMessage(connectionDTO);
        }catch (Exception e){
            log.error("推送设备状态至vortex平台失败～",e);
        }
    }

    public static RiskClient getRiskClient() {
        return riskClient;
    }
}
