package com.calsalix.hrwealththrough.entity.market;

/**
 * 详情页的合约列表项（DetailsActivity只声明了它的列表）
 */
public class RightEntity {

}
