/*
 * Codes the startProof and endProof values of a config item; the test sets both to 2, the
 * count-based proof.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * 预警开始/结束依据：1时间 2次数
 */
public enum WarningProofEnum {

    PROOF_TIME(1, "时间"),

    PROOF_NUM(2, "次数");

    private Integer type;

    private String name;

    WarningProofEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
