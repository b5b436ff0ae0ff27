/*
 * Lets the user pick a car brand from an alphabetically grouped list built from a bundled JSON
 * resource, then opens a second screen to pick a model and passes that choice back to whoever
 * started this screen. initViews wires the side bar letters to the adapter's section lookup and
 * list clicks to loadCat_ModelNumber, then calls loadJsonData. loadJsonData reads the raw resource
 * through readJson, strips a leading BOM, parses it into m_CarJSONObject, makes one CarBrand per
 * top-level key, sorts them and binds the adapter. A click reads that brand's array from the
 * shared m_CarJSONObject and starts Activity_Car_ModelNumber with request code 1. onActivityResult
 * copies car_x and carModel into this screen's own result and finishes.
 */
package com.lanterel.cartype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.cartype.SideBar.OnTouchingLetterChangedListener;
import com.project.daydaycar.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Car_Brand extends Activity {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView letter_dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Set by loadJsonData and read on every brand click; if parsing fails it stays null and
     * loadCat_ModelNumber returns without opening the model screen.
     */
    private JSONObject m_CarJSONObject = null;
    private ArrayList<CarBrand> m_CarBrandList = new ArrayList<CarBrand>();
    /**
     * One list reused for every click: cleared and refilled per brand, then sent to the model
     * screen as an intent extra.
     */
    private ArrayList<String> m_CarModelNumberList = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_brand);
        initViews();
    }
    
    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        letter_dialog = (TextView) this.findViewById(R.id.letter_dialog);
        sideBar.setTextView(letter_dialog);
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar passes a letter string and its first char is used as the section
                // number; getPositionForSection gives the first row with that sort letter, or -1
                // when no brand starts with it, in which case the list does not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        
        sortListView = (ListView) findViewById(R.id.car_brand_list);
        sortListView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarBrand mContent = (CarBrand) adapter.getItem(position);
                if (mContent != null) {
                    loadCat_ModelNumber(mContent.getCar_brand());
                }
            }
        });
        
        // Must run after sortListView is assigned above, because loadJsonData calls setAdapter on
        // it.
        loadJsonData();
    }
    
    private void loadCat_ModelNumber(String brand) {
        if (m_CarJSONObject == null)
            return;
        
        // Cleared first so models of a previously clicked brand are not carried into this one.
        m_CarModelNumberList.clear();
        
        try {
            // Each brand key maps to an array of model strings, e.g. {"X":["M1","M2"]} gives [M1,
            // M2]; a missing key or non-array value throws JSONException, and the catch returns
            // without starting the model screen.
            JSONArray jsonArray = m_CarJSONObject.getJSONArray(brand);
            int iSize = jsonArray.length();
            
            for (int i = 0; i < iSize; i++) {
                String modelNumber = jsonArray.getString(i);
                m_CarModelNumberList.add(modelNumber);
            }
            
        } catch (JSONException e) {
            return;
        }
        
        Intent intent = new Intent(this, Activity_Car_ModelNumber.class);
        intent.putExtra("brand", brand);
        intent.putExtra("arrayList", m_CarModelNumberList);
        // Request code 1 is the case handled in onActivityResult.
        this.startActivityForResult(intent, 1);
    }
    
    private void loadJsonData() {
        if (m_CarBrandList == null)
            return;
        
        m_CarBrandList.clear();
        String jsonContext = readJson();
        if (jsonContext == null)
            return;
        
        // A leading U+FEFF byte order mark is not valid JSON text, so it is removed before
        // parsing.
        jsonContext = removeBOM(jsonContext);
        try {
            m_CarJSONObject = new JSONObject(jsonContext);
            // keys() gives no defined order, which is why the list is sorted after it is built.
            Iterator it = m_CarJSONObject.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                if (key == null)
                    continue;
                
                CarBrand item = new CarBrand();
                item.setCar_brand(key);
                
                String pinyin = characterParser.getSpelling(key);
                // Sort letter is the uppercased first character of the brand's spelling, e.g. a
                // spelling starting with "b" gives "B"; the adapter groups rows and the side bar
                // jumps by this letter.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                item.setSortLetters(sortString.toUpperCase());
                m_CarBrandList.add(item);
            }
            
            // SortAdapter picks each row's icon by position, so this sorted order decides which
            // icon each brand shows.
            Collections.sort(m_CarBrandList, pinyinComparator);
            adapter = new SortAdapter(this, m_CarBrandList);
            sortListView.setAdapter(adapter);
            
        } catch (JSONException ex) {
            // On a parse failure no adapter is set and the list stays empty.
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns null or empty input unchanged and removes at most one leading U+FEFF; any other text
     * is returned as is.
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        if (data.startsWith("\ufeff")) {
            return data.substring(1);
        }
        return data;
    }
    
    

    /**
     * Reads the car_brand raw resource as UTF-8 line by line and joins the lines with no
     * separator, so line breaks are dropped; on an IOException it returns whatever was read before
     * the failure. Closing the reader also closes the resource stream.
     */
    public String readJson() {
        InputStream is = getResources().openRawResource(R.raw.car_brand);
        StringBuffer strBuffer = new StringBuffer();
        String line;
        BufferedReader in = null;
        try {
        	in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        	while ((line = in.readLine()) != null) {
        		strBuffer.append(line);
        	}
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
        	if (in != null) {
        		try {
        			in.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
        return strBuffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only an OK result is forwarded; if the model screen is left without a choice, this brand
        // screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // Rebuilds the result with the same two keys the model screen set, then
                    // finishes so the screen that started this one receives brand and model
                    // together.
                    Bundle bundle = data.getExtras();
                    String car_x = bundle.getString("car_x");
                    String carModel = bundle.getString("carModel");
                    Intent intent = new Intent();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("car_x", car_x);
                    bundle2.putString("carModel", carModel);
                    intent.putExtras(bundle2);
                    this.setResult(Activity.RESULT_OK, intent);
                    this.finish();
                    
                    break;
                }
                
                default:
                    break;
            }
        }
    }
    
}
