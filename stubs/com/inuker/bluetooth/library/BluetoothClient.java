// Stand-in for the BLE client library com.inuker.bluetooth.library (not served): one GATT
// connection per mac over BluetoothDevice.connectGatt. Every answer and status change is posted
// to the main thread.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.inuker.bluetooth.library.Constants.REQUEST_FAILED;
import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;

public class BluetoothClient {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Conn> conns = new HashMap<String, Conn>();
    private final Map<String, List<BleConnectStatusListener>> listeners = new HashMap<String, List<BleConnectStatusListener>>();

    public BluetoothClient(Context context) {
        this.context = context;
    }

    public synchronized void connect(String mac, BleConnectResponse rsp) {
        Conn c = conns.get(mac);
        if (c != null && c.profile != null) {
            answer(rsp, REQUEST_SUCCESS, c.profile);
            return;
        }
        if (c != null) {
            c.pending.add(rsp);
            return;
        }
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(mac);
        if (device == null) {
            answer(rsp, REQUEST_FAILED, new BleGattProfile(null));
            return;
        }
        c = new Conn(mac);
        c.pending.add(rsp);
        conns.put(mac, c);
        // The callback may already run inside connectGatt, so the connection is known first.
        BluetoothGatt gatt = device.connectGatt(context, false, c);
        if (c.gatt == null) {
            c.gatt = gatt;
        }
        if (gatt == null) {
            c.drop();
        }
    }

    public synchronized void disconnect(String mac) {
        Conn c = conns.get(mac);
        if (c != null) {
            c.drop();
        }
    }

    public synchronized void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse rsp) {
        Conn c = conns.get(mac);
        BluetoothGattCharacteristic ch = c == null ? null : c.find(service, character);
        if (ch == null) {
            answer(rsp, REQUEST_FAILED);
            return;
        }
        ch.setValue(value);
        c.writes.add(rsp);
        if (!c.gatt.writeCharacteristic(ch)) {
            c.writes.removeLastOccurrence(rsp);
            answer(rsp, REQUEST_FAILED);
        }
    }

    public synchronized void notify(String mac, UUID service, UUID character, BleNotifyResponse rsp) {
        Conn c = conns.get(mac);
        BluetoothGattCharacteristic ch = c == null ? null : c.find(service, character);
        boolean ok = ch != null && c.gatt.setCharacteristicNotification(ch, true);
        if (ok) {
            c.notifies.put(service + "/" + character, rsp);
            BluetoothGattDescriptor d = ch.getDescriptor(CLIENT_CONFIG);
            if (d != null) {
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                c.gatt.writeDescriptor(d);
            }
        }
        // Answers as soon as notification is enabled locally, without waiting for the descriptor
        // write to complete and whatever its result, whereas the library answers only after its
        // descriptor write finishes.
        answer(rsp, ok ? REQUEST_SUCCESS : REQUEST_FAILED);
    }

    public synchronized void registerConnectStatusListener(String mac, BleConnectStatusListener l) {
        List<BleConnectStatusListener> list = listeners.get(mac);
        if (list == null) {
            list = new ArrayList<BleConnectStatusListener>();
            listeners.put(mac, list);
        }
        if (!list.contains(l)) {
            list.add(l);
        }
    }

    public synchronized void unregisterConnectStatusListener(String mac, BleConnectStatusListener l) {
        List<BleConnectStatusListener> list = listeners.get(mac);
        if (list != null) {
            list.remove(l);
        }
    }

    /** The listeners are read when the posted call runs, so one removed meanwhile is not called. */
    private void status(final String mac, final int status) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<BleConnectStatusListener> list;
                synchronized (BluetoothClient.this) {
                    List<BleConnectStatusListener> l = listeners.get(mac);
                    list = l == null ? new ArrayList<BleConnectStatusListener>() : new ArrayList<BleConnectStatusListener>(l);
                }
                for (BleConnectStatusListener l : list) {
                    l.onConnectStatusChanged(mac, status);
                }
            }
        });
    }

    private void answer(final BleConnectResponse rsp, final int code, final BleGattProfile profile) {
        if (rsp != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    rsp.onResponse(code, profile);
                }
            });
        }
    }

    private void answer(final BleWriteResponse rsp, final int code) {
        if (rsp != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    rsp.onResponse(code);
                }
            });
        }
    }

    private void answer(final BleNotifyResponse rsp, final int code) {
        if (rsp != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    rsp.onResponse(code);
                }
            });
        }
    }

    /** One connection attempt to one mac; it is also the callback handed to connectGatt. */
    private class Conn extends BluetoothGattCallback {
        final String mac;
        BluetoothGatt gatt;
        boolean connected;
        BleGattProfile profile;
        final List<BleConnectResponse> pending = new ArrayList<BleConnectResponse>();
        final LinkedList<BleWriteResponse> writes = new LinkedList<BleWriteResponse>();
        final Map<String, BleNotifyResponse> notifies = new HashMap<String, BleNotifyResponse>();

        Conn(String mac) {
            this.mac = mac;
        }

        BluetoothGattCharacteristic find(UUID service, UUID character) {
            BluetoothGattService s = profile == null || service == null || character == null ? null : gatt.getService(service);
            return s == null ? null : s.getCharacteristic(character);
        }

        /** Closes and forgets this connection, reports it down and fails what is still waiting. */
        void drop() {
            if (conns.get(mac) != this) {
                return;
            }
            conns.remove(mac);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            status(mac, Constants.STATUS_DISCONNECTED);
            for (BleConnectResponse r : pending) {
                answer(r, REQUEST_FAILED, new BleGattProfile(null));
            }
            for (BleWriteResponse r : writes) {
                answer(r, REQUEST_FAILED);
            }
            pending.clear();
            writes.clear();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (BluetoothClient.this) {
                if (gatt == null) {
                    gatt = g;
                }
                if (conns.get(mac) != this) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!connected) {
                        connected = true;
                        status(mac, Constants.STATUS_CONNECTED);
                        if (!g.discoverServices()) {
                            drop();
                        }
                    }
                } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                    drop();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (BluetoothClient.this) {
                if (conns.get(mac) != this) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    drop();
                    return;
                }
                profile = new BleGattProfile(g.getServices());
                for (BleConnectResponse r : pending) {
                    answer(r, REQUEST_SUCCESS, profile);
                }
                pending.clear();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            synchronized (BluetoothClient.this) {
                answer(writes.poll(), status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            changed(c, c.getValue());
        }

        // API 33+ calls this form instead of the one above, so a value is delivered once.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            changed(c, value);
        }

        private void changed(BluetoothGattCharacteristic c, byte[] value) {
            final UUID service = c.getService() == null ? null : c.getService().getUuid();
            final UUID character = c.getUuid();
            final byte[] v = value == null ? null : value.clone();
            final BleNotifyResponse rsp;
            synchronized (BluetoothClient.this) {
                rsp = notifies.get(service + "/" + character);
            }
            if (rsp != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        rsp.onNotify(service, character, v);
                    }
                });
            }
        }
    }
}
