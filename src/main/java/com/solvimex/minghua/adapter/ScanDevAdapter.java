/*
 * Feeds a list of scanned Bluetooth LE devices into an AdapterView and builds each row in code
 * rather than from XML. getView builds a row once and keeps its three text views in a ViewHolder
 * stored as the row's tag. On a recycled row it only rebinds the text for the device at that
 * position. Sizes and margins pass through Axisc, and text sizes are converted using the display's
 * scaledDensity captured in the constructor. The list is held by reference and can be swapped with
 * setDatas.
 */
package com.solvimex.minghua.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.minghua.factory.Axisc;
import com.solvimex.minghua.view.ShapeCircleTextView;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.List;

/**
 * 扫描列表的适配
 */

public class ScanDevAdapter extends BaseAdapter {


    private Context context;
    private List<BluetoothLeDevice> datas;

    private IConnectCallback connectCallback;

    public ScanDevAdapter(Context context, List<BluetoothLeDevice> datas) {
        super();
        // Captures the display metrics before any row is built, because getView divides every text
        // size by their scaledDensity.
        dm = context.getResources().getDisplayMetrics();
        this.context = context;
        this.datas = datas;
    }

    /**
     * Only swaps the list reference; the rows show the new data after the adapter is told the data
     * set changed, for example through notifyDataSetChanged.
     */
    public void setDatas(List<BluetoothLeDevice> datas) {
        this.datas = datas ;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; an index outside the list throws from List.get.
        if (datas != null) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the device when
        // the list changes order.
        return position;
    }

    private DisplayMetrics dm;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means no row is available for reuse, so the whole row is built;
        // otherwise the holder saved as the tag gives the three text views directly.
        if (convertView == null) {
            convertView = new RelativeLayout(context);
            holder = new ViewHolder();


            RelativeLayout RL = new RelativeLayout(context);

            holder.devsignal = new TextView(context);
            // setTextSize reads the value as sp, so dividing by scaledDensity cancels that scaling
            // and the text renders at the size Axisc.scale returns, taken as pixels.
            holder.devsignal.setTextSize(Axisc.scale(80) / dm.scaledDensity);
            holder.devsignal.setTextColor(0xFFFFFFFF);
            ShapeDrawable mShapeDrawable1 = new ShapeDrawable();
            mShapeDrawable1.setShape(new ShapeCircleTextView());
            holder.devsignal.setBackgroundDrawable(mShapeDrawable1);
            holder.devsignal.setGravity(Gravity.CENTER);
            // The circle is 200 by 200 scaled units, centered vertically with a left margin of 30,
            // so it spans 30 to 230 and the text columns starting at 310 stay clear of it.
            RelativeLayout.LayoutParams devsignal_Params = new RelativeLayout.LayoutParams(Axisc.scaleX(200), Axisc.scaleX(200));
            devsignal_Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            devsignal_Params.setMargins(Axisc.scaleX(30), 0, 0, 0);
            RL.addView(holder.devsignal,devsignal_Params);



            holder.devName = new TextView(context);
            holder.devName.setTextSize(Axisc.scale(55) / dm.scaledDensity);
            holder.devName.setTextColor(0xff333333);

            RelativeLayout.LayoutParams devName_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            devName_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            // Name and address share the 310 left margin and are stacked by top margin, 65 for the
            // name and 135 for the address, inside the row that is 300 tall.
            devName_Params.setMargins(Axisc.scaleX(310), Axisc.scaleX(65), 0, 0);
            RL.addView(holder.devName,devName_Params);


            holder.devAddress = new TextView(context);
            holder.devAddress.setTextSize(Axisc.scale(40) / dm.scaledDensity);
            holder.devAddress.setTextColor(0xff666666);
            RelativeLayout.LayoutParams devAddress_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            devAddress_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            devAddress_Params.setMargins(Axisc.scaleX(310), Axisc.scaleX(135), 0, 0);
            RL.addView(holder.devAddress,devAddress_Params);




            View line = new View(context);
            line.setBackgroundColor(0xFFD0D5CF);
            // A one-pixel divider across the row, inset by the same 30 as the circle.
            RelativeLayout.LayoutParams line_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1);
            line_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            line_Params.setMargins(Axisc.scaleX(30), 0, 0, 0);

            RL.addView(line,line_Params);


            // Fixes the row height at scaleX(300); the outer convertView only wraps this inner
            // layout.
            RelativeLayout.LayoutParams RL_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Axisc.scaleX(300));
            RelativeLayout RL2 = (RelativeLayout) convertView;
            RL2.addView(RL,RL_Params);

            // Stores the holder so that a recycled row reaches its text views without being
            // rebuilt.
            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike and overwrites whatever a recycled row showed
        // before.
        BluetoothLeDevice mBluetoothLeDevice = datas.get(position);

        // The RSSI number is shown as text, so -67 becomes "-67".
        holder.devsignal.setText("" + mBluetoothLeDevice.getRssi());
        // A null name shows N/A instead of a blank line.
        holder.devName.setText(mBluetoothLeDevice.getName() == null ? "N/A" : mBluetoothLeDevice.getName());
        holder.devAddress.setText("" + mBluetoothLeDevice.getAddress());
        return convertView;
    }

    /**
     * Holds the text views of one row; as an inner class, each holder also refers to its adapter.
     */
    class ViewHolder {
        TextView devName;
        TextView devAddress;
        TextView devsignal;
    }



}
