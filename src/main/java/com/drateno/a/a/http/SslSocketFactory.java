/*
 * Socket factory for https in Apache HttpClient: it creates TLS sockets from an SSLContext built
 * on first use with the platform's default managers. After connecting, it checks the peer
 * certificate against the requested host with HttpsURLConnection's default verifier. connectSocket
 * opens new connections, while the four-argument createSocket layers TLS over an existing socket.
 * On a host mismatch, both close the socket and throw SSLPeerUnverifiedException.
 */
package com.drateno.a.a.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class SslSocketFactory implements LayeredSocketFactory {

    private SSLContext sslContext = null;

    /**
     * Failures are rethrown as IOException with only the original message, to fit the
     * IOException-only signatures of the socket methods.
     */
    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");

            // Default trust managers validate the server's certificate chain
            context.init(null, null, null);

            return context;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    // Rejects a session whose certificate does not match the requested host
    private static void verifyHostname(SSLSocket sslsock, String host) throws IOException {
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsock.getSession())) {
            sslsock.close();
            throw new SSLPeerUnverifiedException("Host name not verified: " + host);
        }
    }

    private SSLContext getSslContext() throws IOException {
        if (sslContext == null) {
            this.sslContext = createSslContext();
        }
        return sslContext;
    }

    /**
     * All instances are equal and share one hash code, so any two are interchangeable in equality
     * checks.
     */
    @Override
    public boolean equals(Object obj) {
        return ((obj != null) && obj.getClass().equals(SslSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return SslSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket socket) {
        return true;
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port,
            InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket : createSocket());

        // Binds only when an address or a positive port is given; a null address with port 5 binds
        // the wildcard address on port 5, and port 0 lets the system choose.
        if ((localAddress != null) || (localPort > 0)) {
            int bindPort = (localPort > 0) ? localPort : 0;
            InetSocketAddress localSocketAddress = new InetSocketAddress(localAddress, bindPort);
            sslsock.bind(localSocketAddress);
        }

        // Connecting uses the connection timeout and later reads use the socket timeout; the host
        // check reads the session, which completes the handshake first.
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        verifyHostname(sslsock, host);
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket sslsock = getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        verifyHostname((SSLSocket) sslsock, host);
        return sslsock;
    }

}
