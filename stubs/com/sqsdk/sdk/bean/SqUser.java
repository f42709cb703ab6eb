// Stand-in for the ShouQu channel SDK's signed-in user, com.sqsdk.sdk.bean.SqUser.
package com.sqsdk.sdk.bean;

public class SqUser
{
    private final String uid;
    private final long tstamp;
    private final String sign;

    public SqUser(String uid, long tstamp, String sign)
    {
        this.uid = uid;
        this.tstamp = tstamp;
        this.sign = sign;
    }

    public String getUid() { return uid; }

    public long getTstamp() { return tstamp; }

    public String getSign() { return sign; }
}
