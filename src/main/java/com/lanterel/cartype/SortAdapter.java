/*
 * Adapter for the sorted brand list: each row shows the brand name, an icon taken from a fixed
 * table by row position, and a letter header on the first row of each letter group. It implements
 * SectionIndexer using the character code of a brand's sort letter as its section number, so the
 * header logic in getView and the side bar lookup in Activity_Car_Brand both rely on
 * getPositionForSection. getSections returns null, so no section labels are offered.
 */
package com.lanterel.cartype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.project.daydaycar.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<CarBrand> list = null;
    private Context mContext;
    /**
     * Icons are matched to rows only by position, so getView needs the list to have no more rows
     * than this table has entries, or carIcons[position] throws ArrayIndexOutOfBoundsException.
     */
    private int[] carIcons = getCarIcons();

    public SortAdapter(Context mContext, List<CarBrand> list){
        this.mContext = mContext;
        this.list = list;
    }
    
    /**
     * Swaps in a new list reference and asks the list view to redraw; row icons still follow
     * position in the fixed table.
     */
    public void updateListView(List<CarBrand> list){
        this.list = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
    	return this.list.size();
    }
    @Override
    public Object getItem(int position){
    	return list.get(position);
    }
    
    @Override
    public long getItemId(int position){
    	return position;
    }

    
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
          // Recycled row views keep their child views in a ViewHolder tag, so findViewById runs
          // only when a row is first inflated.
          ViewHolder viewHolder = null;
          CarBrand mContent = list.get(position);
          if (view == null) {
              viewHolder = new ViewHolder();
              view = LayoutInflater.from(mContext).inflate(R.layout.item_car, null);
              viewHolder.tvLetter = (TextView) view.findViewById(R.id.letter);
              viewHolder.tvCarName = (TextView) view.findViewById(R.id.car_name);
              viewHolder.ivCarIcon = (ImageView) view.findViewById(R.id.car_icon);
              view.setTag(viewHolder);
          } else {
              viewHolder = (ViewHolder) view.getTag();
          }
          
          // show the letter header only on the first item of each section
          int section = getSectionForPosition(position);
          if(position == getPositionForSection(section)){
              viewHolder.tvLetter.setVisibility(View.VISIBLE);
              viewHolder.tvLetter.setText(mContent.getSortLetters());
          }else{
              viewHolder.tvLetter.setVisibility(View.GONE);
          }
          viewHolder.tvCarName.setText(this.list.get(position).getCar_brand());
          viewHolder.ivCarIcon.setImageResource(carIcons[position]);
          return view;
    }
  
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvCarName;
        ImageView ivCarIcon;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as is; getPositionForSection uppercases
        // before comparing, which matches only because Activity_Car_Brand already stores uppercase
        // letters.
        return list.get(position).getSortLetters().charAt(0);
    }
  
    @Override
    public int getPositionForSection(int section) {
        // Linear scan over all rows; getView calls it once per displayed row and the side bar once
        // per letter change.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Takes the first non-blank character uppercased and returns it if it is a letter A to Z,
     * otherwise "#".
     */
    private String getAlpha(String str) {
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
    
    @Override
    public Object[] getSections() {
        // Returning null means no section objects are supplied; positions are found through
        // getPositionForSection directly.
        return null;
    }
    
    /**
     * Builds the icon table once per adapter; entry i is shown on row i of the sorted brand list.
     */
    private int[] getCarIcons() {
        int[] icons = { 
        		R.drawable.ankekeche,
        		R.drawable.aodi,
        		R.drawable.asidui,
        		R.drawable.aerfaluo,
        		R.drawable.beiqiwei,
        		R.drawable.bujiadi,
        		R.drawable.biyadi,
        		R.drawable.benchi,
        		R.drawable.baojun,
        		R.drawable.beijingqiche,
        		R.drawable.biaozhi,
        		R.drawable.bentiao,
        		R.drawable.benteng,
        		R.drawable.baoma,
        		R.drawable.beiqizhizao,
        		R.drawable.bingli,
        		R.drawable.beijinghuansu,
        		R.drawable.baoshijie,
        		R.drawable.beiqixinneng,
        		R.drawable.babosi,
        		R.drawable.bieke,
        		R.drawable.changchengqiche,
        		R.drawable.changanqiche,
        		R.drawable.chenggongqiche,
        		R.drawable.changanshangyongche,
        		R.drawable.changhe,
        		R.drawable.ds,
        		R.drawable.dongnan,
        		R.drawable.dongfengxiaokang,
        		R.drawable.dongfeng,
        		R.drawable.dongfengfengdu,
        		R.drawable.daoqi,
        		R.drawable.dongfengxiaokang,
        		R.drawable.dazhong,
        		R.drawable.dongfengfnegshen,
        		R.drawable.feiyate,
        		R.drawable.falali,
        		R.drawable.fuqiqitent,
        		R.drawable.feichi,
        		R.drawable.fengtian,
        		R.drawable.fute,
        		R.drawable.fudi,
        		R.drawable.futian,
        		R.drawable.guangqichuanqi,
        		R.drawable.guanzhi,
        		R.drawable.guanggang,
        		R.drawable.gmc,
        		R.drawable.guangqijiao,
        		R.drawable.huizhong,
        		R.drawable.haima,
        		R.drawable.huanghai,
        		R.drawable.hongqi,
        		R.drawable.huapu,
        		R.drawable.hanma,
        		R.drawable.hafu,
        		R.drawable.haige,
        		R.drawable.hafei,
        		R.drawable.huasong,
        		R.drawable.hengtian,
        		R.drawable.huatai,
        		R.drawable.jianglingjituan,
        		R.drawable.jinbei,
        		R.drawable.jiebao,
        		R.drawable.jianghuai,
        		R.drawable.jiulong,
        		R.drawable.jeep,
        		R.drawable.jiangling,
        		R.drawable.jinlv,
        		R.drawable.jili,
        		R.drawable.ktm,
        		R.drawable.kairui,
        		R.drawable.kaiji,
        		R.drawable.kawei,
        		R.drawable.kaerseng,
        		R.drawable.kenisaike,
        		R.drawable.kelaisila,
        		R.drawable.kaidilake,
        		R.drawable.lifan,
        		R.drawable.luhu,
        		R.drawable.leiluo,
        		R.drawable.lilian,
        		R.drawable.lufeng,
        		R.drawable.lanbojini,
        		R.drawable.liebao,
        		R.drawable.linmu,
        		R.drawable.linken,
        		R.drawable.lianhua,
        		R.drawable.laosilaisi,
        		R.drawable.leikesasi,
        		R.drawable.laolunshi,
        		R.drawable.lutesi,
        		R.drawable.mg,
        		R.drawable.mogen,
        		R.drawable.mashaladi,
        		R.drawable.maikailun,
        		R.drawable.mini,
        		R.drawable.mazida,
        		R.drawable.nazhijie,
        		R.drawable.oubao,
        		R.drawable.oulang,
        		R.drawable.qichen,
        		R.drawable.qiya,
        		R.drawable.qirui,
        		R.drawable.ruiqi,
        		R.drawable.rongwei,
        		R.drawable.richan,
        		R.drawable.sanling,
        		R.drawable.shuangjin,
        		R.drawable.siming,
        		R.drawable.shangqidatong,
        		R.drawable.shuanghuan,
        		R.drawable.sibalu,
        		R.drawable.sikeda,
        		R.drawable.shenbao,
        		R.drawable.shabo,
        		R.drawable.smart,
        		R.drawable.shijue,
        		R.drawable.tengshi,
        		R.drawable.tesla,
        		R.drawable.wulingqiche,
        		R.drawable.weilin,
        		R.drawable.woerwo,
        		R.drawable.weiziman,
        		R.drawable.xuefulan,
        		R.drawable.xiandai,
        		R.drawable.xiyate,
        		R.drawable.xuetielong,
        		R.drawable.yiwieke,
        		R.drawable.yongyuan,
        		R.drawable.yingfeinidi,
        		R.drawable.yingzhi,
        		R.drawable.yiqi,
        		R.drawable.yema,
        		R.drawable.zhongtai,
        		R.drawable.zhongxing,
        		R.drawable.zhonghua,
        		R.drawable.ouge,
        		R.drawable.zhongou};
        return icons;
    }

}
