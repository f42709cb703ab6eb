// Stand-in for the ShouQu channel SDK's order, com.sqsdk.sdk.bean.SqPayParams.
package com.sqsdk.sdk.bean;

public class SqPayParams
{
    private int amount, count, ratio;
    private String itemName, customParam;

    public void setAmount(int amount) { this.amount = amount; }
    public void setCount(int count) { this.count = count; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public void setRatio(int ratio) { this.ratio = ratio; }
    public void setCustomParam(String customParam) { this.customParam = customParam; }

    public int getAmount() { return amount; }

    /** The order as text: what the channel would show and bill. */
    public String toString()
    {
        return count + " " + itemName + " for " + amount + " (ratio " + ratio + ", " + customParam + ")";
    }
}
