/*
 * Backs a list of nearby people, one row per Surrounds record, with an avatar, a sex icon, an
 * owner label, a distance in km and a car brand icon. The constructor builds two tables that
 * getView relies on: the icon ids from getCarIcons, and a brand list parsed by loadJsonData from
 * the raw car_brand JSON and sorted with PinyinComparator. getView looks up the record's brand
 * name in that sorted list and shows the drawable at the same index, decoded by readBitMap. The
 * record list can be swapped with updateDatas, but the two brand tables are built only once.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lanterel.cartype.CarBrand;
import com.lanterel.cartype.CharacterParser;
import com.lanterel.cartype.PinyinComparator;
import com.lanterel.model.Surrounds;
import com.lanterel.utils.Constants;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人
 */
public class NearbyPeoAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to open the raw JSON and drawable streams, and to decode icons, so it
     * must stay valid while the adapter is in use.
     */
    private Context mContext;
    /**
     * The adapter keeps the caller's list reference rather than a copy. getCount, getItem and
     * getView all index straight into it.
     */
    private ArrayList<Surrounds> datas;
    /**
     * Turns a brand key into a spelling; loadJsonData uppercases its first character and uses it
     * as that brand's sort letter.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Filled only by loadJsonData. After sorting, position i names the brand whose icon is
     * carIcons[i].
     */
    private ArrayList<CarBrand> m_CarBrandList = new ArrayList<CarBrand>();
    /**
     * Holds the parsed JSON after loadJsonData; only its keys are read.
     */
    private JSONObject m_CarJSONObject = null;
    /**
     * Drawable ids in the order that the sorted brand list must follow.
     */
    private int[] carIcons;


    public NearbyPeoAdapter(Context mContext,
                            ArrayList<Surrounds> datas, RequestQueue requestQueue) {
        super();
        this.mContext = mContext;
        this.datas = datas;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        carIcons = getCarIcons();
        // This call must come after characterParser and pinyinComparator are set, because
        // loadJsonData uses both to build and sort the brand list.
        loadJsonData();
    }

    public int getCount() {
        return datas.size();
    }

    /**
     * Only the reference is replaced; nothing here calls notifyDataSetChanged, so the caller must
     * do that for the list to redraw.
     */
    public void updateDatas(ArrayList<Surrounds> datas) {
        this.datas = datas;
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * The position is the id, so ids are not stable once updateDatas changes the list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    class ViewHolder {
        private RoundImageView iconIv;
        public ImageView caricon;
        private ImageView sexIv;
        private TextView nicknameTv;
        private TextView ageTv;
        private TextView caronwerTv;
        private TextView siganatureTv;
        private TextView distanceTv;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The list passes back an old row for reuse when it has one, and its holder is read from
        // the tag set at inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.nearby_people_item, null);
            vh = new ViewHolder();

            vh.iconIv = (RoundImageView) convertView
                    .findViewById(R.id.nearpeo_iconId);
            vh.caricon = (ImageView) convertView
                    .findViewById(R.id.nearpeo_caricon);
            vh.sexIv = (ImageView) convertView.findViewById(R.id.nearpeo_sexId);
            vh.nicknameTv = (TextView) convertView
                    .findViewById(R.id.nearpeo_nameId);
            vh.ageTv = (TextView) convertView.findViewById(R.id.nearpeo_ageId);
            vh.caronwerTv = (TextView) convertView
                    .findViewById(R.id.nearpeo_caronwerId);
            vh.siganatureTv = (TextView) convertView
                    .findViewById(R.id.nearpeo_singnatureId);
            vh.distanceTv = (TextView) convertView
                    .findViewById(R.id.nearpeo_distanseId);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Surrounds data = datas.get(position);

        // The avatar loads asynchronously through the shared ImageLoader, using a path that
        // Constants.getImg_Path builds from the record's image name.
        ImageLoader.getInstance().displayImage(
                Constants.getImg_Path(data.getPersonimg()), vh.iconIv);
        // The literal is the receiver of equals, so a null sex falls to the boy1 icon instead of
        // throwing.
        if ("\u5973".equals(data.getSEX())) {
            vh.sexIv.setImageResource(R.drawable.girl1);
        } else {
            vh.sexIv.setImageResource(R.drawable.boy1);
        }
        // Only the exact string "1" selects the first label; null or any other value selects the
        // second.
        if ("1".equals(data.getIsCarZ())) {
            vh.caronwerTv.setText("\u8f66\u4e3b");
        } else {
            vh.caronwerTv.setText("\u975e\u8f66\u4e3b");
        }
        vh.nicknameTv.setText(data.getNickname());
        vh.ageTv.setText(data.getAge());
        vh.siganatureTv.setText(data.getSignature());
        // Distance arrives in metres, shown in kilometres
        DecimalFormat fnum = new DecimalFormat("##0.00");
        // parseDouble throws on a null or non-numeric distance. For example, "1534" gives 1.534
        // and is shown as "1.53"; "800" gives 0.8 and is shown as "0.80", because the pattern
        // forces two decimals and at least one integer digit.
        double dis = Double.parseDouble(data.getDistance()) / 1000;
        String distance = fnum.format(dis);

        vh.distanceTv.setText(distance + " km");
        // Car brand icon: brand list and icon array share the same index; no match shows none
        vh.caricon.setImageDrawable(null);
        for (int i = 0; i < m_CarBrandList.size(); i++) {
            // Index i must stay valid in carIcons, so the brand list may not grow longer than
            // the icon array. The loop has no break, so if a brand name appeared twice, the later
            // index would win.
            if (m_CarBrandList.get(i).getCar_brand().equals(data.getCarx())) {
                // A matching row decodes a fresh bitmap on every bind; nothing is cached between
                // rows.
                Bitmap bitmap = readBitMap(mContext, carIcons[i]);
                vh.caricon.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }

    /**
     * Decodes a drawable resource as RGB_565, which uses two bytes per pixel and drops alpha, and
     * sets the purgeable and input-shareable flags. The stream is closed after decoding; if
     * closing fails, the error is printed and the bitmap is still returned.
     */
    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Each top-level key of the JSON becomes one CarBrand, and the values are ignored. A key whose
     * spelling starts with "a" gets sort letter "A". Only JSONException is caught; on a parse
     * error the list stays empty, so no row shows a brand icon.
     */
    private void loadJsonData() {
        if (m_CarBrandList != null) {
            m_CarBrandList.clear();
        } else {
            return;
        }

        String jsonContext = readJson();
        if (jsonContext != null) {
            // A leading byte-order mark is removed first so that the JSON parser starts at the
            // opening brace.
            jsonContext = removeBOM(jsonContext);
            try {
                m_CarJSONObject = new JSONObject(jsonContext);
                // JSONObject does not promise any key order, and the sort that follows is what
                // gives the list a fixed order to line up with carIcons.
                Iterator<?> it = m_CarJSONObject.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    if (key != null) {
                        CarBrand carBrand = new CarBrand();
                        carBrand.setCar_brand(key);
                        String sortString = characterParser.getSpelling(key)
                                .substring(0, 1).toUpperCase();
                        carBrand.setSortLetters(sortString);
                        m_CarBrandList.add(carBrand);
                    }
                }
                // After this sort, the order of the list has to line up one-to-one with
                // carIcons. Reordering either the JSON keys' spelling or the array breaks the
                // icon mapping.
                Collections.sort(m_CarBrandList, pinyinComparator);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the raw car_brand resource as UTF-8 and joins the lines without separators, which is
     * harmless for JSON because newlines there are only whitespace. On an IOException, the text
     * read so far is returned, which may be empty.
     */
    public String readJson() {
        InputStream inStm = mContext.getResources().openRawResource(
                R.raw.car_brand);
        BufferedReader reader = null;

        String temp = null;

        StringBuffer data = new StringBuffer();

        try {
            reader = new BufferedReader(new InputStreamReader(inStm, "UTF-8"));
            while ((temp = reader.readLine()) != null) {
                data.append(temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toString();
    }

    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        if (data.startsWith("\uFEFF")) {
            return data.substring(1);
        } else {
            return data;
        }
    }

    /**
     * Builds a new array on each call. Its order must follow the pinyin-sorted brand list, because
     * entries are matched to brands by position alone.
     */
    public static int[] getCarIcons() {
        int[] icons = {R.drawable.ankekeche, R.drawable.aodi,
                R.drawable.asidui, R.drawable.aerfaluo, R.drawable.beiqiwei,
                R.drawable.bujiadi, R.drawable.biyadi, R.drawable.benchi,
                R.drawable.baojun, R.drawable.beijingqiche,
                R.drawable.biaozhi, R.drawable.bentiao, R.drawable.benteng,
                R.drawable.baoma, R.drawable.beiqizhizao, R.drawable.bingli,
                R.drawable.beijinghuansu, R.drawable.baoshijie,
                R.drawable.beiqixinneng, R.drawable.babosi, R.drawable.bieke,
                R.drawable.changchengqiche, R.drawable.changanqiche,
                R.drawable.chenggongqiche,
                R.drawable.changanshangyongche, R.drawable.changhe,
                R.drawable.ds, R.drawable.dongnan,
                R.drawable.dongfengxiaokang, R.drawable.dongfeng,
                R.drawable.dongfengfengdu, R.drawable.daoqi,
                R.drawable.dongfengxiaokang, R.drawable.dazhong,
                R.drawable.dongfengfnegshen, R.drawable.feiyate,
                R.drawable.falali, R.drawable.fuqiqitent, R.drawable.feichi,
                R.drawable.fengtian, R.drawable.fute, R.drawable.fudi,
                R.drawable.futian, R.drawable.guangqichuanqi,
                R.drawable.guanzhi, R.drawable.guanggang, R.drawable.gmc,
                R.drawable.guangqijiao, R.drawable.huizhong,
                R.drawable.haima, R.drawable.huanghai, R.drawable.hongqi,
                R.drawable.huapu, R.drawable.hanma, R.drawable.hafu,
                R.drawable.haige, R.drawable.hafei, R.drawable.huasong,
                R.drawable.hengtian, R.drawable.huatai,
                R.drawable.jianglingjituan, R.drawable.jinbei,
                R.drawable.jiebao, R.drawable.jianghuai,
                R.drawable.jiulong, R.drawable.jeep, R.drawable.jiangling,
                R.drawable.jinlv, R.drawable.jili, R.drawable.ktm,
                R.drawable.kairui, R.drawable.kaiji, R.drawable.kawei,
                R.drawable.kaerseng, R.drawable.kenisaike,
                R.drawable.kelaisila, R.drawable.kaidilake,
                R.drawable.lifan, R.drawable.luhu, R.drawable.leiluo,
                R.drawable.lilian, R.drawable.lufeng,
                R.drawable.lanbojini, R.drawable.liebao,
                R.drawable.linmu, R.drawable.linken, R.drawable.lianhua,
                R.drawable.laosilaisi, R.drawable.leikesasi,
                R.drawable.laolunshi, R.drawable.lutesi, R.drawable.mg,
                R.drawable.mogen, R.drawable.mashaladi, R.drawable.maikailun,
                R.drawable.mini, R.drawable.mazida, R.drawable.nazhijie,
                R.drawable.oubao, R.drawable.oulang, R.drawable.qichen,
                R.drawable.qiya, R.drawable.qirui, R.drawable.ruiqi,
                R.drawable.rongwei, R.drawable.richan, R.drawable.sanling,
                R.drawable.shuangjin, R.drawable.siming,
                R.drawable.shangqidatong, R.drawable.shuanghuan,
                R.drawable.sibalu, R.drawable.sikeda, R.drawable.shenbao,
                R.drawable.shabo, R.drawable.smart, R.drawable.shijue,
                R.drawable.tengshi, R.drawable.tesla, R.drawable.wulingqiche,
                R.drawable.weilin, R.drawable.woerwo, R.drawable.weiziman,
                R.drawable.xuefulan, R.drawable.xiandai, R.drawable.xiyate,
                R.drawable.xuetielong, R.drawable.yiwieke, R.drawable.yongyuan,
                R.drawable.yingfeinidi, R.drawable.yingzhi, R.drawable.yiqi,
                R.drawable.yema, R.drawable.zhongtai, R.drawable.zhongxing,
                R.drawable.zhonghua, R.drawable.ouge, R.drawable.zhongou};
        return icons;
    }
}
