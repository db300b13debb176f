/*
 * Stand-in for the quote server (port 8881 on quotes-sh.example / quotes-yz.example, which
 * -Djdk.net.hosts.file=stubs/hosts points at this machine): a TCP server on 127.0.0.1:8881, written from
 * the client's code (Tcp_Conn_Controller, TCPResultUtils, MarketTCPConnServiceLSJ, the tcpconn entities).
 * Every packet is "ZJHR", a 4-byte length (the total less 8), a 2-byte type, an index byte and one more
 * byte, then the body; numbers low byte first. It answers login 0x0102 (UrlUtils.LOGIN_NAME / LOGIN_PWD;
 * anything else closes the connection), heartbeat 0x0905, snapshot 0x0201 and push subscription 0x0A01
 * (then pushes the subscribed codes as their prices move), time-share 0x0301 and K-line 0x0402. A reply
 * past ZIP_ABOVE bytes goes out compressed as 0x8001; each packet goes out in one write. Prices come from
 * QuoteMarket. Started once per JVM by Host.startServers(); daemon threads, so it stops with the JVM.
 * Not part of the app.
 */
package standin;

import com.calsalix.hrwealththrough.tcpconn.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

public final class QuoteStandIn {

	public static final int PORT = 8881;
	/** Replies longer than this (in bytes) are sent compressed. */
	public static final int ZIP_ABOVE = 2048;
	private static final long PUSH_MS = 500;
	private static final int MAX_BARS = 400;

	private static ServerSocket server;

	private QuoteStandIn() {
	}

	/** Starts the stand-in once per JVM; a second class loader finding the port taken uses the running one. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		QuoteMarket market = new QuoteMarket(new File("stubs/data/initinfo"));
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		daemon(() -> {
			while (true) {
				Connection connection = new Connection(market, server.accept());
				daemon(connection::serve);
				daemon(connection::push);
			}
		});
	}

	/** Work for a daemon thread; an exception ends it quietly. */
	public interface Job {
		void run() throws Exception;
	}

	/** Runs job on a daemon thread, which ends when a peer closes its connection (or the JVM ends). */
	public static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (Exception e) {
				// a peer closed the connection (or the JVM ends)
			}
		}, "quote-stand-in");
		t.setDaemon(true);
		t.start();
	}

	/** One client: its login and its push subscription. */
	private static final class Connection {
		private final QuoteMarket market;
		private final Socket socket;
		private boolean loggedIn;
		/** Subscribed contracts and the price last sent for each. */
		private final Map<QuoteMarket.Contract, Integer> pushed = new LinkedHashMap<QuoteMarket.Contract, Integer>();

		Connection(QuoteMarket market, Socket socket) {
			this.market = market;
			this.socket = socket;
		}

		void serve() throws IOException {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			try {
				while (true) {
					byte[] head = new byte[8];
					in.readFully(head);
					if (!"ZJHR".equals(new String(head, 0, 4, StandardCharsets.US_ASCII))) {
						return;
					}
					byte[] p = new byte[8 + le(head).getInt(4)];
					System.arraycopy(head, 0, p, 0, 8);
					in.readFully(p, 8, p.length - 8);
					if (!answer(p)) {
						return;
					}
				}
			} finally {
				socket.close();
			}
		}

		/** Answers one request; false ends the connection. */
		private boolean answer(byte[] p) throws IOException {
			ByteBuffer r = le(p);
			int type = r.getShort(8) & 0xFFFF;
			byte index = p[10];
			long now = System.currentTimeMillis() / 1000;
			if (type == 0x0102) {
				loggedIn = UrlUtils.LOGIN_NAME.equals(text(p, 28, 64)) && UrlUtils.LOGIN_PWD.equals(text(p, 92, 64));
				if (loggedIn) {
					send(packet(0x0102, index, 0));
				}
				return loggedIn;
			}
			if (!loggedIn) {
				return true;
			}
			switch (type) {
			case 0x0905:
				send(packet(0x0905, index, 0));
				break;
			case 0x0201:
			case 0x0A01: {
				List<QuoteMarket.Contract> codes = new ArrayList<QuoteMarket.Contract>();
				for (int i = 0, n = r.getShort(24); i < n && 28 + i * 8 + 8 <= p.length; i++) {
					QuoteMarket.Contract c = market.find(r.getShort(28 + i * 8), text(p, 30 + i * 8, 6));
					if (c != null) {
						codes.add(c);
					}
				}
				synchronized (this) {
					if (type == 0x0A01) {
						pushed.clear();
						for (QuoteMarket.Contract c : codes) {
							pushed.put(c, QuoteMarket.price(c, now, QuoteMarket.openSecond(c, now)));
						}
					}
					send(records(type, index, codes, now));
				}
				break;
			}
			case 0x0301: {
				QuoteMarket.Contract c = market.find(r.getShort(28), text(p, 30, 6));
				if (c != null) {
					int[][] points = QuoteMarket.points(c, now);
					ByteBuffer b = le(packet(0x0301, index, 152 + points.length * 8));
					codeAt(b, c).putShort(24, (short) points.length);
					b.position(28);
					b.put(QuoteMarket.record(c, now));
					b.position(164);
					for (int[] point : points) {
						b.putInt(point[0]).putInt(point[1]);
					}
					send(b.array());
				}
				break;
			}
			case 0x0402: {
				QuoteMarket.Contract c = market.find(r.getShort(40), text(p, 42, 6));
				int period = r.getShort(38) & 0xFFFF;
				int unit = period == 0x10 ? 1440 : period == 0x30 ? 5 : period == 0xC0 ? 1 : 0;
				int periodNum = Math.max(1, r.getShort(28));
				if (c != null && unit > 0) {
					int count = Math.min(MAX_BARS, (r.getShort(36) & 0xFFFF) / periodNum);
					int[][] bars = QuoteMarket.bars(c, now, unit * periodNum, Math.max(0, r.getInt(32)), count);
					ByteBuffer b = le(packet(0x0402, index, 16 + bars.length * 32));
					codeAt(b, c).putInt(24, bars.length);
					b.position(28);
					for (int[] bar : bars) {
						// date, open, high, low, close, money (none), volume, national debt ratio (none)
						b.putInt(bar[0]).putInt(bar[1]).putInt(bar[2]).putInt(bar[3]).putInt(bar[4]).putInt(0).putInt(bar[5]).putInt(0);
					}
					send(b.array());
				}
				break;
			}
			default:
				break;
			}
			return true;
		}

		/** Pushes the subscribed codes whose price moved, every PUSH_MS, while the client stays. */
		void push() throws Exception {
			while (!socket.isClosed()) {
				Thread.sleep(PUSH_MS);
				long now = System.currentTimeMillis() / 1000;
				synchronized (this) {
					List<QuoteMarket.Contract> moved = new ArrayList<QuoteMarket.Contract>();
					for (Map.Entry<QuoteMarket.Contract, Integer> e : pushed.entrySet()) {
						QuoteMarket.Contract c = e.getKey();
						int price = QuoteMarket.price(c, now, QuoteMarket.openSecond(c, now));
						if (price != e.getValue()) {
							e.setValue(price);
							moved.add(c);
						}
					}
					if (!moved.isEmpty()) {
						send(records(0x0A01, (byte) 0, moved, now));
					}
				}
			}
		}

		private static byte[] records(int type, byte index, List<QuoteMarket.Contract> codes, long now) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (QuoteMarket.Contract c : codes) {
				byte[] record = QuoteMarket.record(c, now);
				body.write(record, 0, record.length);
			}
			ByteBuffer b = le(packet(type, index, 16 + body.size()));
			b.putShort(24, (short) codes.size());
			b.position(28);
			b.put(body.toByteArray());
			return b.array();
		}

		/** Sends a packet in one write, compressed as 0x8001 past ZIP_ABOVE bytes. */
		private synchronized void send(byte[] p) throws IOException {
			if (p.length > ZIP_ABOVE) {
				Deflater deflater = new Deflater();
				deflater.setInput(p, 8, p.length - 8);
				deflater.finish();
				byte[] buf = new byte[p.length + 64];
				int n = 0;
				while (!deflater.finished()) {
					n += deflater.deflate(buf, n, buf.length - n);
				}
				deflater.end();
				ByteBuffer z = le(packet(0x8001, (byte) 0, 8 + n));
				z.putInt(12, n).putInt(16, p.length - 8);
				System.arraycopy(buf, 0, z.array(), 20, n);
				p = z.array();
			}
			OutputStream out = socket.getOutputStream();
			out.write(p);
			out.flush();
		}
	}

	/** A packet of the type with the index byte, a 12-byte head and body bytes after it (zeros). */
	private static byte[] packet(int type, byte index, int body) {
		ByteBuffer b = le(new byte[12 + body]);
		b.put("ZJHR".getBytes(StandardCharsets.US_ASCII)).putInt(4 + body).putShort((short) type).put(index);
		return b.array();
	}

	/** Writes code type and code at 16 and 18, as the replies that name one code carry them. */
	private static ByteBuffer codeAt(ByteBuffer b, QuoteMarket.Contract c) {
		b.putShort(16, c.type);
		byte[] code = c.code.getBytes(StandardCharsets.US_ASCII);
		for (int i = 0; i < 6; i++) {
			b.put(18 + i, i < code.length ? code[i] : 0);
		}
		return b;
	}

	private static ByteBuffer le(byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** The text of a fixed field, up to its first zero byte. */
	private static String text(byte[] p, int from, int size) {
		int end = from;
		while (end < from + size && end < p.length && p[end] != 0) {
			end++;
		}
		return new String(p, from, end - from, StandardCharsets.US_ASCII);
	}
}
