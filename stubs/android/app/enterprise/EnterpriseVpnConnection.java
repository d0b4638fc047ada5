// Stand-in for the enterprise device-management framework's class of this name, a host that
// can't be had here: only the members that the plug-in uses.
package android.app.enterprise;

/**
 * A VPN profile as the framework sees it.
 */
public class EnterpriseVpnConnection {
    public String name;
    public String host;
    public byte[] certHash;
    public String certCommonName;
    public String type;
    private String certAuthMode;

    public EnterpriseVpnConnection() {
    }

    public String getCertAuthMode() {
        return certAuthMode;
    }

    public void setCertAuthMode(String certAuthMode) {
        this.certAuthMode = certAuthMode;
    }
}
