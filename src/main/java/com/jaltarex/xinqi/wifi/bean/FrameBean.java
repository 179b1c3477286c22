package com.jaltarex.xinqi.wifi.bean;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

/**
 * 描述：与模块交换的数据帧
 * One text line "action;data;check": action is a WifiAction code, data the payload (JSON of
 * ParamBean or RundataBean, "1"/"0" in the module's reply to a write) and check the CRC32 in hex
 * of "action;data".
 * App to module: DEVICE_READ_PARAME_FRAME and DEVICE_READ_FRAME with empty data ask for the
 * parameters and the run data, answered under the same action; HANDLER_SETIP writes a ParamBean,
 * answered by DEVICE_RETURN_DATA_FRAME.
 */
public class FrameBean {
    private int action;
    private String data;

    public FrameBean(int action, String data) {
        this.action = action;
        this.data = data;
    }

    public int getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String toLine() {
        String body = action + ";" + data;
        return body + ";" + check(body);
    }

    /**
     * null when the line is not a frame or its check does not match
     */
    public static FrameBean parse(String line) {
        int first = line.indexOf(';');
        int last = line.lastIndexOf(';');
        if (first < 0 || last == first || !check(line.substring(0, last)).equals(line.substring(last + 1))) {
            return null;
        }
        try {
            return new FrameBean(Integer.parseInt(line.substring(0, first)), line.substring(first + 1, last));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String check(String body) {
        CRC32 crc = new CRC32();
        crc.update(body.getBytes(Charset.forName("UTF-8")));
        return Long.toHexString(crc.getValue());
    }
}
