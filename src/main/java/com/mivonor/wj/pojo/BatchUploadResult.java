/*
 * Serializable pairing of successful upload results with the original paths of failed files; the
 * nested interface declares nothing.
 */
package com.mivonor.wj.pojo;

import java.io.Serializable;
import java.util.List;

public class BatchUploadResult implements Serializable {
    public interface BatchUoloadProgress{

    }

    // 成功上传的图片
    private List<UploadResult> successResults;
    // 失败图片的原始路径
    private List<String> failResults;
}
