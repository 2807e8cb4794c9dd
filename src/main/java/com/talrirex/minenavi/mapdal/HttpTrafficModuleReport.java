/*
 * Plain value holder for one module's HTTP traffic figures, of the type getModuleReportByName
 * returns. The constructor fills every public field, and toString prints them in declaration
 * order.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 单个模块的HTTP流量报告
 */
class HttpTrafficModuleReport {
    /**
     * 模块的英文名
     */
    public String moduleName;
    /**
     * 模块的中文名
     */
    public String moduleChsName;
    /**
     * 总的HTTP请求数据大小
     */
    public long   requestSize;
    /**
     * 总的HTTP传输数据大小
     */
    public long   transferSize;
    /**
     * HTTP流量的压缩比
     */
    public float  compressionRatio;

    /**
     * 构造
     *
     * @param moduleName 模块名
     * @param moduleChsName 模块的中文名
     * @param requestSize 总的HTTP请求数据大小
     * @param transferSize 总的HTTP传输数据大小
     * @param compressionRatio HTTP流量的压缩比
     */
    public HttpTrafficModuleReport(String moduleName, String moduleChsName, long requestSize,
            long transferSize, float compressionRatio) {
        // Values are stored exactly as given; compressionRatio is not derived from requestSize and
        // transferSize here.
        this.moduleName = moduleName;
        this.moduleChsName = moduleChsName;
        this.requestSize = requestSize;
        this.transferSize = transferSize;
        this.compressionRatio = compressionRatio;
    }

    @Override
    public String toString() {
        // The two name fields are wrapped in single quotes; a null name prints as null.
        final StringBuilder sb = new StringBuilder("HttpTrafficModuleReport{");
        sb.append("moduleName='").append(moduleName).append('\'');
        sb.append(", moduleChsName='").append(moduleChsName).append('\'');
        sb.append(", requestSize=").append(requestSize);
        sb.append(", transferSize=").append(transferSize);
        sb.append(", compressionRatio=").append(compressionRatio);
        sb.append('}');
        return sb.toString();
    }
}
