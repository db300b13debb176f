package com.calsalix.hrwealththrough.util.market;

/**
 * dp 转换为 px，同 util.information.DensityUtil
 */
public class DensityUtil extends com.calsalix.hrwealththrough.util.information.DensityUtil {
}
