/*
 * Delivers the monitor's queued state messages to its callback on the handler's looper thread.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.os.Handler;
import android.os.Message;

class StateHandler extends Handler
{
    final BluetoothStateMonitor owner;

    StateHandler(final BluetoothStateMonitor owner)
    {
        this.owner = owner;
    }

    // Forwards the Bluetooth and FM state messages to the registered callback
    @Override
    public void handleMessage(Message msg)
    {
        // After unregistering the callback is null, so pending messages are discarded.
        if (owner.callback != null)
        {
            // Only codes 1281 to 1285 are forwarded, each with its own code and the message object
            // cast to String; other codes are ignored.
            switch (msg.what)
            {
                case 1281:
                    owner.callback.onStateChanged(owner, 1281, (String) msg.obj);
                    break;
                case 1282:
                    owner.callback.onStateChanged(owner, 1282, (String) msg.obj);
                    break;
                case 1283:
                    owner.callback.onStateChanged(owner, 1283, (String) msg.obj);
                    break;
                case 1284:
                    owner.callback.onStateChanged(owner, 1284, (String) msg.obj);
                    break;
                case 1285:
                    owner.callback.onStateChanged(owner, 1285, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

        // The base Handler implementation is empty, so this call adds no behaviour.
        super.handleMessage(msg);
    }
}
