package com.lordara.ramadan2015;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Not an Activity; it fills a list inside a given layout. The constructor does all setup, so the
 * layout must contain R.id.dataList.
 */
public class DuaActivity {

    /**
     * Static so DuaDisplayActivity can read the tapped position after it starts. Position 0 is the
     * second line of the file.
     */
    public static int selectIndex=0;
    ListView dataList=null;
    View duaLayout=null;
    Context con=null;

    /** constructor of the class*/
    public DuaActivity(View duaLayout,Context mCon){

        this.duaLayout=duaLayout;
        con=mCon;
        loadGui();
        getListFromFile();
        showAds();
        setListener();

    }

    /** this method load gui components*/
    public void loadGui(){

        dataList=(ListView) duaLayout.findViewById(R.id.dataList);

    }

    /**
     * this method set the Listener of  all items present in activty
     */
    public void setListener(){

        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                selectIndex=index;
                con.startActivity(new Intent(con,DuaDisplayActivity.class));

            }

        });


    }



    /** this method load the list from txt file in ListView, skipping the first line*/
    public  void getListFromFile()
    {
        String value=Keys.removeCharacter(Keys.LoadData("header.txt", con));
        String []list=value.split("\n");
        List<String> value2=new ArrayList<String>();
        // Starting at 1 skips the header line; for example, a 5-line file yields 4 entries.
        for(int i=1;i<list.length;i++){
            value2.add(list[i]);
        }
        DuaAdapter adapter=new DuaAdapter(con, value2);
        dataList.setAdapter(adapter);

    }

    public void showAds(){
    }
}
