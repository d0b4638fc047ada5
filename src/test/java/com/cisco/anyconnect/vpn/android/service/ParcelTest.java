/*
 * Writes each parcelable type to a Parcel, reads it back through its CREATOR and compares the two.
 * roundTrip checks that the reader consumed exactly the bytes written, and that the copy marshals
 * to the same bytes as the original. Types with no usable public constructor are first built by
 * feeding their CREATOR a hand-written parcel from parcel(). Other tests feed malformed counts and
 * expect BadParcelableException, or feed data that can't be used and check the AppLog message
 * captured by ShadowLog.
 */
package com.cisco.anyconnect.vpn.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.CertAuthMode;
import com.cisco.anyconnect.vpn.jni.ConnectPromptInfo;
import com.cisco.anyconnect.vpn.jni.JniHashMap;
import com.cisco.anyconnect.vpn.jni.OperatingMode;
import com.cisco.anyconnect.vpn.jni.Preference;
import com.cisco.anyconnect.vpn.jni.ProtocolInfo;
import com.cisco.anyconnect.vpn.jni.PromptEntry;
import com.cisco.anyconnect.vpn.jni.RouteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyStore;

/** Each data type through a Parcel and back; equal means it writes the same bytes again. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Returns the raw bytes a value writes, so two objects can be compared by what they write
     * instead of by equals.
     */
    private static byte[] bytes(Parcelable value) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        byte[] bytes = p.marshall();
        p.recycle();
        return bytes;
    }

    /** Writes value, reads it back with creator, checks that all was read and the copy is equal. */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        // Rewinds to the start; without this, createFromParcel would begin reading at the end of
        // what was just written.
        p.setDataPosition(0);
        T copy = creator.createFromParcel(p);
        // A position equal to the size means the reader consumed every byte the writer produced,
        // so a reader that skips a trailing field fails here.
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
        // Compares the copy to the original by the bytes each writes; bytes() uses its own Parcel,
        // so recycling p first doesn't matter.
        assertArrayEquals(bytes(value), bytes((Parcelable) copy));
        return copy;
    }

    /** A parcel holding what the given writer wrote, ready for reading. */
    private static Parcel parcel(java.util.function.Consumer<Parcel> writer) {
        Parcel p = Parcel.obtain();
        writer.accept(p);
        // Rewound for the same reason as in roundTrip, so the CREATOR reads from the first value
        // written.
        p.setDataPosition(0);
        return p;
    }

    /** Whether AppLog wrote this message to android.util.Log. */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            // An exact match, so the expected text must include the class prefix the message
            // carries, such as "VpnCertificate: ".
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] certificateDer() throws Exception {
        // The certificate comes from the test resource client.p12 under the alias "client", and
        // getEncoded gives its DER bytes.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // If the resource is missing, in is null; KeyStore.load then makes an empty store,
        // getCertificate returns null, and the test fails with a NullPointerException at
        // getEncoded.
        try (InputStream in = ParcelTest.class.getResourceAsStream("/client.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        return keyStore.getCertificate("client").getEncoded();
    }

    @Test
    public void vpnConnectionComesBackEqual() {
        VpnConnection conn = new VpnConnection();
        conn.SetName("Office");
        conn.SetHost("ipsec://vpn.example.com");
        conn.SetCertAuthMode(CertAuthMode.Disabled);
        conn.SetCertCommonName("Office client");
        conn.SetCertHash(new byte[] {7, 8});
        VpnConnection copy = roundTrip(conn, VpnConnection.CREATOR);
        assertEquals("vpn.example.com", copy.GetHost());
        assertEquals(CertAuthMode.Disabled, copy.GetCertAuthMode());
        assertArrayEquals(new byte[] {7, 8}, copy.GetCertHash());
    }

    @Test
    public void certificatesComeBackEqual() throws Exception {
        byte[] der = certificateDer();
        // The hand-written layout is an int length followed by writeByteArray, which writes its
        // own length before the bytes, so the length appears twice.
        VpnCertificate cert = VpnCertificate.CREATOR.createFromParcel(parcel(p -> {
            p.writeInt(der.length);
            p.writeByteArray(der);
        }));
        // With bytes that parse as a certificate, toString is expected to give the subject name in
        // RFC 2253 form.
        assertEquals("CN=Example Client,O=Example Org", roundTrip(cert, VpnCertificate.CREATOR).toString());

        // The same certificate prefix as above, then two strings and two ints; id is read back
        // from the first string, "client".
        ManagedCertificate managed = ManagedCertificate.CREATOR.createFromParcel(parcel(p -> {
            p.writeInt(der.length);
            p.writeByteArray(der);
            p.writeString("client");
            p.writeString("user");
            p.writeInt(1);
            p.writeInt(2);
        }));
        assertEquals("client", roundTrip(managed, ManagedCertificate.CREATOR).id);
    }

    @Test
    public void bytesThatAreNoCertificateAreLoggedNotThrown() {
        VpnCertificate cert = VpnCertificate.CREATOR.createFromParcel(parcel(p -> {
            // Three bytes that are not DER. The reader must not throw: GetX509 gives null,
            // toString falls back to a fixed text, and the CertificateException is only logged
            // under the AppLog tag.
            p.writeInt(3);
            p.writeByteArray(new byte[] {1, 2, 3});
        }));
        assertNull(cert.GetX509());
        assertEquals("Empty certificate", cert.toString());
        assertTrue(logged("VpnCertificate: CertificateException in GetX509"));
    }

    @Test
    public void vpnServiceResultComesBackByName() {
        // VpnServiceResult is an enum constant that is itself Parcelable, so assertEquals here
        // means the same constant is read back.
        assertEquals(VpnServiceResult.CERT_IMPORT_IN_PROGRESS,
                roundTrip(VpnServiceResult.CERT_IMPORT_IN_PROGRESS, VpnServiceResult.CREATOR));
    }

    @Test
    public void vpnStatsComeBackWithRoutesAndProtocols() {
        // Builds an empty VPNStatsParcel from 33 null strings and three zero ints; the empty
        // nonSecureRoutes checked below comes from one of these zero counts.
        Parcel empty = parcel(p -> {
            for (int i = 0; i < 33; ++i) {
                p.writeString(null);
            }
            p.writeInt(0);
            p.writeInt(0);
            p.writeInt(0);
        });
        VPNStatsParcel stats = VPNStatsParcel.CREATOR.createFromParcel(empty);
        // The fields are then set directly, so the round trip must carry the route and protocol
        // arrays as well as the strings.
        stats.state = "Connected";
        RouteInfo route = new RouteInfo();
        route.network = "10.0.0.0";
        route.subnet = "255.0.0.0";
        stats.secureRoutes = new RouteInfo[] {route};
        ProtocolInfo protocol = new ProtocolInfo();
        protocol.isActive = true;
        protocol.protocol = "DTLS";
        protocol.cipher = "AES256";
        stats.protocolInfo = new ProtocolInfo[] {protocol};

        VPNStatsParcel copy = roundTrip(stats, VPNStatsParcel.CREATOR);
        assertEquals("255.0.0.0", copy.secureRoutes[0].subnet);
        // The empty array survives as length 0, not as null.
        assertEquals(0, copy.nonSecureRoutes.length);
        assertTrue(copy.protocolInfo[0].isActive);
        assertEquals("AES256", copy.protocolInfo[0].cipher);
    }

    /**
     * A combo prompt whose comboValues and comboKeys are parallel arrays of the same length.
     */
    private static PromptEntry promptEntry() {
        PromptEntry entry = new PromptEntry();
        entry.label = "Group";
        entry.name = "group_list";
        entry.type = PromptEntry.PromptType.Prompt_Combo;
        entry.isVisible = true;
        entry.comboValues = new String[] {"Staff", "Guests"};
        entry.comboKeys = new String[] {"staff", "guests"};
        return entry;
    }

    @Test
    public void preferencesComeBackWithPromptEntriesAndChildren() {
        // An empty PreferenceInfoParcel: a null heading, a count of 0, then an empty array written
        // with writeArray.
        PreferenceInfoParcel info = PreferenceInfoParcel.CREATOR.createFromParcel(parcel(p -> {
            p.writeString(null);
            p.writeInt(0);
            p.writeArray(new Object[0]);
        }));
        Preference child = new Preference();
        child.id = Preference.PreferenceId.TrustedDNSDomains;
        Preference pref = new Preference();
        pref.id = Preference.PreferenceId.AutomaticVPNPolicy;
        pref.promptEntry = promptEntry();
        // The child has no children of its own, so the nesting is one level deep.
        pref.children = new Preference[] {child};
        info.heading = "Policy";
        info.prefs = new Preference[] {pref};

        PreferenceInfoParcel copy = roundTrip(info, PreferenceInfoParcel.CREATOR);
        assertEquals(Preference.PreferenceId.AutomaticVPNPolicy, copy.prefs[0].id);
        assertArrayEquals(new String[] {"Staff", "Guests"}, copy.prefs[0].promptEntry.comboValues);
        assertEquals(Preference.PreferenceId.TrustedDNSDomains, copy.prefs[0].children[0].id);
        // A child whose children field was null comes back as null, not as an empty array.
        assertNull(copy.prefs[0].children[0].children);
        // PromptEntryParcel is also round-tripped on its own, outside any Preference.
        assertEquals(PromptEntry.PromptType.Prompt_Combo,
                roundTrip(new PromptEntryParcel(promptEntry()), PromptEntryParcel.CREATOR).type);
    }

    @Test
    public void promptInfoSerializesWithItsEntries() throws Exception {
        // ConnectPromptInfo goes through Java serialization, not a Parcel. Its PromptEntry array
        // must serialize too, or writeObject throws NotSerializableException. The copy is compared
        // by toString.
        ConnectPromptInfo info = new ConnectPromptInfo();
        PromptEntry entry = new PromptEntry();
        entry.name = "username";
        info.entries = new PromptEntry[] {entry};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(info);
        out.flush();
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(info.toString(), copy.toString());
    }

    @Test
    public void hashMapAndOperatingModeComeBackEqual() {
        JniHashMapParcel map = new JniHashMapParcel();
        // A single key-value mapping; the copy's first entry must keep its value.
        map.map = new JniHashMap.Mapping[] {new JniHashMap.Mapping("proto", "ssl")};
        assertEquals("ssl", roundTrip(map, JniHashMapParcel.CREATOR).map[0].value);
        // OperatingModeParcel has only the checks roundTrip makes itself: the whole parcel is read
        // and the rewrite gives the same bytes.
        roundTrip(new OperatingModeParcel(OperatingMode.AlwaysOnVpn), OperatingModeParcel.CREATOR);
    }

    @Test
    public void badCountsAreRefused() {
        // A negative count must be refused.
        assertThrows(BadParcelableException.class, () -> JniHashMapParcel.CREATOR.createFromParcel(parcel(p -> p.writeInt(-1))));
        // A certificate length of 1000 with no bytes behind it must be refused, not read as empty.
        assertThrows(BadParcelableException.class, () -> ManagedCertificate.CREATOR.createFromParcel(parcel(p -> p.writeInt(1000))));
        assertThrows(BadParcelableException.class, () -> PreferenceInfoParcel.CREATOR.createFromParcel(parcel(p -> {
            p.writeString("Policy");
            // The count says 2 while the array that follows is empty, and the mismatch must be
            // refused.
            p.writeInt(2);
            p.writeArray(new Object[0]);
        })));
        assertThrows(BadParcelableException.class, () -> PromptEntryParcel.CREATOR.createFromParcel(parcel(p -> {
            for (int i = 0; i < 3; ++i) {
                p.writeString("x");
            }
            for (int i = 0; i < 4; ++i) {
                p.writeInt(0);
            }
            // After three strings and four ints comes a count of 500 with nothing behind it, which
            // the reader must refuse.
            p.writeInt(500);
        })));
        // Ordinal 99 for an OperatingMode is refused with an exception, unlike the NoticeInfo
        // fallback in the next test.
        assertThrows(BadParcelableException.class, () -> OperatingModeParcel.CREATOR.createFromParcel(parcel(p -> p.writeInt(99))));
    }

    @Test
    public void anUnknownOrdinalFallsBackAndIsLogged() {
        // The NoticeInfo layout is the message string, then the MessageType ordinal, then the time
        // string.
        NoticeInfo notice = NoticeInfo.CREATOR.createFromParcel(parcel(p -> {
            p.writeString("Update available");
            // Ordinal 5 is past MsgType_Info, which has ordinal 0 and is the only constant. The
            // reader falls back to MsgType_Info and logs through ParcelUtils instead of throwing.
            p.writeInt(5);
            p.writeString("10:00");
        }));
        // toString puts the time first, then the type and a colon, then the message.
        assertEquals("10:00 MsgType_Info: Update available", notice.toString());
        assertTrue(logged("ParcelUtils: Unknown enum value: 5 defaulting to: MsgType_Info"));
    }
}
