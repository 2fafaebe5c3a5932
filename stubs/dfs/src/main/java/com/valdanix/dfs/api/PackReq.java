// Stand-in for the file store's request to pack stored files into one zip (com.valdanix.dfs.api.PackReq).
package com.valdanix.dfs.api;

import java.util.List;

import lombok.Data;

@Data
public class PackReq {
    private String curPath;
    private List<String> ids;
    private String name;
    private Integer packType;
}
