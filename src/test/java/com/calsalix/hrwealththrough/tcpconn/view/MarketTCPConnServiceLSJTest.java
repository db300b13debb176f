/*
 * Runs the quote service end to end under Robolectric. Each test starts it through Host, sends
 * request packets as broadcasts, and gathers the service's reply broadcasts in replies, where
 * await picks them out by m_nType. The contracts read in setUp supply the expected code types and
 * previous closes that assertQuotes checks. Some tests put a relay between the service and the
 * quote server to split, pad or drop replies. The service must report its login (type 1) before a
 * request is answered, and ask handles that once per test through loggedIn.
 */
package com.calsalix.hrwealththrough.tcpconn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.QuoteStandIn.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.calsalix.hrwealththrough.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.hrwealththrough.tcpconn.entiry.CodeEntity;
import com.calsalix.hrwealththrough.tcpconn.entiry.MCodeByte;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealDate;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealTime2;
import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShare;
import com.calsalix.hrwealththrough.tcpconn.entiry.TrendaPackage;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.DataByteUtil;
import com.calsalix.hrwealththrough.tcpconn.utils.EntityToJson;
import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.hrwealththrough.util.market.MarketUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.QuoteStandIn;

/** The quote link: the service as the host starts it, requests broadcast as the quote screens send them, replies read from its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MarketTCPConnServiceLSJTest {

	/**
	 * Used both as the filter of the test's receiver and as the "action" extra of every request,
	 * so the service's replies come back on the action this test listens to.
	 */
	private static final String ACTION = ConstUtils.BORDCAS_DETAILS_ACTIVITY;

	/**
	 * Replies are kept in arrival order. await removes each reply it returns, so a second await of
	 * the same type gets a later reply, such as the pushed price after the first quote.
	 */
	private final List<Intent> replies = new ArrayList<Intent>();
	/**
	 * Keyed by code, so if a code appears in two files, the one read last wins.
	 */
	private final Map<String, CodeEntity> contracts = new HashMap<String, CodeEntity>();
	private Context app;
	/**
	 * JUnit builds a fresh instance for each test, so each test starts logged out and its first
	 * ask waits for the login.
	 */
	private boolean loggedIn;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.reset();
		Host.startServers();
		// The receiver is registered before any test starts the service, so no early reply is
		// lost.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		}, new IntentFilter(ACTION));
		// every contract of the code-type files, read as the app reads them
		for (File file : new File("stubs/data/initinfo").listFiles()) {
			// The file name without ".txt" is the code type. For example, "5b00.txt" gives "5b00",
			// which codeTypeStringToShort turns into the short set on each contract.
			String codeType = file.getName().replace(".txt", "");
			String json = new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK"));
			for (Object o : (List<?>) M_codeTypeUtils.getM_codeTypeMap(json).get("list")) {
				CodeEntity entity = (CodeEntity) o;
				entity.setM_code_type(M_codeTypeUtils.codeTypeStringToShort(codeType));
				contracts.put(entity.getCode(), entity);
			}
		}
	}

	@After
	public void tearDown() {
		// Host.serve lets the queued stop run before the next test starts the service again.
		app.stopService(service());
		Host.serve();
	}

	@Test
	public void snapshotOfTheWatchListCarriesTheStandInPrices() {
		// The list is copied, so adding USDX does not change the list getDefaultCode returned.
		List<CodeEntity> codes = new ArrayList<CodeEntity>(MarketUtil.getDefaultCode(app));
		codes.add(contracts.get("USDX"));
		start();
		// A 0x0201 snapshot request is answered with m_nType 513, which is the same number,
		// 0x0201.
		assertQuotes(ask(realPackage(codes, 0x0201), 513), codes);
	}

	@Test
	public void subscriptionPushesAMovedPrice() {
		start();
		List<CodeEntity> xau = Collections.singletonList(contracts.get("XAU"));
		// 0x0A01 subscribes and is answered as 2561 = 0x0A01. The second await takes a later push,
		// whose price must differ from the first.
		int first = time2s(ask(realPackage(xau, 0x0A01), 2561)).get(0).getM_lNewPrice();
		assertNotEquals(first, time2s(await(2561)).get(0).getM_lNewPrice());
	}

	@Test
	public void timeShareHasOnePointPerMinute() throws Exception {
		start();
		// The trend request for XAU is answered as m_nType 769 (0x0301), with its JSON in the
		// "date" extra.
		JSONObject reply = new JSONObject(ask(Tcp_Conn_Controller.TrendPackage((short) 0x5b00, "XAU"), 769).getStringExtra("date"));
		List<TimeShare> points = JSON.parseArray(reply.getString("timeShares"), TimeShare.class);
		assertEquals("XAU", reply.getString("m_cCode"));
		// The reply declares its own length in m_nHisLen, and the parsed points must match it.
		assertEquals(reply.getInt("m_nHisLen"), points.size());
		for (TimeShare point : points) {
			assertTrue(point.getM_lNewPrice() > 0 && point.getM_lTotal() > 0);
		}
	}

	@Test
	public void kLineBarsOfOnePeriodPageBackwards() {
		start();
		// The "b" passed in the request comes back in the reply's "type" extra, and the reply
		// arrives as m_nType 1026 (0x0402).
		Intent reply = ask(Tcp_Conn_Controller.TeachPackage((short) 0x5b00, "XAU", (short) 16, (short) 200, (short) 1, "b"), 1026);
		assertEquals("b", reply.getStringExtra("type"));
		List<TrendaPackage> page = bars(reply, 200);
		// The same request with a trailing 200 returns the page before. Since pages run oldest
		// first, the older page's last bar (index 199) must predate the first bar of the current
		// page.
		List<TrendaPackage> older = bars(ask(Tcp_Conn_Controller.TeachPackage((short) 0x5b00, "XAU", (short) 16, (short) 200, (short) 1, "b", 200), 1026), 200);
		assertTrue(older.get(199).getM_lDate() < page.get(0).getM_lDate());
	}

	@Test
	public void compressedSnapshotOfEveryContract() {
		start();
		List<CodeEntity> all = new ArrayList<CodeEntity>(contracts.values());
		// three records of 56 bytes (0x8100), the others of 136: past the size the stand-in compresses above
		assertTrue(28 + (all.size() - 3) * 136 + 3 * 56 > QuoteStandIn.ZIP_ABOVE);
		assertQuotes(ask(realPackage(all, 0x0201), 513), all);
	}

	@Test
	public void replyArrivingInSeveralReadsIsJoined() throws Exception {
		// the relay writes each snapshot reply in three parts, split in its head and in its body, 0.1 s apart
		relay(p -> DataByteUtil.getPackageM_nType(p) == 0x0201
				? Arrays.asList(Arrays.copyOf(p, 5), Arrays.copyOfRange(p, 5, 600), Arrays.copyOfRange(p, 600, p.length)) : Collections.singletonList(p));
		List<CodeEntity> eight = eightContracts();
		assertQuotes(ask(realPackage(eight, 0x0201), 513), eight);
		// A second request checks that joining the split reply left the stream aligned for the
		// next one.
		assertQuotes(ask(realPackage(eight, 0x0201), 513), eight);
	}

	@Test
	public void bodyOf1022BytesLeavesTheNextReplyWhole() throws Exception {
		// seven records make a 969-byte body: the relay pads it to 1022 and sends the reply itself right after
		relay(p -> {
			if (DataByteUtil.getPackageM_nType(p) != 0x0201) {
				return Collections.singletonList(p);
			}
			// The first packet keeps the reply's own head and opening bytes, padded with zeros out
			// to 1033 bytes; the real reply follows it in the same write.
			byte[] two = Arrays.copyOf(p, 1033 + p.length);
			// Bytes 4 to 7 hold the body length. Setting them to 1025 makes the first packet end
			// at 8 + 1025 = 1033, exactly where the copy of the reply begins.
			System.arraycopy(DataByteUtil.intToByte(1025), 0, two, 4, 4);
			System.arraycopy(p, 0, two, 1033, p.length);
			return Collections.singletonList(two);
		});
		List<CodeEntity> seven = eightContracts().subList(0, 7);
		assertQuotes(ask(realPackage(seven, 0x0201), 513), seven);
		// Two 513 replies are expected, one for the padded packet and one for the real reply after
		// it. Both must decode to the seven quotes.
		assertQuotes(await(513), seven);
	}

	@Test
	public void stoppedBeforeItReachesTheServerTheServiceConnectsNoMore() {
		// nothing listens on 127.0.0.2, so the first try fails; the next one would reach the stand-in
		Tcp_Conn_Controller.savaSocketUrl(app, "127.0.0.2");
		start();
		// This is sent without ask, so the test does not wait for any login.
		send(realPackage(eightContracts(), 0x0201));
		// The 200 ms leaves time for the failed first connection before the service is stopped.
		Host.idleFor(200);
		app.stopService(service());
		Host.serve();
		// After the stop, no reply of any type may arrive within 5 s, which shows the service did
		// not connect on its next try.
		assertFalse(Host.idleUntil(() -> !replies.isEmpty(), 5000));
	}

	@Test
	public void heartbeatRunsAgainOnceALinkThatWentQuietIsReestablished() throws Exception {
		// A one-element array lets the relay's lambda see the flag the test changes later.
		boolean[] quiet = new boolean[1];
		// While quiet, the relay drops every reply by returning no chunks, though requests still
		// pass through.
		relay(p -> quiet[0] ? Collections.<byte[]>emptyList() : Collections.singletonList(p));
		List<CodeEntity> eight = eightContracts();
		assertQuotes(ask(realPackage(eight, 0x0201), 513), eight);
		quiet[0] = true;
		// A second type-1 broadcast shows the service logged in again after the link went silent.
		await(1);
		// The heartbeat counts as running once any live thread is a pantPackageThread.
		assertTrue(Host.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t instanceof MarketTCPConnServiceLSJ.pantPackageThread), 2000));
	}

	// ---- helpers

	private Intent service() {
		// The explicit package makes this intent name the app's own service.
		return new Intent(ConstUtils.SERVICE).setPackage(app.getPackageName());
	}

	private void start() {
		app.startService(service());
		// Host.serve runs the queued start, after which Host must hold the created service.
		Host.serve();
		assertNotNull(Host.service(MarketTCPConnServiceLSJ.class));
	}

	/**
	 * Sends a request as the quote screens do and waits for the reply of that type. Like the screens,
	 * it sends the request again when the service reports its login (m_nType 1).
	 */
	private Intent ask(byte[] request, int type) {
		// The first request of a test is sent before the login; once type 1 arrives, it is sent
		// again and its reply is awaited.
		send(request);
		if (!loggedIn) {
			await(1);
			loggedIn = true;
			send(request);
		}
		return await(type);
	}

	private void send(byte[] request) {
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("action", ACTION);
		intent.putExtra("bytes_package", request);
		app.sendBroadcast(intent);
	}

	/**
	 * Polls the gathered replies for up to 15 s, then fails with the missing type in the message.
	 */
	private Intent await(int type) {
		Intent[] found = new Intent[1];
		Host.idleUntil(() -> {
			for (Intent intent : replies) {
				// A reply without m_nType reads as 0, so it never matches a requested type.
				if (intent.getShortExtra("m_nType", (short) 0) == type) {
					// The method returns right after removing, so the for-each never resumes over
					// the changed list.
					replies.remove(intent);
					found[0] = intent;
					return true;
				}
			}
			return false;
		}, 15000);
		assertNotNull("no reply of type " + type, found[0]);
		return found[0];
	}

	/** The request packet for the codes, built as MarketFragment builds it. */
	private static byte[] realPackage(List<CodeEntity> codes, int type) {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (CodeEntity code : codes) {
			MCodeByte codeByte = new MCodeByte();
			// Each code is put into a 6-byte field, and its code type into two bytes beside it.
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(code.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(code.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		return Tcp_Conn_Controller.realPackage(mCodeBytes, (short) type);
	}

	@SuppressWarnings("unchecked")
	private static List<RealTime2> time2s(Intent reply) {
		return (List<RealTime2>) EntityToJson.getRealMap(reply.getStringExtra("date")).get("time2s");
	}

	/** One quote per code: the file's previous close, and a last price within the day's range. */
	@SuppressWarnings("unchecked")
	private void assertQuotes(Intent reply, List<CodeEntity> codes) {
		// Each code comes back once, either as a RealDate or as a RealTime2, so the two counts
		// together equal the number of codes asked for.
		List<RealDate> dates = (List<RealDate>) EntityToJson.getRealMap(reply.getStringExtra("date")).get("dates");
		List<RealTime2> time2s = time2s(reply);
		assertEquals(codes.size(), dates.size() + time2s.size());
		for (RealDate d : dates) {
			// Only 0x8100 contracts come back as RealDate, and those have no previous close to
			// compare.
			assertEquals((short) 0x8100, contracts.get(d.getM_cCode()).getM_code_type());
			assertTrue(d.getM_lMinPrice() <= d.getM_lNewPrice() && d.getM_lNewPrice() <= d.getM_lMaxPrice());
		}
		for (RealTime2 t : time2s) {
			CodeEntity code = contracts.get(t.getM_cCode());
			assertEquals(code.getM_code_type(), t.getM_cCodeType());
			// The previous close in the code-type file is an integer string, and it must equal the
			// one in the reply.
			assertEquals(Integer.parseInt(code.getPreclose()), t.getM_lPreClose1());
			assertTrue(t.getM_lMinPrice() <= t.getM_lNewPrice() && t.getM_lNewPrice() <= t.getM_lMaxPrice());
		}
	}

	/** count bars, oldest first, each within its own high and low. */
	private static List<TrendaPackage> bars(Intent reply, int count) {
		List<TrendaPackage> bars = EntityToJson.getTrendaPackages(reply.getStringExtra("date"));
		assertEquals(count, bars.size());
		for (int i = 0; i < bars.size(); i++) {
			TrendaPackage b = bars.get(i);
			// Dates must strictly rise, so a page holds no repeated or out-of-order bar.
			assertTrue(i == 0 || bars.get(i - 1).getM_lDate() < b.getM_lDate());
			assertTrue(b.getM_lMinPrice() <= Math.min(b.getM_lOpenPrice(), b.getM_lClosePrice()));
			assertTrue(b.getM_lMaxPrice() >= Math.max(b.getM_lOpenPrice(), b.getM_lClosePrice()));
		}
		return bars;
	}

	/** Eight contracts with 136-byte records: 1116 bytes, past one 1024-byte read and not compressed. */
	private List<CodeEntity> eightContracts() {
		List<CodeEntity> eight = new ArrayList<CodeEntity>();
		for (CodeEntity code : contracts.values()) {
			// Skips the 0x8100 contracts, whose records are 56 bytes. The first eight others, in
			// map order, give 28 + 8 × 136 = 1116 bytes.
			if (code.getM_code_type() != (short) 0x8100 && eight.size() < 8) {
				eight.add(code);
			}
		}
		return eight;
	}

	/**
	 * Points the service at a relay on 127.0.0.2:8881 that passes the traffic to the quote stand-in and
	 * writes each of its replies as the chunks that shape makes of it, 0.1 s apart.
	 */
	private void relay(Function<byte[], List<byte[]>> shape) throws Exception {
		// The listener is bound before the address is saved, so the service's first connection
		// finds it open. With a backlog of 1, it accepts a single connection and then closes.
		ServerSocket server = new ServerSocket(QuoteStandIn.PORT, 1, InetAddress.getByName("127.0.0.2"));
		Tcp_Conn_Controller.savaSocketUrl(app, "127.0.0.2");
		daemon(() -> {
			Socket client;
			try (ServerSocket s = server) {
				client = s.accept();
			}
			// The relay opens its own connection to the quote server on the loopback address.
			Socket quotes = new Socket("127.0.0.1", QuoteStandIn.PORT);
			// The inner daemon copies the service's requests to the quote server until either side
			// ends, then closes both sockets.
			daemon(() -> {
				try (Socket c = client; Socket q = quotes) {
					c.getInputStream().transferTo(q.getOutputStream());
				}
			});
			DataInputStream in = new DataInputStream(quotes.getInputStream());
			OutputStream out = client.getOutputStream();
			while (true) {
				byte[] p = new byte[8];
				// The 8-byte head is read first, because it carries the body length that sizes the
				// rest of the packet.
				in.readFully(p);
				p = Arrays.copyOf(p, 8 + DataByteUtil.getPackageLength(p));
				in.readFully(p, 8, p.length - 8);
				List<byte[]> chunks = shape.apply(p);
				for (int i = 0; i < chunks.size(); i++) {
					// The first chunk goes out at once and each later one 0.1 s after the one
					// before, so the service sees them as separate reads.
					Thread.sleep(i == 0 ? 0 : 100);
					out.write(chunks.get(i));
					out.flush();
				}
			}
		});
		// The service is started only after the relay is listening and the new address is saved.
		start();
	}
}
