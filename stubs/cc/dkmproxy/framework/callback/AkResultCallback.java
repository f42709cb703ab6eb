// Stand-in for the DuoKeMeng channel SDK's result callback, cc.dkmproxy.framework.callback.AkResultCallback.
package cc.dkmproxy.framework.callback;

import org.json.JSONObject;

public interface AkResultCallback
{
    void onResult(int code, JSONObject data);
}
