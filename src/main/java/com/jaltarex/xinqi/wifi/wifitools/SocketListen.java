/*
 * Keeps one TCP connection to the module: connect and every send run in order on a single writer
 * thread, and a separate thread reads newline-terminated lines and parses them into frames. Every
 * report to WifiHelperImp goes through post, which runs it on the main thread only while close has
 * not been called. connect must be called before send; a send with no connected socket fails and
 * is reported as a lost connection.
 */
package com.jaltarex.xinqi.wifi.wifitools;

import android.os.Handler;
import android.os.Looper;

import com.jaltarex.xinqi.wifi.bean.FrameBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：与模块的TCP连接
 * Connects and writes on one worker thread, reads frames on another; every callback of the
 * WifiHelperImp runs on the main thread. Nothing is reported after close.
 */
public class SocketListen {
    /**
     * Connect timeout in milliseconds.
     */
    private static final int TIMEOUT = 5000;

    private String host;
    private int port;
    private WifiHelperImp mWifiHelperImp;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so a send queued after connect waits for the connect attempt to finish and
     * frames go out in the order they were sent.
     */
    private ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is set on the writer thread and read by close on the main thread.
     */
    private volatile Socket socket;
    private volatile boolean closed = false;

    public SocketListen(String host, int port, WifiHelperImp wifiHelperImp) {
        this.host = host;
        this.port = port;
        this.mWifiHelperImp = wifiHelperImp;
    }

    public void connect() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), TIMEOUT);
                    // UTF-8 on both read and write, matching the bytes FrameBean's check is
                    // computed over.
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    // A new reader thread starts only after the connection is made; it runs until
                    // the stream ends or fails.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            read(reader);
                        }
                    }).start();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mWifiHelperImp.onSocketConn(true, host + ":" + port);
                        }
                    });
                } catch (IOException e) {
                    // A failed or timed-out connect is reported as onSocketConn(false) with the
                    // exception message.
                    lost(e.getMessage());
                }
            }
        });
    }

    /**
     * 写入一帧
     */
    public void send(final FrameBean frameBean) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If connect failed, the socket is unconnected and getOutputStream throws, so
                    // the send is reported as a lost connection.
                    OutputStream out = socket.getOutputStream();
                    // Each frame is written as one line, which is how the reader on the other end
                    // splits frames.
                    out.write((frameBean.toLine() + "\n").getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    lost(e.getMessage());
                }
            }
        });
    }

    public void close() {
        closed = true;
        // shutdownNow drops queued sends; closing the socket then makes the reader's readLine
        // throw, and that report is swallowed because closed is already true.
        writer.shutdownNow();
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }

    private void read(BufferedReader reader) {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                final String text = line;
                // Parsed on the reader thread; only the result is passed to the main thread.
                final FrameBean frameBean = FrameBean.parse(line);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (frameBean == null) {
                            // A line that fails FrameBean.parse is reported as a failure carrying
                            // the raw text.
                            mWifiHelperImp.onFailure(WifiAction.HANDLER_FRAMEDATA, text);
                        } else {
                            mWifiHelperImp.fromData(frameBean, frameBean.getAction());
                        }
                    }
                });
            }
            // readLine returning null means the module closed its end.
            lost("closed by module");
        } catch (IOException e) {
            lost(e.getMessage());
        }
    }

    private void lost(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                mWifiHelperImp.onSocketConn(false, msg);
            }
        });
    }

    /**
     * closed is checked when the runnable runs on the main thread, so reports queued before close
     * are dropped too.
     */
    private void post(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    runnable.run();
                }
            }
        });
    }
}
