/*
 * Keeps one TCP connection to a market data server alive as a started Android service, and relays
 * its packets to the app as broadcasts. ConnectServerThread tries the saved server address and
 * then switches between two addresses on port 8881; once connected, it starts ServerListener and
 * sends a login packet. ServerListener reads an 11-byte header and then a body in chunks of at
 * most 1024 bytes, and dispatches on the packet type found by DataByteUtil. A type 258 reply
 * starts pantPackageThread, which sends heartbeats and reconnects when no data has arrived for
 * 2000 ms. MsgReceiver takes outgoing packets from the app, and NetWorkReceiver closes or reopens
 * the connection as connectivity changes. All threads share the parse fields, the running flag and
 * the client channel without locking.
 */
package com.calsalix.hrwealththrough.tcpconn.view;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.calsalix.hrwealththrough.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.hrwealththrough.tcpconn.entiry.TrendaPackage;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.DataByteUtil;
import com.calsalix.hrwealththrough.tcpconn.utils.EntityToJson;
import com.calsalix.hrwealththrough.tcpconn.utils.TCPResultUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.UrlUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MarketTCPConnServiceLSJ extends Service {
	
	/**
	 * Body buffer of the packet being read, sized package_length minus 3; it is null when no body
	 * is expected.
	 */
	private byte[] bytes_data;
	
	/**包头长度*/
	private int length = 11;
	
	/**
	 * Number of body bytes already copied into bytes_data for the current packet.
	 */
	private int data_read = 0;

	/**
	 * Channel shared by the connect, listener, heartbeat and send threads; each connect attempt
	 * replaces it.
	 */
	private SocketChannel client = null;
	
	private InetSocketAddress isa = null;

	/**
	 * Body length taken from the current header; 0 means the listener is still waiting for a
	 * header.
	 */
	private int package_length = 0;

	int i = 0;

	/**
	 * Header bytes of the current packet; they are kept so that the type and the trailing index
	 * byte can be read once the body is complete.
	 */
	private byte[] bytes_hread;

	/**
	 * At most one live heartbeat thread is kept; a new one is started only when this one is null
	 * or has finished.
	 */
	private pantPackageThread packageThread;
	
	/**
	 * Time in milliseconds of the last successful read; the heartbeat thread reconnects when this
	 * is more than 2000 ms old.
	 */
	private long recviver_data_time;

	/**
	 * Loop flag shared by ServerListener and pantPackageThread; setting it false ends both loops.
	 */
	private boolean running;
	private MsgReceiver msgReceiver;
	/** 网络状态改变 */
	private NetWorkReceiver mReceiver;

	/**
	 * Set true when a 258 or 2309 packet arrives.
	 */
	private boolean flag_conn = true;
	/** 服务已销毁 */
	private boolean flag_destroy;

	/** 网络状态管理 */
	private ConnectivityManager connectivityManager;
	/** 网络信息 */
	private NetworkInfo info;
	/** 服务器服务地址 */
	private String socket_url;

	/**
	 * Set by the connect loop once connect succeeds, and reset before each new connect thread so
	 * that the loop runs again.
	 */
	boolean connected = false;
	/**
	 * Action string from the most recent MsgReceiver broadcast; every outgoing broadcast uses it,
	 * so replies go to whoever sent last.
	 */
	private String bodrcast_action;
	/**
	 * Result of the last connectivity check; after a read error, reconnect happens only while this
	 * is true.
	 */
	private boolean network_available;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by start calls and broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/**上线 */
		if (client == null) {
			// The connect thread starts before the receivers are registered; it sleeps 1000 ms
			// before its first attempt.
			ConnectToServer();
		}
		running = true;
		/** 广播接收器 */
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstUtils.BORDCAST_SERVICE_ACTION);
		registerReceiver(msgReceiver, intentFilter);

		/** 网络状态改变请求接收 */
		mReceiver = new NetWorkReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before closing the channel so that a running connect loop stops instead of opening a
		// new channel.
		flag_destroy = true;
		DisConnectToServer();
		running = false;
		unregisterReceiver(msgReceiver);
		unregisterReceiver(mReceiver);
		Log.i("Test", "==-=-111=----=执行onDestroy方法");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("Test", "==-=-111=----=执行onStart方法");

	}
	
	public void ConnectToServer(){
		ConnectServerThread sConnectServerThread = new ConnectServerThread();
		// Cleared so that the new thread's loop condition lets it try at least once.
		connected = false;
		sConnectServerThread.start();
		Log.i("Test", "==-=-111=----=执行onCreate方法");
	}
	
	public void DisConnectToServer(){
		try {
			if (client != null) {
				// Closing the channel makes a pending read in ServerListener throw, which is then
				// handled in its catch blocks.
				client.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Log.i("Test", "==-=-111=----=执行DisConnectToServer方法");
	}
	
	/**
	 * Resets the parser to wait for a fresh 11-byte header and drops any partial packet.
	 */
	private void initDate() {
		length = 11;
		data_read = 0;
		package_length = 0;
		bytes_hread = null;
		bytes_data = null;
	}
	
	/**
	 * 启动监听服务器发送数据
	 */
	public void StartServerListener() {
		ServerListener sServerListener = new ServerListener();
		sServerListener.start();
	}


	public class LocalBinder extends Binder {

	}
	

	/**
	 * 广播接收器---------连接服务器，接收，发送数据
	 */
	public class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type defaults to -1, which takes the close-and-stop branch.
			int type = intent.getIntExtra("type", -1);
			bodrcast_action = intent.getStringExtra("action");
			switch (type) {
			case 1:
				// Each outgoing packet is written on its own thread.
				SendMessageToServer sSendMessageToServer = new SendMessageToServer(
						intent.getByteArrayExtra("bytes_package"));
				sSendMessageToServer.start();
				break;
			case -1:
				if (client != null) {
					try {
						client.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Stopping the service triggers onDestroy, which unregisters both receivers and
				// sets flag_destroy.
				stopSelf();
				break;
			}
			Log.i("Test", "==-=-111=----=执行tcp请求广播接收器的方法");
		}

	}

	/**
	 * 客户端发送数据线程
	 * 
	 */
	public class SendMessageToServer extends Thread {

		private byte[] bytes_package;

		public SendMessageToServer(byte[] bytes_package) {
			this.bytes_package = bytes_package;
		}

		@Override
		public void run() {
			try {
				ByteBuffer writer = ByteBuffer.allocate(1024);
				// Null or empty packets are ignored; a write failure is only logged.
				if (bytes_package != null && bytes_package.length > 0) {
					ByteBuffer bytebuf = ByteBuffer.wrap(bytes_package);
					client.write(bytebuf);
					((Buffer) bytebuf).flip();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 连接服务器
	 *
	 */
	public class ConnectServerThread extends Thread {

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			/** 联网标志 */
			while (!connected && !flag_destroy) {
				// The first attempt uses the address stored by Tcp_Conn_Controller; each later
				// failed attempt switches between UrlUtils.ISA and UrlUtils.ISA1.
				if (socket_url == null || "".equals(socket_url)) {//读取上次连通服务器地址
					socket_url = Tcp_Conn_Controller.getSocketUrl(getApplicationContext());
				} else {//切换服务器地址
					if (UrlUtils.ISA.equals(socket_url)) {
						socket_url = UrlUtils.ISA1;
					} else {
						socket_url = UrlUtils.ISA;
					}
				}
				try {
					client = SocketChannel.open();
					isa = new InetSocketAddress(socket_url, 8881);
					try {
						// This blocking connect is done before the channel is made non-blocking,
						// so a false result or an exception counts as a failed attempt.
						connected = client.connect(isa);
					} catch (Exception e) {
					}
					if (connected) {
						running = true;
						// After this point reads return at once, which is why the listener polls
						// and sleeps between reads.
						client.configureBlocking(false);//非阻塞
						//开启监听
						StartServerListener();
						// The working address is saved so that the next service start tries it
						// first.
						Tcp_Conn_Controller.savaSocketUrl(getApplicationContext(), socket_url);
						new SendMessageToServer(Tcp_Conn_Controller.tcpLogin()).start();
					} else {
						// A failed attempt waits 2000 ms before trying the other address.
						Thread.sleep(2000);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					try {
						Thread.sleep(2000);
						connected = false;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Thread.sleep(2000);
						connected = false;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}

			Log.i("Test", "==-=-111=----=执行连接服务器的方法");
		}

	}

	/**
	 * 获取服务器数据，解析_TCPResultUtils直处理数据
	 * 
	 */
	public class ServerListener extends Thread {
		@Override
		public void run() {
			while (running) {
				try {
					// Sized to the next expected part: 11 bytes for a header, or up to 1024 bytes
					// of body.
					ByteBuffer buf = ByteBuffer.allocate(length);// 分配缓冲区字节数
					int i = 0;
					if (client != null) {
						i = client.read(buf);
						// Only while reading a header, the loop keeps reading every 10 ms until
						// all 11 bytes are in; body reads take what one read returns and add it up
						// through data_read.
						while (running && package_length == 0 && i > 0 && buf.hasRemaining()) {//包头未读全
							Thread.sleep(10);
							int n = client.read(buf);
							// End of stream gives a negative count, which makes i negative and
							// ends the loop.
							i = n < 0 ? n : i + n;
						}
					}
					((Buffer) buf).flip();
					// When nothing was read, or at end of stream, processing is skipped and the
					// loop sleeps 10 ms.
					if (i > 0) {
						recviver_data_time = new Date().getTime();
						if (package_length == 0) {
							bytes_hread = buf.array();
							package_length = DataByteUtil.getPackageLength(bytes_hread);
							String package_hread = DataByteUtil.getPackageHread(bytes_hread);
							// A header is accepted only with the "ZJHR" tag and a length from 1 to
							// 19999; otherwise the state resets and the next 11 bytes are read as
							// a new header.
							if ("ZJHR".equals(package_hread) && package_length < 20000 && package_length > 0) {
								if (package_length > 3) {//构造新的数组
									bytes_data = new byte[package_length - 3];
								}
								// Example: a package_length of 2051 gives a 2048-byte body, read
								// as 1024 bytes and then the 1024 that remain.
								if (package_length - 3 > 1024) {
									length = 1024;
								} else {
									length = package_length - 3;
								}
							} else {
								Log.i("Test_conn", "conn package---丢包");
								initDate();
							}
						} else {
							// The packet is complete when this read plus the earlier body bytes
							// equals the body length; with 2048 expected, 1024 read before and
							// 1024 now, dispatch follows.
							if (package_length - 3 == i + data_read) {
								System.arraycopy(buf.array(), 0,
										bytes_data, data_read, i);
								Log.i("Test_conn", "PackageM_nType--->"+DataByteUtil.getPackageM_nType(bytes_hread));
								switch (DataByteUtil.getPackageM_nType(bytes_hread)) {
								case 258://开启心跳

									flag_conn = true;
									if (packageThread == null || !packageThread.isAlive()) {
										packageThread = new pantPackageThread();
										packageThread.start();
									}

									// The reply to a 258 packet is sent as a broadcast with
									// m_nType 1 and no data.
									Intent login_intent = new Intent(bodrcast_action);
									login_intent.putExtra("m_nType",
											(short) 1);
									sendBroadcast(login_intent);
									break;

								case 513:
									// For 513 and 2561 the whole body goes to
									// TCPResultUtils.getRelData, and the resulting map is sent as
									// JSON.
									Map<String, Object> map = TCPResultUtils.getRelData(bytes_data);
									Intent real_intent = new Intent(bodrcast_action);
									real_intent.putExtra("action", bodrcast_action);
									real_intent.putExtra("m_nType", (short) 513);
									real_intent.putExtra("date", EntityToJson.realPackageJSON(map));
									sendBroadcast(real_intent);
									break;

								case 769://分时数据
									byte[] m_cCode = new byte[6];//获取代码
									byte[] m_cCodeType = new byte[2];
									byte[] m_nHisLen = new byte[2];
									// The body holds the code type at offset 5, a 6-byte code at 7
									// and the record count at 13; the records of 8 bytes each
									// start at offset 153.
									System.arraycopy(bytes_data, 5, m_cCodeType, 0, 2);
									System.arraycopy(bytes_data, 7, m_cCode, 0, 6);
									System.arraycopy(bytes_data, 13, m_nHisLen, 0, 2);
									
									short code_type = DataByteUtil.byteToShort(m_cCodeType);
									byte[] b = DataByteUtil.byteArrayAssign(m_cCode, new byte[6]);
									String code = new String(b, "utf-8").trim();
									short nHisLen = DataByteUtil.byteToShort(m_nHisLen);
									byte[] by_date = new byte[nHisLen * 8];
									// Example: with 240 records, 1920 bytes are copied, so the
									// body needs at least 2073 bytes; shorter bodies send no
									// broadcast.
									if(bytes_data.length >= (153 + nHisLen * 8)){
									System.arraycopy(bytes_data, 153, by_date, 0, nHisLen * 8);
									
									JSONObject object_check = EntityToJson.TimeShareToJson(TCPResultUtils.getTimeShares(by_date, nHisLen));
									object_check.put("m_cCode", code);
									object_check.put("m_cCodeType", code_type);
									object_check.put("m_nHisLen", nHisLen);
									Intent time_share_intent = new Intent(bodrcast_action);
									time_share_intent.putExtra("action", bodrcast_action);
									time_share_intent.putExtra("m_nType", (short) 769);
									time_share_intent.putExtra("date", object_check.toString());
									sendBroadcast(time_share_intent);
									}
									break;

								case 1026://走势数据
									byte[] index_byte = new byte[1];
									// The last header byte is sent as the "type" extra, and
									// getTrendPackage receives the header followed by the body.
									index_byte[0] = bytes_hread[bytes_hread.length - 1];
									byte[] result_bytes = new byte[bytes_hread.length
											+ bytes_data.length];
									if (result_bytes.length >= bytes_hread.length) {
										System.arraycopy(bytes_hread, 0,
												result_bytes, 0,
												bytes_hread.length);
									} else {
										System.arraycopy(bytes_hread, 0, result_bytes,0, result_bytes.length);
									}
									System.arraycopy(bytes_data, 0,
											result_bytes, bytes_hread.length,
											bytes_data.length);
									
									List<TrendaPackage> trendaPackages_check = TCPResultUtils
											.getTrendPackage(result_bytes);
									Intent intent = new Intent(bodrcast_action);
									intent.putExtra("type", new String(index_byte));
									intent.putExtra("action", bodrcast_action);
									intent.putExtra("m_nType", (short) 1026);
									intent.putExtra("date",EntityToJson.trendaPackageJson(trendaPackages_check));
									sendBroadcast(intent);
									break;

								case 2309:
									flag_conn = true;
									break;
								case 2561:
									Map<String, Object> map2 = TCPResultUtils.getRelData(bytes_data);
									Intent push_intent = new Intent(bodrcast_action);
									push_intent.putExtra("action", bodrcast_action);
									push_intent.putExtra("m_nType", (short) 2561);
									push_intent.putExtra("date", EntityToJson.realPackageJSON(map2));
									sendBroadcast(push_intent);
									break;
								case -32767: {//压缩数据
									Log.i("Test_conn", "MarketTCPConnService--》压缩数据");
									// The header and body are joined and passed to
									// TCPResultUtils.zlibDaTa; in the result, the first two bytes
									// give the inner type.
									byte[] zip_bytes = new byte[bytes_data.length + bytes_hread.length];
									System.arraycopy(bytes_hread, 0, zip_bytes, 0, bytes_hread.length);
									System.arraycopy(bytes_data, 0, zip_bytes, bytes_hread.length, bytes_data.length);
									byte[] bs = TCPResultUtils.zlibDaTa(zip_bytes);
									Log.i("Test_conn", "MarketTCPConnService--》解压后数据");
									byte[] unzip_m_nType = new byte[2];
									System.arraycopy(bs, 0, unzip_m_nType, 0, 2);
									Log.i("Test_conn", "PackageM_nType--->" + DataByteUtil.byteToShort(unzip_m_nType));
									switch (DataByteUtil.byteToShort(unzip_m_nType)) {
									case 513:
										Log.i("Test_conn", "MarketTCPConnService--》实时数据");
										// The inner body starts at offset 3, so 3 bytes are cut
										// off before getRelData is called, as for the same types
										// when they come uncompressed.
										byte[] real_bytes = new byte[bs.length - 3];
										System.arraycopy(bs, 3, real_bytes, 0, real_bytes.length);
										Log.i("Test_conn", "MarketTCPConnService--》解析实时数据1");
										Map<String, Object> real_map = TCPResultUtils.getRelData(real_bytes);
										Log.i("Test_conn", "MarketTCPConnService--》解析实时数据1");
										Intent zip_real_intent = new Intent(bodrcast_action);
										zip_real_intent.putExtra("action", bodrcast_action);
										zip_real_intent.putExtra("m_nType", (short) 513);
										Log.i("Test_conn", "MarketTCPConnService--》实时数据转json1");
										zip_real_intent.putExtra("date", EntityToJson.realPackageJSON(real_map));
										Log.i("Test_conn", "MarketTCPConnService--》实时数据转json2");
										sendBroadcast(zip_real_intent);
										Log.i("Test_conn", "MarketTCPConnService--》实时数据发送");
										break;
									case 769:
										byte[] zip_m_cCode = new byte[6];
										byte[] zip_m_cCodeType = new byte[2];
										byte[] zip_m_nHisLen = new byte[2];
										// These offsets are the uncompressed ones plus 3 (5, 7, 13
										// and 153 become 8, 10, 16 and 156), matching the 3
										// leading bytes of the result.
										System.arraycopy(bs, 8, zip_m_cCodeType, 0, 2);
										System.arraycopy(bs, 10, zip_m_cCode, 0, 6);
										System.arraycopy(bs, 16, zip_m_nHisLen, 0, 2);
										short zip_code_type = DataByteUtil.byteToShort(zip_m_cCodeType);
										String zip_code = new String(DataByteUtil.byteArrayAssign(zip_m_cCode, new byte[6]), "utf-8").trim();
										short zip_nHisLen = DataByteUtil.byteToShort(zip_m_nHisLen);
										byte[] zip_by_date = new byte[zip_nHisLen * 8];
										if (bs.length >= zip_nHisLen * 8 + 156) {
											System.arraycopy(bs, 156, zip_by_date, 0, zip_nHisLen * 8);
											JSONObject zip_object = EntityToJson.TimeShareToJson(TCPResultUtils.getTimeShares(zip_by_date, zip_nHisLen));
											zip_object.put("m_cCode", zip_code);
											zip_object.put("m_cCodeType", zip_code_type);
											zip_object.put("m_nHisLen", zip_nHisLen);
											Intent zip_time_share_intent = new Intent(bodrcast_action);
											zip_time_share_intent.putExtra("m_nType", (short) 769);
											zip_time_share_intent.putExtra("date", zip_object.toString());
											sendBroadcast(zip_time_share_intent);
										}
										break;
									case 1026:
										byte[] zip_index_byte = new byte[1];
										zip_index_byte[0] = bs[2];
										// Eight zero bytes in front of the result's 3 leading
										// bytes make an 11-byte prefix, so getTrendPackage sees
										// the same layout as header plus body; the index at bs[2]
										// matches byte 10 of a header.
										byte[] result_bytes1 = new byte[bs.length + 8];
										byte[] bytes1 = new byte[8];
										System.arraycopy(bytes1, 0, result_bytes1, 0,bytes1.length);
										System.arraycopy(bs, 0, result_bytes1, 8,bs.length);
										
										List<TrendaPackage> trendaPackages = TCPResultUtils.getTrendPackage(result_bytes1);
										Intent zip_trend_intent = new Intent(bodrcast_action);
										zip_trend_intent.putExtra("type", new String(zip_index_byte));
										zip_trend_intent.putExtra("action", bodrcast_action);
										zip_trend_intent.putExtra("m_nType", (short) 1026);
										zip_trend_intent.putExtra("date",	EntityToJson.trendaPackageJson(trendaPackages));
										sendBroadcast(zip_trend_intent);
										break;
									case 2561:
										byte[] rel_bytes = new byte[bs.length - 3];
										System.arraycopy(bs, 3, rel_bytes, 0, rel_bytes.length);
										Map<String, Object> rel_map = TCPResultUtils.getRelData(rel_bytes);
										Intent zip_push_intent = new Intent(bodrcast_action);
										zip_push_intent.putExtra("action", bodrcast_action);
										zip_push_intent.putExtra("m_nType", (short) 2561);
										zip_push_intent.putExtra("date", EntityToJson.realPackageJSON(rel_map));
										sendBroadcast(zip_push_intent);
										break;
									}
									break;
								}
								}

								// After any complete packet, whatever its type, the parser goes
								// back to waiting for an 11-byte header.
								length = 11;
								package_length = 0;
								data_read = 0;
							} else if (bytes_data != null) {
								if (bytes_data.length >= length) {
									// Copies this chunk at data_read; the else branch is taken
									// only for bodies shorter than the current read size.
									System.arraycopy(buf.array(), 0,bytes_data, data_read, i);
								} else {
									System.arraycopy(buf.array(), 0,bytes_data, data_read, bytes_data.length);
								}
								data_read = i + data_read;
								// The next read asks for what is left of the body, at most 1024
								// bytes.
								if (package_length - data_read - 3 >= 1024) {
									length = 1024;
								} else {
									length = package_length - 3 - data_read;
								}
							} else {
								// A body with no buffer (length of 3 or less) is dropped and the
								// parser waits for a header.
								length = 11;
								package_length = 0;
								data_read = 0;
							}
						}

					}

				} catch (ClosedChannelException e) {
					e.printStackTrace();
					try {
						Thread.sleep(400);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Reconnects only if the last connectivity check passed; otherwise the loop
					// keeps running and NetWorkReceiver reconnects once the network comes back.
					if(network_available){
						running = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
					}
				} catch (NotYetConnectedException e) {
					e.printStackTrace();
					try {
						Thread.sleep(400);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if(network_available){
						running = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
					}
				} catch (IOException e) {
					e.printStackTrace();
					try {
						Thread.sleep(400);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if(network_available){
						running = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
					}
				} catch (Exception e) {
					// Any other failure, such as a parse or JSON error, drops the current packet
					// and keeps the connection.
					length = 11;
					package_length = 0;
					data_read = 0;
					e.printStackTrace();
				}

				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Log.i("Test", "==-=-111=----=执行处理数据结构解压的方法");

			}

		}
	}

	/**
	 * 发送心跳包
	 *
	 */
	public class pantPackageThread extends Thread {
		@Override
		public void run() {
			while (running) {
				try {
					// This runs every 50 ms; after 2000 ms with no data it stops both loops and
					// starts a new connect, while the current heartbeat is still sent.
					if ((new Date().getTime() - recviver_data_time) > 2000) {
						Log.i("Test", "====55==-=-=" + recviver_data_time);
						running = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
					}
					ByteBuffer writer = ByteBuffer.allocate(1024);
					byte[] pack = Tcp_Conn_Controller.pantPackage();
					ByteBuffer bytebuf = ByteBuffer.wrap(pack);
					client.write(bytebuf);
					((Buffer) bytebuf).flip();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.i("Test", "==-=-111=----=执行心跳包的方法");
			}
		}

	}

	/**
	 * 网络状态
	 *
	 */
	public class NetWorkReceiver extends BroadcastReceiver {
		/**
		 * Exit code of the last ping; it starts at 0, so the first check relies only on the active
		 * network.
		 */
		private int status;
		@Override
		public void onReceive(Context context, Intent intent) {
			/**
			 * wifi连接状态 GPRS连接状态
			 */
			if (intent.getAction()
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

				// The first connectivity broadcast only sets up the manager and records
				// availability; it does not connect or disconnect.
				if (connectivityManager == null) {
					connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					info = connectivityManager.getActiveNetworkInfo();

					if (info != null && info.isAvailable() && status == 0){
						network_available = true;
					}else{
						network_available = false;
					}
				} else {
					new Thread() {//ping 不在主线程等待
						@Override
						public void run() {
							Process p;
							try {
								p = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + "202.108.22.5");
								// A ping exit code of 0 counts as reachable below; if exec throws,
								// the previous status is kept.
								status = p.waitFor();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
							info = connectivityManager.getActiveNetworkInfo();
							if (info != null && info.isAvailable() && status == 0) {//可连接
								// A reconnect starts only on a change from unavailable to
								// available, so repeated broadcasts do not open extra connections.
								if(!network_available){//上次不可连
									ConnectToServer();
								}
								running = true;
								network_available = true;
							} else {
								if(network_available){//上次可连
									// On a change to unavailable the loops stop and the channel
									// closes, with no reconnect until the network returns.
									running = false;
									DisConnectToServer();
									initDate();
								}
								network_available = false;
							}
						}
					}.start();
				}
			}
			Log.i("Test", "==-=-111=----=执行网路状态变化的请求的方法");
		}

	}

}
