/*
 * Gathers one listed product's details in public mutable fields: account, contact, server,
 * pricing, images and trade mode. There are no accessors or checks.
 */
package cn.fendedex.assistant.entity;

import java.util.List;

public class MyProductInfo {

    public String createTime;
    public String expireTime;

    public String gameAccount;
    public String gameAccountPassword;
    public String productInfo;
    public String mobile;
    public String qq;

    public String gameName;
    public int channelId;
    public int serverGroupId;
    public int serverId;
    public String serverName;

    public String productId;
    public int gameId;
    public String productTitle;
    public int productTypeId;
    public int productSubtypeId;
    public String productSubtypeName;
    public double productPrice;

    public String packageCode;

    public List<ProductListFilter> filterList;

    // 图片数量
    public int imgNumber;
    /**
     * Nothing links imgs to imgNumber, so the array's length and the count can disagree and
     * callers must pick one.
     */
    public String[] imgs;

    public String userCmd;
    public int sellerUid; 
    
    public int tradeMode;
}
