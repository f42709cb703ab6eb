// Stand-in for the DuoKeMeng channel SDK's order, cc.dkmproxy.framework.bean.AkPayParam.
package cc.dkmproxy.framework.bean;

public class AkPayParam
{
    private String cpBill, productId, productName, productDesc, serverId, serverName, roleId, roleName, extension;
    private int roleLevel;
    private float price;

    public void setCpBill(String cpBill) { this.cpBill = cpBill; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setPrice(float price) { this.price = price; }
    public void setExtension(String extension) { this.extension = extension; }

    public String getCpBill() { return cpBill; }
    public String getProductDesc() { return productDesc; }
    public float getPrice() { return price; }
}
