/*
 * Wraps another SSLSocketFactory and passes each socket it creates through one step that may
 * narrow the socket's enabled protocols to TLSv1.2. That happens only when the socket is an
 * SSLSocket whose supported list contains TLSv1.2 or TLSv1.1. Cipher-suite queries go straight to
 * the wrapped factory, so only protocol selection differs from it.
 */
package com.att.android.attsmartwifi.network;

import com.att.android.attsmartwifi.FileLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    private static final String TAG = TlsSocketFactory.class.getSimpleName();
    /**
     * This array is handed as-is to setEnabledProtocols, leaving TLSv1.2 as the only enabled
     * protocol on a socket that passes the check.
     */
    private static final String[] TLS_PROTOCOLS = {"TLSv1.2"};

    /**
     * Every socket and every cipher-suite list comes from this factory. It is set once in the
     * constructor.
     */
    final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers over an existing socket; its result still goes through the same
        // protocol step as the other overloads.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Each createSocket overload routes its result here. Null and non-SSL sockets come back
     * unchanged, and an SSLSocket that fails the check keeps its default enabled protocols.
     */
    private Socket enableTls12(Socket socket) {
        if (socket != null && socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;

            if (supportsTls12(sslSocket)) {
                sslSocket.setEnabledProtocols(TLS_PROTOCOLS);
            }
        }

        return socket;
    }

    private boolean supportsTls12(SSLSocket socket) {
        // The full supported list is logged on every check, so each new SSL socket produces one
        // debug line.
        FileLogger.debug(TAG, Arrays.toString(socket.getSupportedProtocols()));
        for (String protocol : socket.getSupportedProtocols()) {
            if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.1")) {
                return true;
            }
        }

        return false;
    }
}
