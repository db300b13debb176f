package com.calsalix.hrwealththrough.entity.market.topentity;

import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShareTrendaPackage;

/**
 * 描述：查询分时数据（主推）
 */
public class ZhuTuiTimeShareTrendaPackage extends TimeShareTrendaPackage {
}
