/*
 * Checks separate parts of the app one at a time. It covers the password gate's accept, reject and
 * cancel results, and recorder settings written and printed by AcMain.Settings. It also checks
 * DeviceInfo built from a vendor device, the XML written for the local PTZ step, and the NAT
 * client start-up. settingsOutput captures what Settings prints to System.out and returns it as a
 * string.
 */
package com.Ralviza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.Player.Source.TDeviceInfor;
import com.Ralviza.Device.WriteXML;
import com.Ralviza.Entity.DeviceInfo;
import com.stream.ClientNatParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;

public class PartsTest extends AppTest {
	/**
	 * Each call builds a new gate whose expected password, "1234", arrives as the "password"
	 * extra.
	 */
	private static AcPassword password() {
		return Robolectric.buildActivity(AcPassword.class, new Intent().putExtra("password", "1234")).setup().get();
	}

	private static void ok(AcPassword gate, String word) {
		((EditText) gate.findViewById(R.id.txtPassword)).setText(word);
		gate.findViewById(R.id.btnOK).performClick();
	}

	@Test
	public void passwordGateLetsTheRightWordThrough() {
		AcPassword gate = password();
		// Back is sent before any word; the later isFinishing check shows that neither Back nor a
		// wrong word closed the gate.
		gate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ok(gate, "4321");
		assertEquals(gate.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(gate.isFinishing());
		ok(gate, "1234");
		// The right word sets StreamData.isSuccessPassword to 2 and returns RESULT_OK.
		assertEquals(2, StreamData.isSuccessPassword);
		assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
		// A second gate is used for Cancel because the first has already set its result.
		gate = password();
		gate.findViewById(R.id.btnCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
		assertTrue(gate.isFinishing());
	}

	private static String settingsOutput(String port) {
		StreamData.ADDRESS = "192.0.2.10";
		StreamData.PORT = port;
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and put back in finally, so a throw from Settings
		// cannot leave later tests printing into it.
		System.setOut(new PrintStream(printed));
		try {
			main.Settings();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void recorderSettingsAreWrittenAndReadBack() {
		String printed = settingsOutput("8000");
		// With a numeric port, channel 0 is printed under its changed name, along with live
		// quality 6 and six alarm switches that are all on.
		assertTrue(printed, printed.contains("通道号:0(CH01(修改))"));
		assertTrue(printed, printed.contains("直播质量:6"));
		assertTrue(printed, printed.contains("开关数组:1 1 1 1 1 1"));
		// A port that is not all digits leads to nothing printed at all.
		assertEquals("", settingsOutput("80a"));
	}

	@Test
	public void deviceInfoCopiesTheVendorDevice() {
		TDeviceInfor vendor = new TDeviceInfor();
		vendor.DeviceAlias = "Shop";
		vendor.DeviceSeries = "SN123";
		vendor.UserName = "admin";
		vendor.Password = "pw";
		DeviceInfo info = DeviceInfo.GetDeviceInfo(vendor, true);
		// DeviceSeries becomes Address and DeviceAlias becomes ShowName; Port 0 and MaxChannel 4
		// are fixed, and channels stays null.
		assertEquals("Record [Address=SN123, Port=0, ShowName=Shop, MaxChannel=4, CurrentC=0, UserName=admin, Password=pw, channels=null]",
				info.toString());
		// isNAT is expected true when true is passed as the second argument.
		assertTrue(info.isNAT);
	}

	@Test
	public void localConfigHoldsThePtzStep() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStreamWriter writer = new OutputStreamWriter(bytes, "UTF-8");
		WriteXML.WriteLocalConfig(5, writer);
		// Closing the writer flushes its buffer; without that, bytes could still be empty when
		// read.
		writer.close();
		assertTrue(bytes.toString("UTF-8").contains("<LocalConfig><ptzStep>5</ptzStep></LocalConfig>"));
	}

	@Test
	public void natClientLoadsItsLibrary() {
		// There is no assertion: the test passes as long as the call does not throw.
		new ClientNatParser().NatClientInit("127.0.0.1", 0, "com.Ralviza");
	}
}
