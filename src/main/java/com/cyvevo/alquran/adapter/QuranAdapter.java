/*
 * Renders ayah rows with a number, the Arabic text and a translation, styled on each bind from
 * values read through CSP. The row background is chosen in two steps: first the bookmark colour or
 * the default colour, then the selected-ayah colour, which overrides it when the row's position
 * equals cur. Callers set cur with setCur and then call notifyDataSetChanged to repaint. A CSP
 * value of 0 is treated as unset throughout and replaced by a resource default.
 */
package com.cyvevo.alquran.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevo.alquran.CSP;
import com.cyvevo.alquran.R;
import com.cyvevo.alquran.Typefaces;
import com.cyvevo.alquran.entity.Quran;

import java.util.ArrayList;

public class QuranAdapter extends BaseAdapter {

	private ArrayList<Quran> data;
	private LayoutInflater l_Inflater;
	private Context mContext;
	Typeface type;
	Typeface typeAbham;
	CSP csp;
	public QuranAdapter(Context context, ArrayList<Quran> results){
		mContext = context;
		data = results;
		l_Inflater = LayoutInflater.from(context);
		// Both typefaces load the same asset path. They are applied once per inflated view rather
		// than on every bind.
		type = Typefaces.get(context, "font/PDMS_IslamicFont.ttf");
		typeAbham = Typefaces.get(context, "font/PDMS_IslamicFont.ttf");
		csp = CSP.getInstance(mContext);
	}
	/**
	 * Position of the selected ayah. Any negative value, including the starting -1, means no row
	 * is highlighted.
	 */
	public int cur = -1;

	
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Quran surah = data.get(position);
        if (convertView == null){
        	convertView = l_Inflater.inflate(R.layout.item_surah_sub, null);
            holder = new ViewHolder();
            holder.tvSurahSubNum = (TextView)convertView.findViewById(R.id.tv_surah_sub_pos);
            holder.tvQuran = (TextView) convertView.findViewById(R.id.tv_quran);
            holder.tvQuran.setTypeface(type);
            holder.tvQuranMean = (TextView)convertView.findViewById(R.id.tv_quran_mean);
            holder.tvQuranMean.setTypeface(typeAbham);
            holder.llContent = (LinearLayout)convertView.findViewById(R.id.ll_content_quran);
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        
        if(surah.isBookmark()) {
        	// A stored 0 counts as unset, so the bookmark colour resource is used. A colour whose
        	// int value is exactly 0 therefore cannot be chosen here.
        	if(csp.getInt(CSP.bg_bookmark) == 0){
                holder.llContent.setBackgroundColor(mContext.getResources().getColor(R.color.bg_select_bookmark));
    		}else{
                holder.llContent.setBackgroundColor(csp.getInt(CSP.bg_bookmark));
    		}
        } else {
        	// default
        	if(csp.getInt(CSP.bg_color) == 0){
        		holder.llContent.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
    		}else{
        		holder.llContent.setBackgroundColor(csp.getInt(CSP.bg_color));
    		}
        }
        
        // Ayat Select
        if(cur >=0){
        	// This runs after the bookmark or default choice, so the selection colour wins. For
        	// example, with cur set to 3, the fourth row shows the ayah colour even if it is
        	// bookmarked.
        	if(cur == position){
        		if(csp.getInt(CSP.bg_ayah) == 0){
        			holder.llContent.setBackgroundColor(mContext.getResources().getColor(R.color.bg_select_ayah));
        		}else{
        			holder.llContent.setBackgroundColor(csp.getInt(CSP.bg_ayah));
        		}    		
        	}
        }
        
        // The number shown is the position plus one, so it follows list order rather than any
        // field of the ayah.
        holder.tvSurahSubNum.setText(String.valueOf(position+1));
        String ara = surah.getAyatArabic();
        holder.tvQuran.setText(ara);
        // Sizes are in pixels. A stored size is used as is; otherwise the dimension resource is
        // used, with its pixel value truncated to an int.
        holder.tvQuran.setTextSize(TypedValue.COMPLEX_UNIT_PX, csp.getInt(CSP.ara_size) == 0 ? (int)mContext.getResources().getDimension(R.dimen.tv_ara_size) : csp.getInt(CSP.ara_size));
        // A colour of 0 falls back to the black resource. The translation colour below follows the
        // same rule.
        holder.tvQuran.setTextColor(csp.getInt(CSP.ara_color) == 0 ? mContext.getResources().getColor(R.color.black) : csp.getInt(CSP.ara_color));
        holder.tvQuranMean.setText(surah.getAyahTranslation());
        holder.tvQuranMean.setTextSize(TypedValue.COMPLEX_UNIT_PX, csp.getInt(CSP.trans_size) == 0 ? (int)mContext.getResources().getDimension(R.dimen.tv_trans_size) : csp.getInt(CSP.trans_size));
        holder.tvQuranMean.setTextColor(csp.getInt(CSP.trans_color) == 0 ? mContext.getResources().getColor(R.color.black) : csp.getInt(CSP.trans_color));
        
        
        // 0: Arabic and translation, 1: Arabic only, 2: translation only
        if(csp.getInt(CSP.trans_on_off) == 0){
        	// Each mode sets both views, because the row may be recycled. A mode other than 0, 1
        	// or 2 leaves whatever visibility the recycled row already had.
        	holder.tvQuran.setVisibility(View.VISIBLE);
        	holder.tvQuranMean.setVisibility(View.VISIBLE);
        }else if(csp.getInt(CSP.trans_on_off) == 1){
        	holder.tvQuran.setVisibility(View.VISIBLE);
        	holder.tvQuranMean.setVisibility(View.GONE);        	
        }else if(csp.getInt(CSP.trans_on_off) == 2){
        	holder.tvQuran.setVisibility(View.GONE);
        	holder.tvQuranMean.setVisibility(View.VISIBLE);        	
        }
        	
        return convertView;
    }

	/**
	 * getView reads cur only when it binds a row, so visible rows change only after
	 * notifyDataSetChanged.
	 */
	public void setCur(int cur) {
		this.cur = cur;
	}
	
	static class ViewHolder{
    	TextView tvSurahSubNum;
        TextView tvQuran;
        TextView tvQuranMean;
        LinearLayout llContent;
    }
}
