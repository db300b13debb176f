/*
 * The market behind the quote server stand-in (QuoteStandIn): the contracts and previous closes of the
 * code-type files in stubs/data/initinfo, and prices that move from each previous close by a seeded rule
 * of the stand-in's own (three waves of seeded phase plus a jitter each second; the session opens at the
 * previous close). Open, high, low and volume follow from those moves. Records and bars are laid out as
 * the client's tcpconn entities and TCPResultUtils read them, every number low byte first. Not part of
 * the app.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QuoteMarket {

	/** One contract of a code-type file, with its session ("open_close_time") and seeded phases. */
	static final class Contract {
		final short type;
		final String code;
		final int preclose;
		final int open;
		final int length;
		final long seed;
		final double[] phase = new double[WAVES.length];

		Contract(short type, String code, int preclose, String openCloseTime) {
			this.type = type;
			this.code = code;
			this.preclose = preclose;
			int first = -1;
			int minutes = 0;
			Matcher m = SESSION.matcher(openCloseTime);
			while (m.find()) {
				int from = Integer.parseInt(m.group(1));
				int to = Integer.parseInt(m.group(2));
				if (from >= 0 && to >= 0) {
					first = first < 0 ? from : first;
					minutes += to - from;
				}
			}
			this.open = Math.max(first, 0);
			this.length = minutes > 0 ? minutes : 1440;
			this.seed = SEED ^ ((long) type << 32) ^ code.hashCode();
			Random random = new Random(seed);
			for (int k = 0; k < phase.length; k++) {
				phase[k] = random.nextDouble() * 2 * Math.PI;
			}
		}

		boolean small() {
			return type == (short) 0x8100 || type == (short) 0x8200;
		}
	}

	private static final long SEED = 20151215L;
	/** Waves as {share of the previous close, period in seconds}. */
	private static final double[][] WAVES = {{0.04, 90 * 86400}, {0.01, 5 * 3600}, {0.003, 47 * 60}};
	private static final double JITTER = 0.0005;
	private static final Pattern SESSION = Pattern.compile("\\[(-?\\d+)-(-?\\d+)\\]");
	private static final ZoneId ZONE = ZoneId.systemDefault();

	private final Map<String, Contract> contracts = new LinkedHashMap<String, Contract>();

	/** Reads every code-type file (GBK JSON, named after its code type in hex) in dir. */
	QuoteMarket(File dir) {
		File[] files = dir.listFiles((d, name) -> name.endsWith(".txt"));
		if (files == null) {
			throw new IllegalStateException("no code-type files in " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File file : files) {
			short type = (short) Integer.parseInt(file.getName().replace(".txt", ""), 16);
			JSONObject json;
			try {
				json = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK")));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			for (Object o : json.getJSONArray("list")) {
				JSONObject item = (JSONObject) o;
				Contract c = new Contract(type, item.getString("code"), Integer.parseInt(item.getString("preclose")),
						json.getString("open_close_time"));
				contracts.put(key(type, c.code), c);
			}
		}
	}

	/** The contract of that code type and code, or null. */
	Contract find(short type, String code) {
		return contracts.get(key(type, code));
	}

	private static String key(short type, String code) {
		return type + ":" + code;
	}

	/** Epoch second of the latest session open at or before now. */
	static long openSecond(Contract c, long now) {
		long open = LocalDateTime.ofEpochSecond(now, 0, offset(now)).toLocalDate().atStartOfDay(ZONE).plusMinutes(c.open).toEpochSecond();
		return open > now ? open - 86400 : open;
	}

	/** Minutes of the session gone by (the running one not counted), at most the session's last minute. */
	static int minute(Contract c, long now, long open) {
		return (int) Math.min((now - open) / 60, c.length - 1);
	}

	/** The price at epoch second s, in the file's price units. */
	static int price(Contract c, long s, long open) {
		return (int) Math.max(1, Math.round(c.preclose * (1 + wave(c, s) - wave(c, open))));
	}

	private static double wave(Contract c, long s) {
		double w = JITTER * unit(c.seed, s);
		for (int k = 0; k < WAVES.length; k++) {
			w += WAVES[k][0] * Math.sin(2 * Math.PI * s / WAVES[k][1] + c.phase[k]);
		}
		return w;
	}

	/** Volume traded in the epoch minute m: more when the price moved more. */
	static int volume(Contract c, long m, long open) {
		int move = Math.abs(price(c, m * 60 + 59, open) - price(c, m * 60, open));
		return 10 + (int) (20000L * move / c.preclose) + (int) ((unit(c.seed ^ 1, m) + 1) * 15);
	}

	/** The quote record of c at now: 136 bytes (RealTime2Byte), or 56 (RealDateByte) for 0x8100 / 0x8200. */
	static byte[] record(Contract c, long now) {
		long open = openSecond(c, now);
		int minute = minute(c, now, open);
		int last = price(c, now, open);
		// High and low start from the previous close, so a record's high is never below it and its
		// low never above it, whatever the session traded.
		int high = Math.max(last, c.preclose);
		int low = Math.min(last, c.preclose);
		int total = 0;
		for (int i = 0; i < minute; i++) {
			// Each finished minute is sampled once, at its 59th second, so moves within a minute
			// never reach high or low.
			int p = price(c, open + i * 60L + 59, open);
			high = Math.max(high, p);
			low = Math.min(low, p);
			total += volume(c, open / 60 + i, open);
		}
		int tick = Math.max(1, c.preclose / 5000);
		ByteBuffer b = ByteBuffer.allocate(c.small() ? 56 : 136).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(c.type).put(Arrays.copyOf(c.code.getBytes(StandardCharsets.US_ASCII), 6));
		// m_othData: minutes since the open, then the second of the running minute (TCPResultUtils makes them
		// seconds since the open, which DetailsActivity divides by 60 to match its time-share points)
		b.putShort((short) minute).putShort((short) ((now - open) % 60));
		b.position(32);
		b.putInt(c.preclose).putInt(high).putInt(low).putInt(last);
		if (c.small()) {
			b.putInt(last - tick).putInt(last + tick);
			return b.array();
		}
		// hold is fixed per contract, the same in every record.
		int hold = 10000 + (int) ((unit(c.seed, 0) + 1) * 5000);
		b.putInt(total).putInt(hold);
		b.putInt(last - tick).putInt(count(c, now, 1)).putInt(last + tick).putInt(count(c, now, -1));
		b.putInt(c.preclose);
		for (int side = 1; side >= -1; side -= 2) {
			for (int level = 2; level <= 5; level++) {
				b.putInt(last - side * level * tick).putShort((short) count(c, now, side * level));
			}
		}
		b.putInt(c.preclose).putInt(1).putInt(hold);
		return b.array();
	}

	private static int count(Contract c, long now, int level) {
		return 1 + (int) ((unit(c.seed + level, now) + 1) * 60);
	}

	/** The time-share points since the open, {price, volume} a minute; the running minute's price is the last one. */
	static int[][] points(Contract c, long now) {
		long open = openSecond(c, now);
		int n = minute(c, now, open) + 1;
		int[][] points = new int[n][];
		for (int i = 0; i < n; i++) {
			long end = Math.min(open + i * 60L + 59, now);
			points[i] = new int[]{price(c, end, open), volume(c, open / 60 + i, open)};
		}
		return points;
	}

	/**
	 * count bars of the given minutes each, aligned on local time: the newest (the running one) first,
	 * the first begin of them skipped, returned oldest first as {date, open, high, low, close, volume}.
	 * The date is yyyyMMdd for bars of a day or more, else (year - 2020) * 10^8 + MMddHHmm.
	 */
	static int[][] bars(Contract c, long now, int minutes, int begin, int count) {
		long open = openSecond(c, now);
		long shift = offset(now).getTotalSeconds();
		long newest = Math.floorDiv((now + shift) / 60, minutes) * minutes;
		int step = Math.max(1, minutes / 60);
		int[][] bars = new int[count][];
		for (int k = 0; k < count; k++) {
			long local = newest - (long) (begin + k) * minutes;
			long from = local * 60 - shift;
			long to = Math.min(from + minutes * 60L - 1, now);
			int first = price(c, from, open);
			int last = price(c, to, open);
			int high = Math.max(first, last);
			int low = Math.min(first, last);
			int volume = 0;
			for (long s = from + 59; s <= to; s += step * 60L) {
				int p = price(c, s, open);
				high = Math.max(high, p);
				low = Math.min(low, p);
				volume += volume(c, s / 60, open) * step;
			}
			LocalDateTime t = LocalDateTime.ofEpochSecond(local * 60, 0, ZoneOffset.UTC);
			int day = t.getYear() * 10000 + t.getMonthValue() * 100 + t.getDayOfMonth();
			// At 10:30 on 5 March 2024 this gives 4 * 10^8 + 3051030 = 403051030.
			int date = minutes >= 1440 ? day : (t.getYear() - 2020) * 100000000 + day % 10000 * 10000 + t.getHour() * 100 + t.getMinute();
			bars[count - 1 - k] = new int[]{date, first, high, low, last, volume};
		}
		return bars;
	}

	private static ZoneOffset offset(long now) {
		return ZONE.getRules().getOffset(Instant.ofEpochSecond(now));
	}

	/** A seeded number in [-1, 1) for (seed, n). */
	private static double unit(long seed, long n) {
		long z = seed + n * 0x9E3779B97F4A7C15L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z ^= z >>> 31;
		return (z >>> 11) * 0x1.0p-52 - 1;
	}
}
