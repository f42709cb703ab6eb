// Stand-in for the DuoKeMeng channel SDK's settings, cc.dkmproxy.framework.util.PlatformConfig (filled by AkSDK.init).
package cc.dkmproxy.framework.util;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig
{
    private static final PlatformConfig instance = new PlatformConfig();
    private final Map<String, String> data = new HashMap<>();

    public static PlatformConfig getInstance()
    {
        return instance;
    }

    public void setData(String key, String value)
    {
        data.put(key, value);
    }

    public String getData(String key, String defValue)
    {
        return data.containsKey(key) ? data.get(key) : defValue;
    }
}
