/*
 * Sets up the host side shared by the plug-in tests, and in run() drives a full session that
 * prints each call and its result. installVpnApp registers a package, a service and an intent
 * filter with the shadow package manager, and makes binding to that component return the given
 * binder. bindPlugin creates the plug-in and binds to it as the system uid. readyMessenger clears
 * the static heard list and records what a main-looper handler receives, so each call drops
 * whatever earlier messengers heard.
 */
package com.sec.enterprise.mdm.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.enterprise.CertificateInfo;
import android.app.enterprise.EnterpriseVpnConnection;
import android.app.enterprise.IEnterpriseVpnInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.cisco.anyconnect.vpn.android.service.IVpnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import vpnapp.VpnAppService;

/**
 * The start: runs the plug-in the way the enterprise framework does, with the VPN app stand-in
 * behind it, and prints each call and what came back. Run it with
 * {@code mvn -B -q test -Dtest=HostExample}; the helpers serve the tests as well.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The same component name is used for the package install, the service, the intent filter and
     * the binding, so all of them refer to one component.
     */
    static final ComponentName VPN_APP = new ComponentName("vpnapp", VpnAppService.class.getName());
    /**
     * The password of the client.p12 test resource.
     */
    static final String PKCS12_PASSWORD = "changeit";

    /**
     * Installs the VPN app: its service resolves for the IVpnService action, and binding to it
     * hands over vpnBinder.
     */
    static void installVpnApp(IBinder vpnBinder, int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = VPN_APP.getPackageName();
        // The plug-in checks this version; the tests use 9 as accepted and 8 as logged
        // incompatible.
        info.versionCode = versionCode;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.addServiceIfNotPresent(VPN_APP);
        // The filter's action is IVpnService's class name, so an intent with that action resolves
        // to VPN_APP.
        pm.addIntentFilterForService(VPN_APP, new IntentFilter(IVpnService.class.getName()));
        // Any bind to VPN_APP receives vpnBinder whatever the service would return itself, which
        // is how a plain Binder yields an app that never reports ready.
        shadowOf(app).setComponentNameAndServiceForBindService(VPN_APP, vpnBinder);
    }

    /** Creates the plug-in service and binds to it as the framework's system process. */
    static IEnterpriseVpnInterface bindPlugin(ServiceController<EnterpriseVpnAnyconnect> plugin) {
        // Set before onBind so the binding and the calls that follow run as the system process; a
        // test can change it afterwards to check refusals.
        ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        return IEnterpriseVpnInterface.Stub.asInterface(plugin.create().get().onBind(new Intent()));
    }

    /** Messages that a ready messenger hears, with what and data copied. */
    static final List<Message> heard = new ArrayList<>();

    static Messenger readyMessenger() {
        heard.clear();
        // The handler runs on the main looper, so messages reach heard only when a test idles that
        // looper.
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the looper recycles the original once
                // handleMessage returns, which would clear what and the data.
                heard.add(Message.obtain(msg));
            }
        });
    }

    static EnterpriseVpnConnection connection(String name, String host) {
        EnterpriseVpnConnection conn = new EnterpriseVpnConnection();
        conn.name = name;
        conn.host = host;
        // Every helper connection uses "Automatic" certificate authentication unless a test
        // changes it.
        conn.setCertAuthMode("Automatic");
        return conn;
    }

    static byte[] pkcs12() throws Exception {
        try (InputStream in = HostExample.class.getResourceAsStream("/client.p12")) {
            // If the resource is missing, in is null and readAllBytes throws a
            // NullPointerException.
            return in.readAllBytes();
        }
    }

    private static String describe(EnterpriseVpnConnection conn) {
        return (conn == null) ? "null"
                : conn.name + " (" + conn.type + ", host " + conn.host + ", cert auth " + conn.getCertAuthMode() + ")";
    }

    private static void print(String call, Object result) {
        System.out.println(">> " + call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // Sends the plug-in's log lines to standard output, mixed with the printed results.
        ShadowLog.stream = System.out;
        ServiceController<VpnAppService> vpnApp = Robolectric.buildService(VpnAppService.class).create();
        installVpnApp(vpnApp.get().onBind(new Intent(IVpnService.class.getName())), 9);
        ServiceController<EnterpriseVpnAnyconnect> service = Robolectric.buildService(EnterpriseVpnAnyconnect.class);
        IEnterpriseVpnInterface plugin = bindPlugin(service);

        print("prepareService(messenger)", plugin.prepareService(readyMessenger()));
        // Idles first so the ready message is in heard before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Message msg : heard) {
            print("messenger heard", "what " + msg.what + ", user_id " + msg.getData().getInt("user_id"));
        }
        print("prepareService(null)", plugin.prepareService(null));

        print("createConnection(Office, null)", plugin.createConnection(connection("Office", "vpn.example.com"), null));
        print("createConnection(Lab, null)", plugin.createConnection(connection("Lab", "ipsec://lab.example.com"), null));
        List<String> all = new ArrayList<>();
        for (EnterpriseVpnConnection conn : plugin.getAllConnections()) {
            all.add(describe(conn));
        }
        print("getAllConnections()", all);
        // Renames Office in place, so getConnection(Office) after it prints null.
        print("createConnection(Head office, \"Office\")",
                plugin.createConnection(connection("Head office", "hq.example.com"), "Office"));
        print("getConnection(Head office)", describe(plugin.getConnection("Head office")));
        print("getConnection(Office)", describe(plugin.getConnection("Office")));
        print("removeConnection(Lab)", plugin.removeConnection("Lab"));
        all.clear();
        for (EnterpriseVpnConnection conn : plugin.getAllConnections()) {
            all.add(describe(conn));
        }
        print("getAllConnections()", all);

        print("installCertificate(client.p12, password)", plugin.installCertificate(pkcs12(), PKCS12_PASSWORD));
        List<String> subjects = new ArrayList<>();
        for (CertificateInfo info : plugin.getCertificates()) {
            subjects.add(((X509Certificate) info.getCertificate()).getSubjectX500Principal().getName());
        }
        print("getCertificates()", subjects);

        service.destroy();
        // A non-empty unbound list means destroy released the binding to the VPN app.
        print("onDestroy()", "binding released: " + !shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
    }
}
