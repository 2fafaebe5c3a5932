/*
 * Holds one template cell's text, its summing key, its column and row, and its numeric value.
 */
package com.valdanix.xiaoshan.mwms.api.dto;

import lombok.Data;

@Data
public class TemplateSumEntity {
    private String cellValue;

    private String sumKey;

    private int col;
    private int row;
    private double value;
}
