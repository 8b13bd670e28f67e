/*
 * Shows Bluetooth LE devices in a RecyclerView. The base adapter inflates item_ble_device for each
 * row through getLayoutRes and wraps it in the BleDeviceHolder returned by createHolder. It then
 * calls setData, which writes the device's name into the row's text view.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;
import com.vise.baseble.model.BluetoothLeDevice;

public class BleDeviceAdapter extends BaseRvAdapter<BluetoothLeDevice> {


    public BleDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ble_device;
    }

    @Override
    public BaseRvHolder createHolder(View rootView) {
        return new BleDeviceHolder(rootView);
    }

    /**
     * mTvBleDevice is filled by the matching view binding with a required lookup, so
     * item_ble_device must contain a TextView with id tv_ble_device or building the holder fails.
     */
    class BleDeviceHolder extends BaseRvHolder<BluetoothLeDevice> {
        @BindView(R.id.tv_ble_device)
        TextView mTvBleDevice;
        public BleDeviceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final BluetoothLeDevice leDevice, int position) {
            mTvBleDevice.setText(leDevice.getName());
        }
    }
}
