/*
 * Part of the back-end stand-in: the front of its proxy port. A device's proxy carries HTTPS as a
 * tunnel (CONNECT host:443); this front takes the tunnels to the hosts a stand-in serves over TLS
 * (the QQ Open API, QqOpenApi) to that stand-in's loopback port, answers 404 to any other tunnel,
 * and hands plain HTTP proxy requests on to the back end's HTTP server, so nothing leaves the machine.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;

final class Tunnel {
	private final ServerSocket socket;
	private final ExecutorService pool;
	private final int plain;
	private final Map<String, Integer> tls;

	/** Listens on this loopback port (0: a free one); plain is the HTTP server's port, tls the TLS servers' ports by "host:port". */
	Tunnel(int port, int plain, Map<String, Integer> tls, ExecutorService pool) throws IOException {
		this.socket = new ServerSocket();
		this.socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		this.plain = plain;
		this.tls = tls;
		this.pool = pool;
		pool.execute(this::accept);
	}

	int port() {
		return socket.getLocalPort();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				pool.execute(() -> serve(client));
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket client) {
		try (client) {
			InputStream in = client.getInputStream();
			String line = line(in);
			if (!line.startsWith("CONNECT ")) {
				pipe(client, plain, (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			while (!line(in).isEmpty()) {
				// the tunnel request's headers
			}
			Integer port = tls.get(line.split(" ")[1].toLowerCase());
			client.getOutputStream().write((port == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n"
					: "HTTP/1.1 200 Connection established\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			if (port != null) {
				pipe(client, port, new byte[0]);
			}
		} catch (IOException e) {
			// the client or the server hung up
		}
	}

	/** One line of the request head, read a byte at a time (what follows it stays unread), without its CR LF. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0 && c != '\n';) {
			line.write(c);
		}
		return line.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
	}

	/** Joins the client to the loopback server on this port, the bytes already read sent first, until either hangs up. */
	private void pipe(Socket client, int port, byte[] first) throws IOException {
		try (Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
			server.getOutputStream().write(first);
			pool.execute(() -> {
				try {
					client.getInputStream().transferTo(server.getOutputStream());
					server.shutdownOutput();
				} catch (IOException e) {
					// one side closed
				}
			});
			server.getInputStream().transferTo(client.getOutputStream());
		}
	}
}
