/*
 * Builds one city list from the recentcity table, newest first, followed by each city name from
 * the city.json asset that is not already listed. It shows the list in a ListView. A tap posts the
 * chosen name, minus one trailing 市, as an AddressSelectEvent on the default EventBus and closes
 * the screen.
 */
package com.misatia.mpsj.ui.activity.addressselect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.mpsj.EventBus.AddressSelectEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.db.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Choosing a city for the nearby tab: the recently used cities first, then every city of the app's
 * city.json. The chosen city (without a trailing 市) is posted as an AddressSelectEvent.
 */
public class AddressSelectActivity extends BaseCompatActivity {
    /**
     * Backs the adapter: recent cities come first, then the remaining cities in the JSON file's
     * order.
     */
    private final List<String> cities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addressselect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_titel)).setText("选择城市");
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        // The helper creates the recentcity table on first open; the cursor is read in full and
        // closed before the database.
        SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
        // date desc puts the latest use first; repeated names in the table are all kept, because
        // only JSON names are checked for duplicates.
        Cursor cursor = db.rawQuery("select name from recentcity order by date desc", null);
        while (cursor.moveToNext()) {
            cities.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        // The stream is closed automatically; a read or JSON error is printed and the list keeps
        // whatever was added before it.
        try (InputStream in = getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as gb2312, and the expected shape is an object whose citylist
            // array holds provinces, each with an array c of objects carrying the name in n.
            JSONArray provinces = new JSONObject(out.toString("gb2312")).getJSONArray("citylist");
            for (int i = 0; i < provinces.length(); i++) {
                // optJSONArray gives null for a province without c, and the inner loop's c != null
                // test then skips it.
                JSONArray c = provinces.getJSONObject(i).optJSONArray("c");
                for (int j = 0; c != null && j < c.length(); j++) {
                    String name = c.getJSONObject(j).getString("n");
                    // This linear check keeps a recent city from appearing twice and also drops
                    // repeated names within the JSON.
                    if (!cities.contains(name)) {
                        cities.add(name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView lv = (ListView) findViewById(R.id.lv_city);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            String city = cities.get(position);
            // Only one trailing 市 is cut, so 北京市 is posted as 北京, and names without it pass
            // unchanged.
            EventBus.getDefault().post(new AddressSelectEvent(city.endsWith("市") ? city.substring(0, city.length() - 1) : city));
            finish();
        });
    }
}
