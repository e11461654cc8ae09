/*
 * Lists Parah items and shows only each item's numeric id as the text of a row. Rows are recycled
 * through a ViewHolder kept in the view's tag, so findViewById runs once per inflated view.
 */
package com.cyvevo.alquran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.alquran.R;
import com.cyvevo.alquran.entity.Parah;

import java.util.ArrayList;

public class ParahAdapter extends BaseAdapter {

	private ArrayList<Parah> data;
	private LayoutInflater l_Inflater;
	private Context mContext;
	
	public ParahAdapter(Context context, ArrayList<Parah> results){
		mContext = context;
		// Keeps the caller's list rather than a copy, so later edits show after
		// notifyDataSetChanged.
		data = results;
		l_Inflater = LayoutInflater.from(context);
	}
	@Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is the position, not the Parah's own id.
        return position;
    }
    
    public void notifyDataSetChanged(){
    	super.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Parah parah = data.get(position);
        if (convertView == null){
        	convertView = l_Inflater.inflate(R.layout.item_surah2, null);
            holder = new ViewHolder();
            holder.tvparaName = (TextView)convertView.findViewById(R.id.tv_para_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf is needed because an int passed straight to setText would be read as a
        // string resource id.
        holder.tvparaName.setText(String.valueOf(parah.getId()));
        return convertView;
    }
    static class ViewHolder{
    	TextView tvparaName;
    }
}
