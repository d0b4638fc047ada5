/*
 * Reaches the VPN app's binder through Stub.asInterface, so every call and argument passes through
 * the generated proxy and parcel code. The connection-list test walks through creating, saving,
 * looking up, selecting the active connection and deleting, and checks each return value. The
 * logger test builds a local stub and checks its entries as they come back through the proxy.
 */
package com.cisco.anyconnect.vpn.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cisco.anyconnect.vpn.android.util.AppLog;
import com.cisco.anyconnect.vpn.jni.CertAuthMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import vpnapp.VpnAppService;

/** The VPN app's binder API from the client side: every call goes through a Proxy. */
@RunWith(RobolectricTestRunner.class)
public class VpnBinderTest {

    /**
     * Save returns 0 on success, which every save in these tests is checked against.
     */
    private static VpnConnection save(IVpnConnectionList list, String name, String host) throws Exception {
        VpnConnection conn = list.CreateNew();
        conn.SetName(name);
        conn.SetHost(host);
        assertEquals(0, list.Save(conn));
        return conn;
    }

    @Test
    public void connectionListWorksAcrossTheBinder() throws Exception {
        IVpnService vpnService = IVpnService.Stub.asInterface(
                Robolectric.buildService(VpnAppService.class).create().get().onBind(new Intent()));
        IVpnConnectionList list = vpnService.GetConnectionList();

        VpnConnection office = list.CreateNew();
        office.SetName("Office");
        office.SetHost("ipsec://vpn.example.com");
        office.SetCertAuthMode(CertAuthMode.Manual);
        assertEquals(0, list.Save(office));
        save(list, "Lab", "lab.example.com");
        // Names come back in the order the connections were saved.
        assertEquals(Arrays.asList("Office", "Lab"), list.GetAllNames());

        VpnConnection got = list.GetConnection("Office");
        assertEquals("vpn.example.com", got.GetHost());
        assertEquals(CertAuthMode.Manual, got.GetCertAuthMode());
        assertNull(list.GetConnection("Nowhere"));

        // Before any SetActive, GetActive returns null.
        assertNull(list.GetActive());
        assertTrue(list.SetActive("Lab"));
        assertEquals("Lab", list.GetActive());
        // SetActive returns false for a name that was never saved.
        assertFalse(list.SetActive("Nowhere"));

        // Deletion uses the copy that came back from GetConnection, not the object that was saved,
        // so Delete can't be matching by identity.
        assertTrue(list.Delete(got));
        assertEquals(Arrays.asList("Lab"), list.GetAllNames());
        // Save(null) returns a nonzero code rather than throwing across the binder.
        assertNotEquals(0, list.Save(null));
    }

    @Test
    public void loggerEntriesCrossTheBinder() throws Exception {
        IVpnLogger.Stub stub = new IVpnLogger.Stub() {
            public List<ACLogEntryParcel> GetAllMessages() {
                return Arrays.asList(new ACLogEntryParcel(AppLog.Severity.DBG_ERROR, "tunnel down"),
                        new ACLogEntryParcel(AppLog.Severity.DBG_INFO, "tunnel up"));
            }
        };
        IVpnLogger logger = IVpnLogger.Stub.asInterface(stub);
        // asInterface must not hand back the stub itself; otherwise GetAllMessages would be a
        // plain Java call and the entries would never be parceled.
        assertNotSame(stub, logger);
        // Each entry prints as its severity name, a colon and its text, in the order the stub
        // returned them.
        assertEquals("[DBG_ERROR: tunnel down, DBG_INFO: tunnel up]", logger.GetAllMessages().toString());
    }
}
