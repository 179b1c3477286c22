/*
 * Stand-in for the inverter's Wi-Fi module (a device): a TCP server on 127.0.0.1 holding one
 * module's parameters and run data. It answers the app's FrameBean lines: reads of the parameters
 * and the run data from its state, and writes of the home Wi-Fi and server, which it stores when
 * they fit the module's limits (SSID up to 50 characters, server address under 16) and refuses
 * otherwise.
 */
package stubs.module;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltarex.xinqi.wifi.bean.FrameBean;
import com.jaltarex.xinqi.wifi.bean.ParamBean;
import com.jaltarex.xinqi.wifi.bean.RundataBean;
import com.jaltarex.xinqi.wifi.wifitools.WifiAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleServer {
    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private final ParamBean param = new ParamBean("", "", "", 0, "KDS201900001", "123456", 2, 0, 0, "", 0, "");
    private final RundataBean rundata = new RundataBean(125, 98765, 43210, 253, 412, 387,
            3605, 42, 1514, 2205, 2198, 2211, 23, 22, 24, 61234, 37531);

    private ModuleServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static ModuleServer start(int port) throws IOException {
        return new ModuleServer(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        for (Socket socket : clients) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ModuleServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Wi-Fi module stand-in on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = reader.readLine()) != null) {
                out.write((answer(FrameBean.parse(line)).toLine() + "\n").getBytes("UTF-8"));
                out.flush();
            }
        } catch (IOException e) {
        } finally {
            clients.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private synchronized FrameBean answer(FrameBean request) {
        if (request == null) {
            return new FrameBean(WifiAction.DEVICE_RETURN_DATA_FRAME, "0");
        }
        switch (request.getAction()) {
            case WifiAction.DEVICE_READ_PARAME_FRAME:
                return new FrameBean(request.getAction(), gson.toJson(param));
            case WifiAction.DEVICE_READ_FRAME:
                return new FrameBean(request.getAction(), gson.toJson(rundata));
            case WifiAction.HANDLER_SETIP:
                return new FrameBean(WifiAction.DEVICE_RETURN_DATA_FRAME, store(request.getData()) ? "1" : "0");
            default:
                return new FrameBean(WifiAction.DEVICE_RETURN_DATA_FRAME, "0");
        }
    }

    private boolean store(String data) {
        ParamBean written;
        try {
            written = gson.fromJson(data, ParamBean.class);
        } catch (JsonSyntaxException e) {
            return false;
        }
        if (written == null || written.getWifiSSID() == null || written.getWifiSSID().isEmpty()
                || written.getWifiSSID().length() > 50 || written.getServerAddr() == null
                || written.getServerAddr().isEmpty() || written.getServerAddr().length() >= 16) {
            return false;
        }
        param.setWifiSSID(written.getWifiSSID());
        param.setWifiPwd(written.getWifiPwd());
        param.setServerAddr(written.getServerAddr());
        param.setServerPort(written.getServerPort());
        return true;
    }
}
