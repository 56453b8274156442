package com.htc.car.accessory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for an "HTC Car" accessory (1 music dongle, 2 FM switch box, 3 mic) at the far end of
 * the serial link. It reads the phone's frames (0x55, length, command, parameter, flag, payload,
 * checksum, 0x99) and answers the version, power, feedback and frequency requests in the same
 * format; it reports the battery level it is made with.
 */
public class CarAccessoryPeer {
    private final int type;
    private final int batteryLevel;
    private volatile float frequency = 0;
    private volatile boolean attached = false;
    private OutputStream toPhone;

    public CarAccessoryPeer(int type, int batteryLevel) {
        this.type = type;
        this.batteryLevel = batteryLevel;
    }

    /** The frequency the phone last tuned the transmitter to, or 0. */
    public float getFrequency() {
        return frequency;
    }

    /** Starts answering the frames read from fromPhone on toPhone. */
    public void attach(final InputStream fromPhone, OutputStream toPhone) {
        this.toPhone = toPhone;
        attached = true;
        Thread reader = new Thread("CarAccessoryPeer") {
            @Override
            public void run() {
                readFrames(fromPhone);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void readFrames(InputStream in) {
        byte[] frame = new byte[256];
        while (attached) {
            try {
                int first = in.read();
                if (first < 0) {
                    return;
                }
                if ((byte) first != 0x55) {
                    continue;
                }
                int length = in.read();
                if (length < 8) {
                    continue;
                }
                frame[0] = 0x55;
                frame[1] = (byte) length;
                for (int i = 2; i < length; i++) {
                    int b = in.read();
                    if (b < 0) {
                        return;
                    }
                    frame[i] = (byte) b;
                }
                answer(frame, length);
            } catch (IOException e) {
                // A pipe whose writing thread has ended reports this; the link itself stays up.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void answer(byte[] frame, int length) {
        byte sum = 0;
        for (int i = 0; i < length; i++) {
            sum += frame[i];
        }
        if (sum != 0 || frame[length - 1] != (byte) 0x99) {
            return;
        }
        int parameter = ((frame[3] & 0xff) << 8) + (frame[4] & 0xff);
        int flag = frame[5];
        if (flag == 0x01) {
            send(type, 0x01, -1);
        } else if (flag == 0x04 && parameter == type) {
            send(type, 0x04, batteryLevel);
        } else if (flag == 0 && parameter == 0x02 && length >= 10) {
            frequency = (frame[6] & 0xff) + (frame[7] & 0xff) / 10f;
            send(0x02, 0, -1);
        } else if (flag == 0 && parameter == type && length >= 9) {
            send(type, 0, -1);
        }
    }

    /** Writes a frame with command 0x01; a value of -1 sends no payload. */
    private synchronized void send(int parameter, int flag, int value) {
        int length = value < 0 ? 8 : 9;
        byte[] out = new byte[length];
        out[0] = 0x55;
        out[1] = (byte) length;
        out[2] = 0x01;
        out[3] = (byte) (parameter >> 8);
        out[4] = (byte) parameter;
        out[5] = (byte) flag;
        if (value >= 0) {
            out[6] = (byte) value;
        }
        out[length - 1] = (byte) 0x99;
        byte sum = 0;
        for (byte b : out) {
            sum += b;
        }
        out[length - 2] = (byte) -sum;
        try {
            toPhone.write(out);
            toPhone.flush();
        } catch (IOException e) {
            attached = false;
        }
    }
}
