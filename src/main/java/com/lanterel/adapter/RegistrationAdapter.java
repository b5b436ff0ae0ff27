/*
 * Backs a list of DriveDetail participants, showing each one's nickname, sex icon, age and avatar.
 * The adapter is given the viewing user's username, and each row whose username equals it hides
 * its contact link and ignores taps. Otherwise, tapping contact opens ChatActivity and tapping the
 * avatar opens OthersActivity, each with the row's username as an extra. The class also carries
 * the brand JSON loader, BOM stripper, bitmap decoder and icon table found in the nearby-people
 * adapter, with the same logic.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.lanterel.activity.OthersActivity;
import com.lanterel.cartype.CarBrand;
import com.lanterel.cartype.CharacterParser;
import com.lanterel.cartype.PinyinComparator;
import com.lanterel.model.DriveDetail;
import com.lanterel.utils.Constants;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference; getCount and getView read it directly.
     */
    private ArrayList<DriveDetail> datas;
    private Context mContext;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private int[] carIcons;
    private ArrayList<CarBrand> m_CarBrandList = new ArrayList<CarBrand>();
    private JSONObject m_CarJSONObject = null;
    /**
     * The viewing user's name, compared against each row to decide whether contact and profile
     * actions apply.
     */
    private String username;

    /**
     * Stores the three arguments and nothing more. The brand-related fields keep their initial
     * values unless loadJsonData or another method sets them.
     */
    public RegistrationAdapter(Context mContext,
                               ArrayList<DriveDetail> datas, String username) {
        super();
        this.mContext = mContext;
        this.datas = datas;
        this.username = username;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows from datas directly rather than through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    /**
     * Caches the row's child views after the one-time findViewById calls. Only the fields looked
     * up at inflation hold views.
     */
    class ViewHolder {
        public ImageView caricon;
        private ImageView sexIv;
        private RoundImageView iconIv;
        private TextView nicknameTv;
        private TextView ageTv;
        private TextView caronwerTv;
        private TextView siganatureTv;
        private TextView contactTv;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder vh;
        // A recycled row reuses the holder stored in its tag, so lookups happen only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.collection_detail_registration_item, null);
            vh = new ViewHolder();

            vh.iconIv = (RoundImageView) convertView
                    .findViewById(R.id.cd_list_reg_iconId);
            vh.sexIv = (ImageView) convertView
                    .findViewById(R.id.cd_list_reg_sexId);
            // 3.昵称
            vh.nicknameTv = (TextView) convertView
                    .findViewById(R.id.cd_list_reg_nameId);
            // 4.年龄
            vh.ageTv = (TextView) convertView
                    .findViewById(R.id.cd_list_reg_ageId);
            // 7.联系他
            vh.contactTv = (TextView) convertView
                    .findViewById(R.id.cd_list_reg_contact);
            // 存储
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 取出listbean对象
        final DriveDetail dd = datas.get(position);
        vh.nicknameTv.setText(dd.getNickname());
        // equals is called on getSex(), so sex must not be null here. Any value other than the
        // literal shows the boy1 icon.
        if (dd.getSex().equals("女")) {
            vh.sexIv.setImageResource(R.drawable.girl1);
        } else {
            vh.sexIv.setImageResource(R.drawable.boy1);
        }
        vh.ageTv.setText(dd.getAge());
        // 头像
        ImageLoader.getInstance().displayImage(Constants.getImg_Path(dd.getCodepath()), vh.iconIv);

        // Calls equals on the row's username, so that username must be non-null. The value is
        // final so that both click listeners below can capture it.
        final boolean isMine = dd.getUsername().equals(username);
        if (isMine) {
            // INVISIBLE, unlike GONE, keeps the link's space in the layout, so rows line up
            // whether or not the link is shown.
            vh.contactTv.setVisibility(View.INVISIBLE);
        } else {
            vh.contactTv.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and replaces the one left on a recycled row, so a
        // tap always acts on the record currently shown.
        vh.contactTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener checks isMine itself rather than relying only on the link's
                // visibility.
                if (!isMine) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // Extra keys are case-sensitive. This one is "userId", while the avatar tap
                    // below uses "userid", so each must be kept exactly as written.
                    intent.putExtra("userId", dd.getUsername());
                    mContext.startActivity(intent);
                }
            }
        });


        // Tapping another user's avatar opens their profile; for the viewer's own row, the tap
        // does nothing.
        vh.iconIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isMine) {
                    Intent intent = new Intent(mContext, OthersActivity.class);
                    intent.putExtra("userid", dd.getUsername());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Static here, so it needs only a context. It decodes as RGB_565 with the purgeable flags and
     * closes the stream afterwards, printing any close error.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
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
     * Needs characterParser and pinyinComparator set before it runs, since it spells each key and
     * then sorts the list. Every top-level JSON key becomes a CarBrand whose sort letter is the
     * uppercased first character of its spelling. The list is sorted because JSONObject keys have
     * no fixed order.
     */
    private void loadJsonData() {
        if (m_CarBrandList != null) {
            m_CarBrandList.clear();
        } else {
            return;
        }

        String jsonContext = readJson();
        if (jsonContext != null) {
            // Removes any byte-order mark so that parsing starts at the opening brace.
            jsonContext = removeBOM(jsonContext);
            try {
                m_CarJSONObject = new JSONObject(jsonContext);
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
                Collections.sort(m_CarBrandList, pinyinComparator);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Joins the lines of the UTF-8 raw resource without separators. On an IOException, it returns
     * whatever text was read before the failure.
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

    /**
     * Null or empty input comes back unchanged, and only a single leading U+FEFF is removed.
     */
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
     * Returns a new array on each call. Icons match brands only by position in the sorted brand
     * list, so both must be kept in the same order.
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
