/*
 * Sends GET and POST requests through Apache HttpClient with a fixed-delay retry loop, and turns
 * responses into text, a client/response pair, or a bitmap. openUrl and getHttpResult share one
 * flow: build a fresh client per attempt with getNewHttpClient, attach the query string or a body
 * (multipart from formSubmit, fileparamToUpload and fileContentToUpload, raw bytes, or url-encoded
 * text), execute, and accept only status 200. openUrl reads the body with readHttpResponse and
 * shuts its client down itself. getHttpResult hands the open client and response to the caller,
 * which must shut the client down after reading, as getNetBitmap does. All multipart bodies share
 * one boundary computed when the class loads.
 */
package com.dortaren.cloud.net;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dortaren.cloud.Loger.Loger;
import com.weibo.sdk.android.net.NetStateManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http请求的工具类
 */
class HttpManager {
	private static final String TAG = "HttpManager";

	public static final String HTTPMETHOD_GET = "GET";

	private static final String HTTPMETHOD_POST = "POST";

	/**
	 * Charset for url-encoded POST bodies and the protocol params, and the fallback for decoding a
	 * response whose Content-Type names no charset.
	 */
	private static final String CHARSET_DEFAULT = "UTF-8";

	/** 表单提交的类型 */
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";

	/** 边界符 */
	private static final String BOUNDARY = getBoundry();

	/** MP的开始边界 */
	private static final String MP_BOUNDARY = "--" + BOUNDARY;

	/** MP的结束边界 */
	private static final String END_MP_BOUNDARY = "--" + BOUNDARY + "--";
	
	
	
    /**
     * 网络请求
     * 
     * @param url 用户请求接口
     * @param method POST OR GET
     * @param params 参数
     * @return 响应字符串
     */
	public static String openUrl(String url, String method,
			VoiceHttpParameters params) throws VoiceAppException {
		// Returned only after a 200 response has been read; every path that runs out of retries
		// throws instead of reaching the return.
		String result = "";
		// Counts failed attempts, and the loop runs until a success or until this reaches the
		// retry count. Example: with a retry count of 3, attempts one and two fail and each waits
		// one second, and the third failure throws. A count of zero or less still gives exactly
		// one attempt.
		int times = 0;
		HttpClient client = null;
		HttpUriRequest request = null;
		int CONNECTION_TIME = params.getiConnectTimeOut();
		int SO_TIME = params.getiSocketDataTimeOut();
		int RETRY_TIME = params.getiRetryCounts();
		try {
			do {
				try {
					// Each attempt builds a new client, so the catch block can shut the failed one
					// down without touching the next attempt.
					client = getNewHttpClient(params);
					// Uses the proxy returned by NetStateManager.getAPN() as this client's default
					// route.
					client.getParams().setParameter(
							ConnRouteParams.DEFAULT_PROXY,
							NetStateManager.getAPN());
					// Method names are compared ignoring case.
					if (method.equalsIgnoreCase("GET")) {
						// The query is appended once; a retry reuses the same url.
						if (params != null && times == 0) {
							if (params.paramStr != null
									&& !params.paramStr.isEmpty()) {
								// If the url already holds a '?', the encoded pairs are appended
								// straight after the existing text.
								if (!url.contains("?")) {
									url += "?";
								}
								HashMap<String, Object> map = params.getParamStr();
								url += Utility.encodeStanderUrl(map);
							}
						}
						HttpGet get = new HttpGet(url);
						request = get;
					} else if (method.equalsIgnoreCase("POST")) {
						// HttpPost 连接对象
						HttpPost post = new HttpPost(url);
						request = post;
						HttpEntity multiEntity = null; // 请求实体
						// Body choice in order: multipart when file params exist, then the raw
						// bytes of mess_CD, otherwise the text fields url-encoded.
						if (params != null && params.paramFile != null
								&& !params.paramFile.isEmpty()) {
							// 拼接上传文件的请求头跟文本请求头
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							// 将提交表单的文本字段数据封装到字节数组输出流中
							formSubmit(bos, params.paramStr);
							boolean isHaveFile = false;
							// Read before the file loop; it is removed from params only when no
							// file part gets written.
							String _contentType = params
									.getValuefromKey("content-type");
							for (Iterator<Entry<String, File>> it = params.paramFile
									.entrySet().iterator(); it.hasNext();) {
								Entry<String, File> entry = it.next();
								String strFileName = entry.getKey();
								File file = entry.getValue();
								// Entries with an empty name or a file that does not exist are
								// skipped and do not set isHaveFile.
								if (!TextUtils.isEmpty(strFileName)
										&& file.exists()) {
									isHaveFile = true;
									// request内容分割符
									fileparamToUpload(bos, strFileName);
									// 文件内容
									fileContentToUpload(bos, file);
								}
							}
							// With no file part written, the body holds only the text parts, and
							// the header comes from the 'content-type' param or defaults to
							// url-encoded.
							if (!isHaveFile) {
								if (_contentType != null) {
									params.remove("content-type");
									post.setHeader("Content-Type",
											_contentType);
								} else {
									post.setHeader("Content-Type",
											"application/x-www-form-urlencoded");
								}
							} else {
								// Example body for field a=1 and file key x.png: --B CRLF
								// content-disposition: form-data; name="a" CRLF CRLF 1 CRLF --B
								// CRLF content-disposition: form-data;
								// name="file1";filename="x.png" CRLF CRLF, then the file bytes,
								// CRLF and --B-- CRLF, where B is BOUNDARY.
								post.setHeader("Content-Type",
										"multipart/form-data; boundary="
												+ BOUNDARY);
							}
							// 将封装了所有二进制PART数据的输出流转换成实体
							byte[] data = bos.toByteArray();
							// The whole body, file bytes included, is buffered in memory before
							// sending.
							multiEntity = new ByteArrayEntity(data);
						} else if (params != null
								&& params.mess_CD != null) {
							// 二进制数据
							multiEntity = new ByteArrayEntity(
									params.mess_CD);
						} else {
							String mess = "";
							if (params != null) {
								mess = Utility
										.encodeUrlEntry(params, params.getParamStr());
							}
							// With params null the body is empty; otherwise Utility's encoded text
							// is sent as UTF-8 bytes.
							multiEntity = new ByteArrayEntity(
									mess.getBytes(CHARSET_DEFAULT));
						}
						// 为HttpPost设置实体
						post.setEntity(multiEntity);
					}
					// 发送请求
					HttpResponse response = client.execute(request);
					StatusLine status = response.getStatusLine();
					int statusCode = status.getStatusCode();
					Loger.d(TAG, "url:" + url);
					// Only 200 counts as success; any other status, other 2xx codes included, is
					// thrown as a VoiceAppException from inside the try.
					if (statusCode != HttpStatus.SC_OK) {
						Loger.e("http.HttpManager.openUrl", "联网失败：statusCode: "
								+ statusCode + " | url: " + url);
						throw VoiceAppException.http(statusCode);
					} else {
						// 获取响应数据
						result = readHttpResponse(response);
						// Shut down only after the body has been read in full, since the reading
						// uses this client's connection.
						client.getConnectionManager().shutdown();
						break;
					}
				} catch (Exception e) {
					// Every branch below throws once the count reaches the retry limit and
					// otherwise waits one second before looping; they differ only in the
					// VoiceAppException factory used.
					times++;
					// Releases this attempt's connections before retrying or throwing.
					client.getConnectionManager().shutdown();
					if (e == null) { // 其他异常抛出未知异常，无错误消息提醒
						if (times >= RETRY_TIME) {
							throw VoiceAppException.unkonwException(8);
						}
					} else if (e instanceof HttpException) {
						if (times >= RETRY_TIME) {
							e.printStackTrace();
							throw VoiceAppException.http(e);
						}
						// 延时再试
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
						}
					} else if (e instanceof IOException) {
						// Covers connect and read timeouts, and an UnsupportedEncodingException
						// raised by readHttpResponse for an unknown charset name.
						if (times >= RETRY_TIME) {
							e.printStackTrace();
							throw VoiceAppException.network(e);
						}
						// 延时再试
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
						}
					} else {
						// 重试次数用完后抛出异常
						if (times >= RETRY_TIME) {
							e.printStackTrace();
							throw VoiceAppException.other(e, e.getMessage());
						}
						// 延时再试
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
						}
					}
				}
			} while (times < RETRY_TIME);
			return result;
		} finally {
		}
	}
	
	
	/**
     * 网络请求
     * 
     * @param url 用户请求接口
     * @param method POST OR GET
     * @param params 参数
     * @return 请求结果，包含连接和响应
     */
	public static HttpResult getHttpResult(String url, String method,
			VoiceHttpParameters params) throws VoiceAppException {
		// Stays null until a 200 response; the client inside is left open so the caller can stream
		// the body.
		HttpResult result = null;
		int times = 0;
		HttpClient client = null;
		HttpUriRequest request = null;
		int CONNECTION_TIME = params.getiConnectTimeOut();
		int SO_TIME = params.getiConnectTimeOut();
		int RETRY_TIME = params.getiRetryCounts();
		try {
			do {
				try {
					client = getNewHttpClient(params);
					client.getParams().setParameter(
							ConnRouteParams.DEFAULT_PROXY,
							NetStateManager.getAPN());
					if (method.equalsIgnoreCase("GET")) {
						// The query is appended once; a retry reuses the same url.
						if (params != null && times == 0) {
							if (params.paramStr != null
									&& !params.paramStr.isEmpty()) {
								if (!url.contains("?")) {
									url += "?";
								}
								HashMap<String, Object> map = params.getParamStr();
								url += Utility.encodeStanderUrl(map);
							}
						}
						HttpGet get = new HttpGet(url);
						request = get;
					} else if (method.equalsIgnoreCase("POST")) {
						// HttpPost 连接对象
						HttpPost post = new HttpPost(url);
						request = post;
						HttpEntity multiEntity = null; // 请求实体
						if (params != null && params.paramFile != null
								&& !params.paramFile.isEmpty()) {
							// 拼接上传文件的请求头跟文本请求头
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							// 将提交表单的文本字段数据封装到字节数组输出流中
							formSubmit(bos, params.paramStr);
							boolean isHaveFile = false;
							String _contentType = params
									.getValuefromKey("content-type");
							for (Iterator<Entry<String, File>> it = params.paramFile
									.entrySet().iterator(); it.hasNext();) {
								Entry<String, File> entry = it.next();
								String strFileName = entry.getKey();
								File file = entry.getValue();
								if (!TextUtils.isEmpty(strFileName)
										&& file.exists()) {
									isHaveFile = true;
									// request内容分割符
									fileparamToUpload(bos, strFileName);
									// 文件内容
									fileContentToUpload(bos, file);
								}
							}
							if (!isHaveFile) {
								if (_contentType != null) {
									params.remove("content-type");
									post.setHeader("Content-Type",
											_contentType);
								} else {
									post.setHeader("Content-Type",
											"application/x-www-form-urlencoded");
								}
							} else {
								post.setHeader("Content-Type",
										"multipart/form-data; boundary="
												+ BOUNDARY);
							}
							// 将封装了所有二进制PART数据的输出流转换成实体
							byte[] data = bos.toByteArray();
							multiEntity = new ByteArrayEntity(data);
						} else {
							String mess = "";
							if (params != null) {
								mess = Utility
										.encodeUrlEntry(params, params.getParamStr());
							}
							multiEntity = new ByteArrayEntity(
									mess.getBytes(CHARSET_DEFAULT));
						}
						// 为HttpPost设置实体
						post.setEntity(multiEntity);
					}
					// 发送请求
					HttpResponse response = client.execute(request);
					StatusLine status = response.getStatusLine();
					int statusCode = status.getStatusCode();
					// As in openUrl, only status 200 succeeds.
					if (statusCode != HttpStatus.SC_OK) {
						Loger.e("http.HttpManager.openUrl", "联网失败：statusCode: "
								+ statusCode + " | url: " + url);
						throw VoiceAppException.http(statusCode);
					} else {
						// Ownership of the open client passes to the caller, who must shut its
						// connection manager down after reading the response.
						result = new HttpResult(client, response);
						break; // 跳出循环
					}
				} catch (Exception e) {
					// 重试次数用完仍然无法联网成功，则抛出异常信息
					times++;
					// Shut down on failure only; a successful attempt keeps its client open inside
					// the result.
					client.getConnectionManager().shutdown(); // 关闭这个链接
					if (e == null) {
						if (times >= RETRY_TIME) {
							throw VoiceAppException.unkonwException(8);
						}
					} else if (e instanceof HttpException) {
						if (times >= RETRY_TIME) {
							e.printStackTrace();
							throw VoiceAppException.http(e);
						}
						// 延时再试
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
						}
					} else if (e instanceof IOException) {
						if (times >= RETRY_TIME) {
							e.printStackTrace();
							throw VoiceAppException.network(e);
						}
						// 延时再试
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
						}
					} else {
						// 重试次数用完后抛出异常
						if (times >= RETRY_TIME) {
							e.printStackTrace();
							// Unlike openUrl, exceptions of other types are reported through
							// VoiceAppException.network.
							throw VoiceAppException.network(e);
						}
						// 延时再试
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
						}
					}
				}
			} while (times < RETRY_TIME);
			return result;
		} finally {
		}
	}
	
	
	/**
	 * 将表单的文本参数写入输出流
	 * 
	 * @param bos
	 * @param params
	 * @throws VoiceAppException
	 */
	private static void formSubmit(ByteArrayOutputStream bos,
			HashMap<String, Object> params) throws VoiceAppException {

		// A null map writes nothing. Each entry becomes one part: boundary line,
		// content-disposition naming the key, blank line, value, CRLF, in HashMap iteration order.
		if (params != null) {
			for (String key : params.keySet()) {
				// String.valueOf writes a null value as the text "null".
				String value = String.valueOf(params.get(key));
				StringBuilder sb = new StringBuilder();
				sb.append(MP_BOUNDARY).append("\r\n");
				sb.append("content-disposition: form-data; name=\"")
						.append(key).append("\"\r\n\r\n");
				sb.append(value).append("\r\n");
				// getBytes() uses the platform default charset, not CHARSET_DEFAULT.
				byte[] res = sb.toString().getBytes();
				try {
					bos.write(res);
				} catch (IOException e) {
					throw VoiceAppException.io(new Exception(
							"write to net failed!!!"));
				}
			}
		}
	}

	/**
	 * Builds a client with HTTP/1.1, http on port 80, https on 443 through MySSLSocketFactory, a
	 * thread-safe connection manager, and the caller's connect and socket timeouts in
	 * milliseconds.
	 */
	private static HttpClient getNewHttpClient(VoiceHttpParameters mVoiceHttpParameters) {
		DefaultHttpClient mHttpClient = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with a null stream creates an empty keystore for the superclass constructor;
			// both createSocket overrides build their sockets from sslContext instead.
			trustStore.load(null, null);
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET_DEFAULT);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			// 设置请求超时时间
			HttpConnectionParams.setConnectionTimeout(params,
					mVoiceHttpParameters.getiConnectTimeOut());
			// Set after the connection manager is built, but the same params instance goes to
			// DefaultHttpClient below, so these values apply to its connections.
			HttpConnectionParams.setSoTimeout(params, mVoiceHttpParameters.getiSocketDataTimeOut());
			mHttpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any setup failure falls back to a default client without the custom https factory or
			// the caller's timeouts.
			mHttpClient = new DefaultHttpClient();
		}
		return mHttpClient;
	}

	/**
	 * Builds TLS sockets from its own SSLContext and checks the host name on layered sockets.
	 */
	private static class MySSLSocketFactory extends SSLSocketFactory {
		/**
		 * Initialised before the constructor body runs; getInstance can throw
		 * NoSuchAlgorithmException, which the constructor declares.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// Wraps an already connected socket in TLS; verify throws an IOException on a host
			// name mismatch, so such a socket is not returned.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			// 校验服务器主机名
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Unconnected socket from the same context; this method makes no host name check.
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * 
	 * 
	 * @param response
	 * @return the response text from the input stream
	 * @throws UnsupportedEncodingException
	 */
	private static String readHttpResponse(HttpResponse response)
			throws UnsupportedEncodingException {
		String charset = CHARSET_DEFAULT;
		Header header = response.getFirstHeader("Content-Type");
		if (null != header) {
			// Example: "Content-Type: text/html; charset=GBK" gives charset "GBK", taken as
			// everything after "charset=".
			String s = header.toString();
			int iPos1 = s.indexOf("charset=");
			if (iPos1 > -1) {
				charset = s.substring(iPos1 + "charset=".length());
			}
		}
		// An unsupported charset name raises UnsupportedEncodingException, which openUrl's catch
		// handles as an IOException.
		return new String(readHttpResponse2(response), charset);
	}

	/**
	 * Read the content if have
	 * 
	 * @param httpResponse
	 * @return
	 */
	private static byte[] readHttpResponse2(HttpResponse httpResponse) {
		// Stays null if getting or reading the content fails.
		byte[] result = null;
		HttpEntity entity = httpResponse.getEntity();
		try {
			InputStream inputStream = entity.getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			// ZIP
			Header header = httpResponse.getFirstHeader("Content-Encoding");
			if (header != null) {
				// Matched ignoring case anywhere in the value, so "x-gzip" also turns on
				// decompression.
				if (header.getValue().toLowerCase().indexOf("gzip") > -1) {
					inputStream = new GZIPInputStream(
							inputStream);
				}
			}
			// 读取response消息
			byte[] sBuffer = new byte[1024 * 4];
			// 循环读取
			int readBytes = 0;
			// Reads the entire body into memory in 4 KB chunks.
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}
			result = content.toByteArray();
		} catch (IllegalStateException | IOException e) {
		}
		return result;
	}

	/**
	 * 创建一个边界标识 : 是一组随机数
	 * 
	 * @return
	 */
	static String getBoundry() {
		StringBuffer _sb = new StringBuffer();
		// Eleven characters, t running 1 to 11; the clock is read on every pass, and its remainder
		// mod 3 picks the kind: 0 gives a digit 0-8, 1 an uppercase letter from 65 plus time mod
		// 26, 2 a lowercase letter from 97 plus time mod 26. Consecutive t values usually rotate
		// through the three kinds.
		for (int t = 1; t < 12; t++) {
			long time = System.currentTimeMillis() + t;
			if (time % 3 == 0) {
				_sb.append((char) time % 9);
			} else if (time % 3 == 1) {
				_sb.append((char) (65 + time % 26));
			} else {
				_sb.append((char) (97 + time % 26));
			}
		}
		return _sb.toString();
	}

	/**
	 * 将上传文件的内容写入输出流
	 * 
	 * @param out
	 *            输出流
	 * @param file
	 *            上传的文件
	 * @throws VoiceAppException
	 */
	private static void fileContentToUpload(ByteArrayOutputStream out, File file)
			throws VoiceAppException {
		// A null file writes nothing, not even the closing boundary.
		if (file != null) {
			FileInputStream input = null;
			try {
				// 获取文件输入流，输入文件内容
				input = new FileInputStream(file);
				// Copies in 50 KB chunks, then writes CRLF and END_MP_BOUNDARY, so each file part
				// ends with the closing boundary.
				byte buffer[] = new byte[1024 * 50];
				int length = 0;
				// 循环读取文件内容
				while ((length = input.read(buffer)) != -1) {
					// 写入到输出流
					out.write(buffer, 0, length);
				}
				// 写入request内容分割符
				out.write("\r\n".getBytes());
				// 写入request结束内容分割符
				out.write((END_MP_BOUNDARY + "\r\n").getBytes());
			} catch (IOException e) {
				throw VoiceAppException.io(e);
			} finally {
				// 关闭输入文件流对象
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						// A close failure is also reported as an io exception.
						throw VoiceAppException.io(e);
					}
				}
			}
		}
	}

	/**
	 * 写入上传文件的表单头
	 * 
	 * @param baos
	 *            输出流
	 * @param strFileName
	 *            文件名
	 * @throws VoiceAppException
	 */
	private static void fileparamToUpload(OutputStream baos, String strFileName)
			throws VoiceAppException {
		StringBuilder temp = new StringBuilder(10);
		temp.setLength(0);
		// 边界
		temp.append(MP_BOUNDARY).append("\r\n");
		// Every file part uses the field name file1; the filename comes from the map key, not from
		// the File itself.
		temp.append(
				"content-disposition: form-data; name=\"file1\";filename=\"")
				.append(strFileName).append("\"\r\n\r\n");
		byte[] res = temp.toString().getBytes();
		try {
			baos.write(res);
		} catch (IOException e) {
			throw VoiceAppException.io(e);
		}
	}
	
	/**
     * @param url(String)
     * @return Bitmap
     * @throws VoiceAppException 
     * @Description 获取服务器图片
     */
    public static Bitmap getNetBitmap(String url) throws VoiceAppException {
        Bitmap bitmap = null;
        Loger.i("bitmap.http", "url: " + url);
        // A fresh VoiceHttpParameters is used, so timeouts and retry count are its defaults.
        HttpResult result = getHttpResult(url, HTTPMETHOD_GET, new VoiceHttpParameters());
		if (result != null) {
			HttpResponse response = result.getResponse();
			if (response != null) {
				InputStream inStream = readHttpResponse3(response);
				// decodeStream returns null for bytes it cannot decode, so the method can return
				// null without throwing.
				bitmap = BitmapFactory.decodeStream(inStream);
				try {
					inStream.close();
				} catch (IOException e) {
					throw VoiceAppException.other(e,"io关闭异常");
				}
				// Shut down only after decoding, since the stream reads from this client's
				// connection; shutdown errors are printed and ignored.
				if (result.getClient()!=null) {
					try {
						result.getClient().getConnectionManager().shutdown();
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
			}
		}
        return bitmap;
    }
    
    /**
     * Read the data from response
     * 
     * @param response
     * @return
     */
    @SuppressLint("DefaultLocale")
    private static InputStream readHttpResponse3(HttpResponse response) {
        // Returns the live stream unread, gunzipped when Content-Encoding mentions gzip; the
        // caller must close it and then shut down the owning client. Null if getContent fails.
        HttpEntity entity = response.getEntity();
        InputStream inputStream = null;
        try {
            inputStream = entity.getContent();
            // ZIP
            Header header = response.getFirstHeader("Content-Encoding");
            if (header != null) {
                if (header.getValue().toLowerCase().indexOf("gzip") > -1) {
                    inputStream = new GZIPInputStream(inputStream);
                }
            }
        } catch (IllegalStateException | IOException e) {
        }
        return inputStream;
    }
}
