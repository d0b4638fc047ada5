/*
 * Describes one VPN preference as a tree node: an id drawn from PreferenceId, a PromptEntry giving
 * its label, value, input type and enabled or visible flags, and an array of child preferences.
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

public class Preference implements Serializable{
    
    /**
     * Declared explicitly so the serial version does not shift with the compiled shape of the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Java serialization stores enum constants by name, so renaming a constant breaks reading
     * previously serialized Preference objects that hold it.
     */
    public enum PreferenceId {
        ServiceDisable,
        
        CertificateStoreOverride,
        CertificateStore,
        ShowPreConnectMessage,
        AutoConnectOnStart,
        MinimizeOnConnect,
        LocalLanAccess,
        AutoReconnect,
        AutoReconnectBehavior,
        UseStartBeforeLogon,
        AutoUpdate,
        RSASecurIDIntegration,
        WindowsLogonEnforcement,
        WindowsVPNEstablishment,
        ProxySettings,
        AllowLocalProxyConnections,
        PPPExclusion,
        PPPExclusionServerIP,

        AutomaticVPNPolicy,
        TrustedNetworkPolicy,
        UntrustedNetworkPolicy,
        TrustedDNSDomains,
        TrustedDNSServers,
        AlwaysOn,
        ConnectFailurePolicy,
        AllowCaptivePortalRemediation,
        CaptivePortalRemediationTimeout,
        ApplyLastVPNLocalResourceRules,
        AllowVPNDisconnect,
        
        EnableScripting,
        TerminateScriptOnNextEvent,
        EnablePostSBLOnConnectScript,
        AutomaticCertSelection,
        RetainVpnOnLogoff,
        UserEnforcement,
        DeviceLockRequired,
        DeviceLockMaximumTimeoutMinutes,
        DeviceLockMinimumPasswordLength,
        DeviceLockPasswordComplexity,
        
        EnableAutomaticServerSelection,
        AutoServerSelectionImprovement,
        AutoServerSelectionSuspendTime,
        AuthenticationTimeout,
                             
        SafeWordSofTokenIntegration,
        AllowIPsecOverSSL,
        ClearSmartcardPin,
        IPProtocolSupport,
        AllowManualHostInput,
        BlockUntrustedServers,
        PublicProxyServerAddress,
        
        UnknownPreference
    };
    
    public PreferenceId id;
    /**
     * PreferenceInfo.toString reads value from this entry, so it must be non-null for any
     * preference listed there.
     */
    public PromptEntry promptEntry;
    /**
     * Child preferences form a tree, and each child is serialized along with its parent.
     */
    public Preference[] children;

}
