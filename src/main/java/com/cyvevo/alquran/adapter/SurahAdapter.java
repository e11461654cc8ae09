/*
 * Lists surahs, showing each one's id and name, a name image and its ayah count with origin. Rows
 * are recycled through a ViewHolder kept in the view's tag. The name image is found at bind time
 * from a drawable name built from the surah id, not from a resource id stored on the entity.
 */
package com.cyvevo.alquran.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.alquran.R;
import com.cyvevo.alquran.entity.Surah;

import java.util.ArrayList;

public class SurahAdapter extends BaseAdapter {

	private ArrayList<Surah> data;
	private LayoutInflater l_Inflater;
	private Context mContext;
	
	public SurahAdapter(Context context, ArrayList<Surah> results){
		// Keeps the caller's list rather than a copy, so edits to it appear after
		// notifyDataSetChanged.
		mContext = context;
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
        // The id is the position, not the surah id.
        return position;
    }
    
    public void notifyDataSetChanged(){
    	super.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Surah surah = data.get(position);
        if (convertView == null){
        	convertView = l_Inflater.inflate(R.layout.item_surah, null);
            holder = new ViewHolder();
            holder.imgSound = (ImageView)convertView.findViewById(R.id.img_audio_not_found);
            holder.tvSurahName1 = (TextView)convertView.findViewById(R.id.tv_surah_name1);
            holder.imgSurahName2 = (ImageView)convertView.findViewById(R.id.img_surah_name2);
            holder.tvSurahPos = (TextView)convertView.findViewById(R.id.tv_surah_pos);
            
            // The text colour is set once, when the row is inflated, because nothing later in the
            // bind changes it.
            holder.tvSurahName1.setTextColor(Color.BLACK);
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        // For id 2 and name "X", this shows "2.X".
        holder.tvSurahName1.setText(surah.getSurahID() +"."+ surah.getSurahName());
        // Surah name image is looked up by drawable name
        String drawableName = "sname_" + (surah.getSurahID());
		// For id 2, the name looked up is "sname_2". getIdentifier searches this package's
		// drawables by name and returns 0 when there is no match.
		int drawableId = mContext.getResources().getIdentifier(drawableName, "drawable",  mContext.getPackageName());
		holder.imgSurahName2.setImageResource(drawableId);
        // For 7 ayahs and origin "O", this shows "Ayahs 7, O".
        holder.tvSurahPos.setText("Ayahs " + surah.getTotalAyat()+ ", " + surah.getOrigin());
        
        return convertView;
    }
    
    static class ViewHolder{
        TextView tvSurahName1;
        TextView tvSurahPos;
        ImageView imgSurahName2;
        ImageView imgSound;
    }
    
    
}
