// Stand-in for the BLE scan library com.vise.baseble (not served): connection callback type (only held as a field by the app).
package com.vise.baseble.callback;

public interface IConnectCallback {
}
