// Stand-in for the Baidu platform SDK's order: it keeps what it is given.
package com.baidu.platformsdk;

/**
 * Each setter writes its one public field, so tests can read the order back directly.
 */
public class PayOrderInfo {
    public String cpUid;
    public String cooperatorOrderSerial;
    public String productName;
    public long totalPriceCent;
    public String extInfo;
    public int ratio;

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
