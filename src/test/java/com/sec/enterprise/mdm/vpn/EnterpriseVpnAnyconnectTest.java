/*
 * Drives the EnterpriseVpnAnyconnect plug-in through its IEnterpriseVpnInterface binder as the
 * system process, with VpnAppService installed behind it through HostExample. setUp builds fresh
 * controllers for each test. startReady installs the app at version 9, binds the plug-in, calls
 * prepareService and then idles the main looper so the asynchronous bind completes and the ready
 * message is delivered. Results are read from return values, the shared heard list, the plug-in's
 * log tag and the shadow application's list of unbound connections.
 */
package com.sec.enterprise.mdm.vpn;

import static com.sec.enterprise.mdm.vpn.HostExample.PKCS12_PASSWORD;
import static com.sec.enterprise.mdm.vpn.HostExample.bindPlugin;
import static com.sec.enterprise.mdm.vpn.HostExample.connection;
import static com.sec.enterprise.mdm.vpn.HostExample.heard;
import static com.sec.enterprise.mdm.vpn.HostExample.installVpnApp;
import static com.sec.enterprise.mdm.vpn.HostExample.pkcs12;
import static com.sec.enterprise.mdm.vpn.HostExample.readyMessenger;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.enterprise.CertificateInfo;
import android.app.enterprise.EnterpriseVpnConnection;
import android.app.enterprise.IEnterpriseVpnInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.UserHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;

import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vpnapp.VpnAppService;

/** The plug-in's calls as the framework makes them, with the VPN app stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseVpnAnyconnectTest {
    /**
     * Created in setUp so its onBind binder can be handed to installVpnApp; destroying it makes
     * the app's service go away while the plug-in is still bound.
     */
    private ServiceController<VpnAppService> vpnApp;
    /**
     * Built but not created here, because bindPlugin creates it; this lets a test install the app
     * first or leave it out.
     */
    private ServiceController<EnterpriseVpnAnyconnect> service;
    private IEnterpriseVpnInterface plugin;

    @Before
    public void setUp() {
        vpnApp = Robolectric.buildService(VpnAppService.class).create();
        service = Robolectric.buildService(EnterpriseVpnAnyconnect.class);
    }

    private static void idle() {
        // Service-connection callbacks and messenger deliveries are queued on the main looper, so
        // they happen only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the VPN app, binds the plug-in and lets it bind to the app until ready. */
    private void startReady() {
        installVpnApp(vpnApp.get().onBind(new Intent()), 9);
        plugin = bindPlugin(service);
        // A return of 1 means the bind has started; the ready message comes only after idle().
        assertEquals(1, plugin.prepareService(readyMessenger()));
        idle();
    }

    private static List<String> names(List<EnterpriseVpnConnection> conns) {
        List<String> names = new ArrayList<>();
        for (EnterpriseVpnConnection conn : conns) {
            names.add(conn.name);
        }
        return names;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EnterpriseVpnAnyconnect")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void prepareServiceBindsAndTellsTheMessengerWhenReady() {
        startReady();
        assertEquals(1, heard.size());
        // what 0 is the ready message, and its data carries the caller's user id under "user_id".
        assertEquals(0, heard.get(0).what);
        assertEquals(UserHandle.myUserId(), heard.get(0).getData().getInt("user_id"));
        // Once the plug-in is ready, prepareService returns 0 even without a messenger. Compare 1
        // while a bind is pending and -1 when the app is missing.
        assertEquals(0, plugin.prepareService(null));
    }

    @Test
    public void withoutTheVpnAppPrepareServiceFailsAndCallsGiveUp() {
        plugin = bindPlugin(service);
        // The missing app is already logged when the plug-in is created, before any prepareService
        // call.
        assertTrue(logged("AnyConnect is not installed."));
        assertEquals(-1, plugin.prepareService(readyMessenger()));
        // With no app behind it, other calls fail softly: false and an empty list, not an
        // exception.
        assertFalse(plugin.createConnection(connection("Office", "vpn.example.com"), null));
        assertTrue(plugin.getAllConnections().isEmpty());
    }

    @Test
    public void prepareServiceTimesOutWhenTheVpnAppNeverReportsReady() {
        // A plain Binder that isn't an IVpnService, so the bind succeeds but ready is never
        // reported.
        installVpnApp(new Binder(), 9);
        plugin = bindPlugin(service);
        assertEquals(1, plugin.prepareService(readyMessenger()));
        // After 19 s nothing has been heard; one more second passes the timeout, so the limit lies
        // above 19 s and no later than 20 s, and the messenger then gets what -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, heard.size());
        assertEquals(-1, heard.get(0).what);
    }

    @Test
    public void anOldVpnAppIsOnlyLogged() {
        // Version 8 is one below what startReady installs.
        installVpnApp(vpnApp.get().onBind(new Intent()), 8);
        plugin = bindPlugin(service);
        assertTrue(logged("AnyConnect Application version: 8 incompatible"));
        // The incompatible version is only logged: prepareService still starts the bind and
        // returns 1.
        assertEquals(1, plugin.prepareService(null));
    }

    @Test
    public void createConnectionAddsAndRenamesInPlace() {
        startReady();
        assertTrue(plugin.createConnection(connection("Office", "vpn.example.com"), null));
        assertTrue(plugin.createConnection(connection("Lab", "lab.example.com"), null));
        // Passing "Office" as the old name renames that entry in place, so "Head office" keeps
        // Office's first position instead of being added after Lab.
        assertTrue(plugin.createConnection(connection("Head office", "hq.example.com"), "Office"));
        assertEquals(Arrays.asList("Head office", "Lab"), names(plugin.getAllConnections()));
        assertEquals("hq.example.com", plugin.getConnection("Head office").host);
    }

    @Test
    public void createConnectionNeedsAHost() {
        startReady();
        // A null host is refused, and nothing is saved.
        assertFalse(plugin.createConnection(connection("Office", null), null));
        assertTrue(plugin.getAllConnections().isEmpty());
    }

    @Test
    public void connectionsComeBackAsEnterpriseConnections() {
        startReady();
        EnterpriseVpnConnection lab = connection("Lab", "ipsec://lab.example.com");
        // The certificate authentication mode is given as a string and must come back as the same
        // string.
        lab.setCertAuthMode("Manual");
        lab.certCommonName = "Lab client";
        lab.certHash = new byte[] {1, 2, 3};
        assertTrue(plugin.createConnection(lab, null));

        assertEquals(Arrays.asList("Lab"), names(plugin.getAllConnections()));
        EnterpriseVpnConnection got = plugin.getConnection("Lab");
        assertEquals("anyconnect", got.type);
        assertEquals("lab.example.com", got.host);
        assertEquals("Manual", got.getCertAuthMode());
        assertEquals("Lab client", got.certCommonName);
        assertArrayEquals(new byte[] {1, 2, 3}, got.certHash);
        assertNull(plugin.getConnection("Office"));
    }

    @Test
    public void removeConnectionDeletesAndAcceptsUnknownNames() {
        startReady();
        assertTrue(plugin.createConnection(connection("Office", "vpn.example.com"), null));
        assertTrue(plugin.removeConnection("Office"));
        assertNull(plugin.getConnection("Office"));
        // Removing a name that no longer exists still returns true.
        assertTrue(plugin.removeConnection("Office"));
    }

    @Test
    public void anInstalledCertificateIsListed() throws Exception {
        startReady();
        assertTrue(plugin.installCertificate(pkcs12(), PKCS12_PASSWORD));
        List<CertificateInfo> certs = plugin.getCertificates();
        assertEquals(1, certs.size());
        assertEquals("CN=Example Client,O=Example Org",
                ((X509Certificate) certs.get(0).getCertificate()).getSubjectX500Principal().getName());
    }

    @Test
    public void installCertificateRefusesAnEmptyOrWrongPassword() throws Exception {
        startReady();
        // An empty password and a wrong one are both refused, and no certificate is left listed.
        assertFalse(plugin.installCertificate(pkcs12(), ""));
        assertFalse(plugin.installCertificate(pkcs12(), "wrong"));
        assertTrue(plugin.getCertificates().isEmpty());
    }

    @Test
    public void onlyTheSystemProcessMayCall() {
        plugin = bindPlugin(service);
        // Any uid other than the system uid that bindPlugin set; the binding itself was made
        // before the change.
        ShadowBinder.setCallingUid(10001);
        // The uid is checked on each call, not only at bind time, so calls over an existing
        // binding still throw.
        assertThrows(SecurityException.class, () -> plugin.prepareService(null));
        assertThrows(SecurityException.class, () -> plugin.getAllConnections());
    }

    @Test
    public void onDestroyUnregistersAndUnbinds() {
        startReady();
        service.destroy();
        // destroy reports OnServiceWillDisconnect as not forced, must unregister the certificate
        // listener without error, and releases exactly one binding.
        assertTrue(logged("OnServiceWillDisconnect. Forced: false"));
        assertFalse(logged("UnregisterCertificateListener failed"));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void onDestroyBeforeTheBindCompletesStillUnbinds() {
        installVpnApp(vpnApp.get().onBind(new Intent()), 9);
        plugin = bindPlugin(service);
        assertEquals(1, plugin.prepareService(readyMessenger()));
        // There is no idle() before destroy, so the bind is still pending, yet the binding is
        // still released.
        service.destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void afterTheVpnAppShutsDownPrepareServiceBindsAgain() {
        startReady();
        // Destroying the app's service reports a forced disconnect once the looper is idled, and
        // the plug-in releases its binding.
        vpnApp.destroy();
        idle();
        assertTrue(logged("OnServiceWillDisconnect. Forced: true"));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

        // prepareService binds again and returns 1. readyMessenger has cleared heard, so index 0
        // is the new ready message.
        assertEquals(1, plugin.prepareService(readyMessenger()));
        idle();
        assertEquals(0, heard.get(0).what);
        assertEquals(0, plugin.prepareService(null));
    }
}
