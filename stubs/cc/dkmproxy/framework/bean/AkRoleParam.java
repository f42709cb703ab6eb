// Stand-in for the DuoKeMeng channel SDK's role report, cc.dkmproxy.framework.bean.AkRoleParam.
package cc.dkmproxy.framework.bean;

public class AkRoleParam
{
    private String roleId, roleName, serverId, serverName, roleCreateTime;
    private int roleLevel;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    public String getRoleId() { return roleId; }
}
