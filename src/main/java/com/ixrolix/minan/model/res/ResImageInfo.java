package com.ixrolix.minan.model.res;

/**
 * 资讯中的图片信息（ResInfo.imageInfos 的元素）
 */
public class ResImageInfo {
}
