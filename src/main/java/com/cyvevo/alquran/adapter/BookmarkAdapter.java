/*
 * Binds bookmarked ayahs to list rows that show the surah number, ayah number and note, each with
 * a delete button. Rows are recycled through a ViewHolder kept in the view's tag. A tap on delete
 * goes to the listener set with setOnBookmarkClick, which receives that row's Quran item. The
 * adapter never removes the item itself, so the listener must edit the list and then call
 * notifyDataSetChanged.
 */
package com.cyvevo.alquran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.alquran.R;
import com.cyvevo.alquran.entity.Quran;

import java.util.ArrayList;

public class BookmarkAdapter extends BaseAdapter {

	private ArrayList<Quran> data;
	private LayoutInflater l_Inflater;
	private Context mContext;
	/**
	 * Optional listener. While it is null, taps on delete do nothing.
	 */
	OnBookmarkClick onBookmarkClick;
	public interface OnBookmarkClick {
		public void OnClickDel(Quran q);
	}
	
	public void setOnBookmarkClick(OnBookmarkClick listener){
		this.onBookmarkClick = listener;
	}
	public BookmarkAdapter(Context context, ArrayList<Quran> results){
		mContext = context;
		// Keeps the caller's list rather than a copy, so later changes to it show up once
		// notifyDataSetChanged is called.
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
        return position;
    }
    public void notifyDataSetChanged(){
    	super.notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Quran surah = data.get(position);
        // Only a newly inflated row looks up its child views. A recycled row takes the same holder
        // back from its tag.
        if (convertView == null){
        	convertView = l_Inflater.inflate(R.layout.item_bookmark, null);
            holder = new ViewHolder();
            holder.imgDelete = (ImageView)convertView.findViewById(R.id.img_btn_delete_bookmark);
            holder.tvBookmarkName = (TextView) convertView.findViewById(R.id.tv_bookmark_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        // For surah 2, ayah 255 and note "x", this builds "Surah 2, Ayah 255, x".
        String msg = "Surah " + surah.getSurahNumber() + ", Ayah " + surah.getAyatNumber() + ", " + surah.getNoteString();
        holder.tvBookmarkName.setText(msg);
      
        
        // The click listener is replaced on every bind, so a recycled row deletes the item it
        // shows now, not the one it was first created for.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onBookmarkClick!=null){
					onBookmarkClick.OnClickDel(surah);
				}
			}
		});
        return convertView;
    }
    
    static class ViewHolder{
    	TextView tvBookmarkName;
        ImageView imgDelete;
    }
}
