/*
 * Shows the models of one brand and returns the one the user taps. onCreate reads the "brand" and
 * "arrayList" extras sent by Activity_Car_Brand, initViews binds the list through
 * CarAttributeListAdapter, and a tap hands the item to selectModelNumber, which sets an OK result
 * carrying car_x (the brand) and carModel and finishes.
 */
package com.lanterel.cartype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.project.daydaycar.R;

import java.util.ArrayList;

public class Activity_Car_ModelNumber extends Activity {

    private ArrayList<String> m_CarModelNumberList;
    private ListView m_ModelNumberListView;
    private CarAttributeListAdapter adapter;
    private String car_brand;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_modelnumber);
        
        Intent intent = getIntent();
        car_brand = intent.getStringExtra("brand");
        
        // Unchecked cast; Activity_Car_Brand sends an ArrayList of strings under this key, and the
        // value is null if the extra is absent.
        m_CarModelNumberList = (ArrayList<String>) intent.getSerializableExtra("arrayList");
        initViews();
    }
    
    private void initViews() {
        // Without a model list the layout is shown with no adapter and no click handling.
        if (m_CarModelNumberList == null)
            return;
        
        m_ModelNumberListView = (ListView) findViewById(R.id.car_modelnumber_list);
        adapter = new CarAttributeListAdapter(this, m_CarModelNumberList);
        m_ModelNumberListView.setAdapter(adapter);
        m_ModelNumberListView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String carModel = (String) adapter.getItem(position);
                if (carModel != null)
                    selectModelNumber(carModel);
            }
        });
    }
    
    private void selectModelNumber(String carModel) {
        // With no brand no result is set and the screen stays open.
        if (carModel == null || car_brand == null)
            return;
        
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // These keys must match the ones Activity_Car_Brand.onActivityResult reads.
        bundle.putString("car_x", car_brand);
        bundle.putString("carModel", carModel);
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
