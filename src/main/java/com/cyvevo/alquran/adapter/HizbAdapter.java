/*
 * Shows a list of strings, one TextView per row, and picks one of two background drawables by the
 * length of the trimmed text. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.cyvevo.alquran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.alquran.R;

import java.util.ArrayList;

public class HizbAdapter extends BaseAdapter {

	private ArrayList<String> data;
	private LayoutInflater l_Inflater;
	private Context mContext;
	
	public HizbAdapter(Context context, ArrayList<String> results){
		mContext = context;
		// Keeps the caller's list rather than a copy, so changes to it appear after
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
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }
    public void notifyDataSetChanged(){
    	super.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String name = data.get(position);
        // Child views are looked up only when a row is inflated. Recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null){
        	convertView = l_Inflater.inflate(R.layout.item_surah1_1, null);
            holder = new ViewHolder();
            holder.tvHizbName = (TextView)convertView.findViewById(R.id.tv_surah1_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvHizbName.setText(name);
        // Text longer than two characters after trimming gets hizab1, and anything else gets
        // hizab. For example, " 7 " trims to one character and gets hizab, while "abc" gets
        // hizab1. Both branches set a background, so a recycled row never keeps its old one.
        if(name.trim().length() >2){
        	holder.tvHizbName.setBackgroundResource(R.drawable.hizab1);
        }else{
        	holder.tvHizbName.setBackgroundResource(R.drawable.hizab);
        }
        return convertView;
    }
    static class ViewHolder{
    	TextView tvHizbName;
    }
}
